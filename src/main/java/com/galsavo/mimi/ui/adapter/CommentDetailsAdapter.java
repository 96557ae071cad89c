/*
 * Binds each comment record into an item_comments_details row. The view holder looks up its four
 * views once, when it is built. Each bind then fills them with the comment's nickname, a date made
 * from its creation time, its content text and a circular avatar. The text view whose id names an
 * address receives the date.
 */
package com.galsavo.mimi.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.TimeUtils;
import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppAdapter;
import com.galsavo.mimi.http.api.DynamicCommentsApi;
import com.galsavo.mimi.http.glide.GlideApp;

public class CommentDetailsAdapter extends AppAdapter<DynamicCommentsApi.Bean.DataDTO> {

    public CommentDetailsAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public CommentDetailsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new CommentDetailsAdapter.ViewHolder();
    }

    /**
     * One holder exists per row. Its views are cached in final fields, so onBindView only sets
     * values and never searches the layout again.
     */
    private final class ViewHolder extends AppAdapter<?>.ViewHolder {

        private final ImageView mImage;

        private final TextView mName;

        private final TextView mAddress;

        private final TextView mContent;

        private ViewHolder() {
            super(R.layout.item_comments_details);
            mImage = findViewById(R.id.iv_comments_details_child_avatar);
            mName = findViewById(R.id.tv_comments_details_child_name);
            mAddress = findViewById(R.id.tv_comments_details_child_address);
            mContent = findViewById(R.id.tv_comments_details_child_content);
        }

        @Override
        public void onBindView(int position) {
            mName.setText(getItem(position).getNickname());
            // createtime is in seconds. Multiplying by 1000L makes it a long in milliseconds
            // without int overflow. The library's default "yyyy-MM-dd HH:mm:ss" result is then cut
            // to its first ten characters, which leaves only the year-month-day part.
            mAddress.setText(TimeUtils.millis2String(getItem(position).getCreatetime()*1000L).
                    substring(0,10));
            mContent.setText(getItem(position).getContent());
            // Glide loads the avatar URL into the cached ImageView, cropped to a circle.
            GlideApp.with(getContext()).load(getItem(position).getAvatar()).
                    circleCrop().into(mImage);
        }
    }
}
