/*
 * Binds comments on a post's detail screen into item_dynamic_details_comments rows. The holder
 * caches five views at construction. Each bind sets the nickname, a date, the content text and a
 * circular avatar. A fifth text view is only shown or hidden, depending on whether the comment's
 * comments value is null. Its text is not set in this adapter.
 */
package com.galsavo.mimi.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.TimeUtils;
import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppAdapter;
import com.galsavo.mimi.http.api.DynamicCommentsApi;
import com.galsavo.mimi.http.glide.GlideApp;

/**
 * 动态详情-评论adapter
 */
public final class DynamicCommentsAdapter extends AppAdapter<DynamicCommentsApi.Bean.DataDTO> {
    public DynamicCommentsAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public DynamicCommentsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new DynamicCommentsAdapter.ViewHolder();
    }

    /**
     * Each holder owns the views of one row. They are found once, so a rebind only changes their
     * values.
     */
    private final class ViewHolder extends AppAdapter<?>.ViewHolder {

        private final ImageView mImage;

        private final TextView mName;

        private final TextView mAddress;

        private final TextView mContent;

        private final TextView mChildContent;

        private ViewHolder() {
            super(R.layout.item_dynamic_details_comments);
            mImage = findViewById(R.id.iv_dynamic_comments_image);
            mName = findViewById(R.id.tv_dynamic_comments_name);
            mAddress = findViewById(R.id.tv_dynamic_comments_address);
            mContent = findViewById(R.id.tv_dynamic_comments_content);
            mChildContent = findViewById(R.id.tv_dynamic_comments_child_content);
        }

        @Override
        public void onBindView(int position) {
            mName.setText(getItem(position).getNickname());
            // Seconds become long milliseconds. The default "yyyy-MM-dd HH:mm:ss" text is cut to
            // its first ten characters, leaving the date only.
            mAddress.setText(TimeUtils.millis2String(getItem(position).getCreatetime()*1000L).
                    substring(0,10));
            mContent.setText(getItem(position).getContent());
            // A null comments value hides the child view with GONE, so it takes no space. Any
            // non-null value shows it, even an empty one. Both cases are set because rows are
            // reused.
            if(getItem(position).getComments()==null) {
                mChildContent.setVisibility(View.GONE);
            } else {
                mChildContent.setVisibility(View.VISIBLE);
            }
            // Loading into the same ImageView replaces any earlier Glide request for it, so a
            // reused row does not end up with the old avatar.
            GlideApp.with(getContext()).load(getItem(position).getAvatar()).
                    circleCrop().into(mImage);

        }
    }
}
