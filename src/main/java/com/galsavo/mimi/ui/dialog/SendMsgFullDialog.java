/*
 * Builds a dialog with the bottom animation style and a single text box for composing a message.
 * The keyboard is raised shortly after construction, and the dialog closes itself when the
 * keyboard is hidden. Tapping send passes the trimmed text to the OnListener and dismisses the
 * dialog; if the text is empty, it shows a toast instead.
 */
package com.galsavo.mimi.ui.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.hjq.base.BaseDialog;
import com.galsavo.mimi.R;
import com.galsavo.mimi.action.ToastAction;
import com.galsavo.mimi.other.KeyboardWatcher;

public class SendMsgFullDialog {

    public static final class Builder
            extends BaseDialog.Builder<Builder>
            implements ToastAction, KeyboardWatcher.SoftKeyboardStateListener {

        private final EditText mInputMsgs;
        private final ImageView mSend;
        private OnListener mListener;

        private int mLastDiff = 0;

        public Builder(Activity activity) {
            super(activity);
            setContentView(R.layout.dialog_send_msg_full);
            setAnimStyle(BaseDialog.ANIM_BOTTOM);

            mInputMsgs = findViewById(R.id.et_send_msg_full_message);
            mSend = findViewById(R.id.iv_send_msg_full_confirm);

            setOnClickListener(R.id.iv_send_msg_full_confirm);
            // Registers this builder for keyboard events on the activity, and those events drive
            // the dismissal in onSoftKeyboardClosed.
            KeyboardWatcher.with(activity).setListener(this);

            postDelayed(() -> KeyboardUtils.showSoftInput(mInputMsgs), 300);
        }


        /**
         * Pre-fills the input box with the given text.
         */
        public Builder setUserName(String name) {
            mInputMsgs.setText(name);
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.iv_send_msg_full_confirm) {
                String input = mInputMsgs.getText().toString().trim();
                if (!TextUtils.isEmpty(input)) {
                    // Before any non-empty text is sent, mListener must have been set through
                    // setListener.
                    mListener.sendMsg(input);
                    dismiss();
                } else {
                    toast("请输入文字");
                }
                // This runs on both branches, so the box is cleared even after the empty-input
                // toast.
                mInputMsgs.setText("");

            }
        }

        @Override
        public void onSoftKeyboardOpened(int keyboardHeight) {
        }

        @Override
        public void onSoftKeyboardClosed() {
            // Hiding the keyboard closes the whole dialog, so the dialog cannot stay open without
            // the keyboard.
            getDialog().dismiss();
        }
    }

    public interface OnListener {
        void sendMsg(String msg);
    }
}
