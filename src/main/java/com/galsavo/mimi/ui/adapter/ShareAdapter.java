/*
 * Shows share targets as an icon with a label, each held in an immutable ShareBean that the caller
 * builds. The adapter only creates holders. Each holder inflates the share item layout, looks up
 * its two views once, and copies the bean's icon and name into them on every bind.
 */
package com.galsavo.mimi.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppAdapter;

public class ShareAdapter extends AppAdapter<ShareAdapter.ShareBean> {

    public ShareAdapter(@NonNull Context context) {
        super(context);

    }


    @Override
    public ShareAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ShareAdapter.ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {

        private final ImageView mImageView;
        private final TextView mTextView;

        private ViewHolder() {
            super(R.layout.share_item);
            mImageView = findViewById(R.id.iv_share_image);
            mTextView = findViewById(R.id.tv_share_text);
        }

        @Override
        public void onBindView(int position) {
            ShareBean shareBean = getItem(position);
            // Either field may be null. A null drawable clears the image view, and a null name
            // shows empty text, so neither keeps the previous row's content.
            mImageView.setImageDrawable(shareBean.shareIcon);
            mTextView.setText(shareBean.shareName);

        }
    }

    /**
     * Holds one share entry. Both fields are final and package-visible, so the adapter reads them
     * directly, while outside callers get only the name through its getter.
     */
    public static class ShareBean {
        @Nullable
        final Drawable shareIcon;
        @Nullable
        final String shareName;

        @Nullable
        public String getShareName() {
            return shareName;
        }

        public ShareBean(@Nullable Drawable icon, @Nullable String name) {
            this.shareIcon = icon;
            this.shareName = name;
        }
    }

}
