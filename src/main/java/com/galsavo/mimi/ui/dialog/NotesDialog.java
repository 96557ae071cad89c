/*
 * Bottom dialog that collects one line of free text and passes it back through OnNotesListener.
 * onCreate inflates the layout, binds the input and submit views in initView, then pins the window
 * to the bottom at full width. Tapping the submit view either shows a toast for empty input or
 * hands the text to the listener and dismisses.
 */
package com.galsavo.mimi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hjq.shape.view.ShapeEditText;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.toast.ToastUtils;
import com.galsavo.mimi.R;

public class NotesDialog extends Dialog {
    /**
     * Must be called before the submit view is tapped, because the click handler calls the
     * listener without checking it.
     */
    public void setOnNotesListener(
            OnNotesListener onNotesListener) {
        this.onNotesListener = onNotesListener;
    }

    private OnNotesListener onNotesListener;
    private ShapeTextView mNotesSt;
    private ShapeEditText mNotesEt;

    public NotesDialog(@NonNull Context context) {
        super(context);
    }

    public NotesDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected NotesDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_notes);
        // initView runs after setContentView so that findViewById can find the inflated views.
        initView();
        Window window = this.getWindow();
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        window.setWindowAnimations(R.style.DialogAnimations);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.BOTTOM;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);
    }

    private void initView() {
        mNotesEt = findViewById(R.id.notes_et);
        mNotesSt = findViewById(R.id.notes_st);
        mNotesSt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty string is rejected; whitespace such as " " passes and is delivered
                // unchanged.
                if (TextUtils.isEmpty(mNotesEt.getText().toString())) {
                    ToastUtils.show("请输入备注");
                    return;
                }
                onNotesListener.result(mNotesEt.getText().toString());
                dismiss();
            }
        });
    }

    public interface OnNotesListener {
        void result(String notes);
    }
}
