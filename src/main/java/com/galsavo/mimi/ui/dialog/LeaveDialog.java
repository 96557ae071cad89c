/*
 * Builds a centred leave dialog from a layout with a content image, a cancel button and a confirm
 * button, using the BaseDialog builder. The constructor registers the builder as the click handler
 * for all three views. A cancel or confirm tap dismisses the dialog and then reports to the
 * optional OnListener.
 */
package com.galsavo.mimi.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.hjq.base.BaseDialog;
import com.galsavo.mimi.R;
import com.galsavo.mimi.aop.SingleClick;

public class LeaveDialog  {

    public final static class Builder extends BaseDialog.Builder<Builder> implements View.OnClickListener {

        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_leave);
            setGravity(Gravity.CENTER);
           setOnClickListener(R.id.iv_leave_content,
                   R.id.iv_leave_cancel,
                   R.id.iv_leave_to
                   );
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                // The content image is registered as clickable, but this case does nothing, so a
                // tap on it keeps the dialog open.
                case R.id.iv_leave_content:
                    break;
                case R.id.iv_leave_cancel:
                    // Dismissing comes before the null check, so the dialog closes whether or not
                    // a listener was set.
                    dismiss();
                    if (mListener == null) {
                        return;
                    }
                    mListener.dis(getDialog());
                    break;
                case R.id.iv_leave_to:
                    dismiss();
                    if (mListener == null) {
                        return;
                    }
                    mListener.onConfirm(getDialog());
                    break;
            }
        }
    }

    public interface OnListener {
        /** 点击取消 */
        void dis(BaseDialog dialog);
        /** 点击确定 */
        void onConfirm(BaseDialog dialog);
    }
}
