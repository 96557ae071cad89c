/*
 * Declares a Dialog subclass that only forwards its three constructors to Dialog, adding no
 * layout, fields or behaviour, so any content must be set by the caller.
 */
package com.galsavo.mimi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class NewSelectDialog extends Dialog {
    public NewSelectDialog(@NonNull Context context) {
        super(context);
    }

    public NewSelectDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected NewSelectDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
