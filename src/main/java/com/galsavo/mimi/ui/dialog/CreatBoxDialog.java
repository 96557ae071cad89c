/*
 * Builds a centered dialog from a fixed layout in which two image views act as buttons. Both
 * clicks go through the builder's onClick, which always dismisses the dialog first and then, only
 * if a listener was set, reports confirm for the content image or cancel for the close image.
 */
package com.galsavo.mimi.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.hjq.base.BaseDialog;
import com.galsavo.mimi.R;
import com.galsavo.mimi.aop.SingleClick;

public class CreatBoxDialog {

    /**
     * The generic parameter is this Builder, so chained BaseDialog setters return this type.
     */
    public static final class Builder extends BaseDialog.Builder<CreatBoxDialog.Builder> {

        /**
         * Optional listener; while it is null, either click only dismisses the dialog.
         */
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_creat_box);
            setGravity(Gravity.CENTER);
            // 设置点击事件
            setOnClickListener(R.id.iv_creat_box_content,   R.id.iv_creat_box_close);
        }
        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View v) {
            // Dismissal comes before the callback, so the listener runs after the dialog has been
            // asked to close.
            if (v.getId() == R.id.iv_creat_box_content) {
                dismiss();
                if (mListener == null) {
                    return;
                }
                mListener.onConfirm(getDialog());
            } else if (v.getId() == R.id.iv_creat_box_close) {
                dismiss();

                if (mListener == null) {
                    return;
                }
                // onCancel has an empty default body, so a listener that implements only onConfirm
                // makes the close click a plain dismiss.
                mListener.onCancel(getDialog());
            }
        }
    }

    /**
     * 监听器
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
