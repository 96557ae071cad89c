/*
 * Builds a centered dialog that offers to unlock a photo. It shows a price on the commit button
 * and a circular avatar. Commit and VIP taps go to a caller-supplied listener along with the
 * dialog, while the close icon dismisses the dialog directly. Price and avatar are set through
 * chained builder calls after construction, because both write into views looked up in the
 * constructor.
 */
package com.galsavo.mimi.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.hjq.base.BaseDialog;
import com.galsavo.mimi.R;
import com.galsavo.mimi.action.ToastAction;
import com.galsavo.mimi.aop.SingleClick;
import com.galsavo.mimi.http.glide.GlideApp;

/**
 * 解锁图片
 */
public class UnlockPhotoDialog {

    /**
     * onLock fires for the diamond-price button and onOpenVip for the VIP button. Neither is
     * called when the dialog is closed.
     */
    public interface OnListener {

        void onLock(BaseDialog dialog);

        void onOpenVip(BaseDialog dialog);
    }

    public final static class Builder
            extends BaseDialog.Builder<Builder>
            implements ToastAction {

        private AppCompatTextView tvUnlockPhotoCommit;

        private AppCompatTextView tvUnlockPhotoVip;

        private AppCompatImageView ivUnlockPhotoAvatar;

        private AppCompatImageView ivRealCertificationClose;

        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            // The layout must be set before the findViewById calls below, or they would find
            // nothing.
            setContentView(R.layout.dialog_unlock_photo);
            setGravity(Gravity.CENTER);

            tvUnlockPhotoCommit = findViewById(R.id.tv_unlock_photo_commit);
            tvUnlockPhotoVip = findViewById(R.id.tv_unlock_photo_vip);
            ivRealCertificationClose = findViewById(R.id.iv_real_certification_close);
            ivUnlockPhotoAvatar = findViewById(R.id.iv_unlock_photo_avatar);

            // Only these three ids are wired to onClick, so taps on the avatar are not handled.
            setOnClickListener(R.id.tv_unlock_photo_commit,
                    R.id.tv_unlock_photo_vip,
                    R.id.iv_real_certification_close);
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        @SingleClick
        public void onClick(View view) {
            // Dispatches by view id; an id not listed here falls through and does nothing.
            switch (view.getId()) {
                case R.id.iv_real_certification_close:
                    // Closing goes straight to dismiss without notifying the listener.
                    dismiss();
                    break;
                case R.id.tv_unlock_photo_commit:
                    // Without a listener, the commit and VIP taps do nothing and the dialog stays
                    // open.
                    if (mListener != null) {
                        mListener.onLock(getDialog());
                    }
                    break;
                case R.id.tv_unlock_photo_vip:
                    if (mListener != null) {
                        mListener.onOpenVip(getDialog());
                    }
                    break;
            }

        }


        public Builder setPrice(CharSequence price) {
            // Replaces the whole button label. For example, price "30" gives "30钻石解锁查看", and a
            // null price is concatenated as the text "null".
            tvUnlockPhotoCommit.setText(price + "钻石解锁查看");
            return this;
        }


        public Builder setAvatar(String url) {
            // Glide is scoped to the hosting activity. CenterCrop fills the view first, then
            // CircleCrop cuts that result to a circle, so the avatar ends up round and uncropped
            // images are not distorted.
            GlideApp.with(getActivity())
                    .load(url)
                    .transform(new MultiTransformation(new CenterCrop(), new CircleCrop()))
                    .into(ivUnlockPhotoAvatar);
            return this;
        }
    }

}
