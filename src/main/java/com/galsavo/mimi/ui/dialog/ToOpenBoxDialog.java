/*
 * Builds a dialog with a cancel button and an open button and hands each tap to a caller-supplied
 * listener together with the dialog. Neither tap dismisses the dialog here, so closing it is up to
 * the listener.
 */
package com.galsavo.mimi.ui.dialog;

import android.content.Context;
import android.view.View;

import com.hjq.base.BaseDialog;
import com.hjq.shape.view.ShapeTextView;
import com.galsavo.mimi.R;
import com.galsavo.mimi.aop.SingleClick;

/**
 * 开包
 */
public class ToOpenBoxDialog {
    public interface OnListener {
        void onConfirm(BaseDialog dialog);
        /**
         * Default no-op, so a caller only has to implement onConfirm and cancel taps are then
         * ignored.
         */
        default void onCancel(BaseDialog dialog) {
        }
    }

    public static final class Builder
            extends BaseDialog.Builder<Builder> {
        private OnListener mListener;
        private ShapeTextView tvToopenCancel;
        private ShapeTextView tvToopenOpen;

        @Override
        @SingleClick
        public void onClick(View view) {
            // Compares view identity against the two buttons found in the constructor, so any
            // other view is ignored.
            if (view == tvToopenCancel) {
                OnListener listener = mListener;
                // With no listener set, a tap does nothing and the dialog stays open.
                if (listener == null) {
                    return;
                }
                listener.onCancel(getDialog());
            } else if (view == tvToopenOpen) {
                OnListener listener = mListener;
                if (listener == null) {
                    return;
                }
                listener.onConfirm(getDialog());
            }
        }

        public Builder(Context context) {
            super(context);

            this.setContentView(R.layout.dialog_toopen_box);
            this.setAnimStyle(R.style.home_vip_dialog);
            this.setGravity(80);
            this.tvToopenCancel = findViewById(R.id.tv_toopen_cancel);
            this.tvToopenOpen = findViewById(R.id.tv_toopen_open);
            // Must run after both findViewById calls so that non-null views are registered with
            // this builder's onClick.
            this.setOnClickListener(new View[]{this.tvToopenCancel, this.tvToopenOpen});
        }

        /**
         * onClick reads mListener on every tap, so replacing it later affects the next tap;
         * returns this for chaining.
         */
        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }
    }
}
