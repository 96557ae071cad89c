/*
 * Builds a text-entry dialog with an optional title, hint, preset text and cancel button. Either
 * button hides the soft keyboard, then dismisses, then reports to the listener. Confirm passes the
 * current text and cancel calls onCancel.
 */
package com.galsavo.mimi.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.galsavo.mimi.R;
import com.galsavo.mimi.aop.SingleClick;
import com.hjq.base.BaseDialog;

/**
 * desc   : 输入对话框：确定时把输入框的文本交给监听器
 */
public final class InputDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final TextView mTitleView;
        private final EditText mInputView;
        private final TextView mCancelView;
        private final View mLineView;
        private final TextView mConfirmView;
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_input);
            mTitleView = findViewById(R.id.tv_input_title);
            mInputView = findViewById(R.id.et_input_message);
            mCancelView = findViewById(R.id.tv_input_cancel);
            mLineView = findViewById(R.id.v_input_line);
            mConfirmView = findViewById(R.id.tv_input_confirm);
            // The title starts hidden, so a dialog built without setTitle shows no empty header.
            mTitleView.setVisibility(View.GONE);
            setOnClickListener(mCancelView, mConfirmView);
        }

        public Builder setTitle(CharSequence text) {
            mTitleView.setText(text);
            mTitleView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            return this;
        }

        public Builder setHint(CharSequence text) {
            mInputView.setHint(text);
            return this;
        }

        public Builder setContent(CharSequence text) {
            mInputView.setText(text);
            // Moves the cursor to the end of the preset text, so typing appends rather than
            // inserting at the start.
            mInputView.setSelection(mInputView.getText().length());
            return this;
        }

        public Builder setConfirm(CharSequence text) {
            mConfirmView.setText(text);
            return this;
        }

        /**
         * 传入 null 或空文本表示不显示取消按钮
         */
        public Builder setCancel(CharSequence text) {
            mCancelView.setText(text);
            // The divider is hidden along with the cancel button, so no stray line remains beside
            // a lone confirm button.
            int visibility = TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE;
            mCancelView.setVisibility(visibility);
            mLineView.setVisibility(visibility);
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View view) {
            // The keyboard is hidden before dismiss, while the input view is still attached and
            // has a window token.
            hideInput();
            dismiss();
            if (mListener == null) {
                return;
            }
            if (view == mConfirmView) {
                // The text is passed as typed, without trimming; an empty field gives an empty
                // string.
                mListener.onConfirm(getDialog(), mInputView.getText().toString());
            } else if (view == mCancelView) {
                mListener.onCancel(getDialog());
            }
        }

        private void hideInput() {
            // getSystemService may return null, hence the check before use.
            InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null) {
                manager.hideSoftInputFromWindow(mInputView.getWindowToken(), 0);
            }
        }
    }

    public interface OnListener {

        /**
         * 点击确定时回调
         */
        void onConfirm(BaseDialog dialog, String content);

        /**
         * 点击取消时回调
         */
        default void onCancel(BaseDialog dialog) {}
    }
}
