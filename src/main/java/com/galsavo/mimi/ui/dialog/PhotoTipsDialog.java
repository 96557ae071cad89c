/*
 * Shows a fixed tips layout in a centered dialog with the shared animation style. It keeps no
 * state and takes no callbacks, so back press or a tap outside is the way to close it.
 */
package com.galsavo.mimi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galsavo.mimi.R;

public class PhotoTipsDialog extends Dialog {

    public PhotoTipsDialog(@NonNull Context context) {
        super(context);
    }

    public PhotoTipsDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected PhotoTipsDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_photo_tips);
        Window window = getWindow();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        window.setWindowAnimations(R.style.DialogAnimations);
        // Only gravity is changed, so the width stays as the theme and layout give it.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
    }
}
