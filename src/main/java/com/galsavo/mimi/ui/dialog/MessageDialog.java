/*
 * Builds a two-button message dialog. The constructor inflates the layout, hides the title and
 * sends both button taps to onClick, and the chainable setters fill in the title, message and
 * button texts. Any button tap dismisses the dialog first and then tells the OnListener which
 * button was pressed, passing the dialog itself.
 */
package com.galsavo.mimi.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.galsavo.mimi.R;
import com.galsavo.mimi.aop.SingleClick;
import com.hjq.base.BaseDialog;

/**
 * desc   : 消息对话框：标题、内容、确定和取消按钮；点击任一按钮后关闭并通知监听器
 */
public final class MessageDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final TextView mTitleView;
        private final TextView mMessageView;
        private final TextView mCancelView;
        private final View mLineView;
        private final TextView mConfirmView;
        /**
         * Optional; when it is null, a button tap only dismisses the dialog.
         */
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_message);
            mTitleView = findViewById(R.id.tv_message_title);
            mMessageView = findViewById(R.id.tv_message_message);
            mCancelView = findViewById(R.id.tv_message_cancel);
            mLineView = findViewById(R.id.v_message_line);
            mConfirmView = findViewById(R.id.tv_message_confirm);
            // The title starts hidden, so a dialog built without setTitle shows only the message;
            // setTitle shows the title again once it is given non-empty text.
            mTitleView.setVisibility(View.GONE);
            setOnClickListener(mCancelView, mConfirmView);
        }

        public Builder setTitle(@StringRes int id) {
            return setTitle(getString(id));
        }

        public Builder setTitle(CharSequence text) {
            mTitleView.setText(text);
            mTitleView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            return this;
        }

        public Builder setMessage(CharSequence text) {
            mMessageView.setText(text);
            return this;
        }

        public Builder setConfirm(@StringRes int id) {
            return setConfirm(getString(id));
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
            int visibility = TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE;
            mCancelView.setVisibility(visibility);
            // The divider is shown and hidden with the cancel button, so passing null or empty
            // text leaves the confirm button alone with no stray line beside it.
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
            // The dialog is dismissed before any callback runs, so a listener that opens another
            // dialog or leaves the screen does so with this one already closed.
            dismiss();
            if (mListener == null) {
                return;
            }
            // Buttons are told apart by comparing view identity against the fields bound in the
            // constructor.
            if (view == mConfirmView) {
                mListener.onConfirm(getDialog());
            } else if (view == mCancelView) {
                mListener.onCancel(getDialog());
            }
        }
    }

    /**
     * Only onConfirm has to be implemented, because onCancel defaults to doing nothing, so a
     * lambda is enough for callers that only care about confirm.
     */
    public interface OnListener {

        /**
         * 点击确定时回调
         */
        void onConfirm(BaseDialog dialog);

        /**
         * 点击取消时回调
         */
        default void onCancel(BaseDialog dialog) {}
    }
}
