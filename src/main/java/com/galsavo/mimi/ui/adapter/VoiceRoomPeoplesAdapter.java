/*
 * Shows the top three entries of a star ranking as avatars, each framed by a position-specific
 * headwear image. Rows 0, 1 and 2 get frames room_head_1 to room_head_3 and a circle-cropped
 * avatar. Every later row hides both views, so only the first three occupy visible space.
 */
package com.galsavo.mimi.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import com.hjq.shape.view.ShapeTextView;
import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppAdapter;
import com.galsavo.mimi.http.glide.GlideApp;
import com.galsavo.mimi.ui.bean.StarRankBean;

public class VoiceRoomPeoplesAdapter extends AppAdapter<StarRankBean.DataBean> {

    public VoiceRoomPeoplesAdapter(Context context) {
        super(context);
    }

    @Override
    public VoiceRoomPeoplesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VoiceRoomPeoplesAdapter.ViewHolder();
    }

    /**
     * Only the avatar and the frame are looked up; tvVoiceRoomPeoplesSize is never assigned here
     * and stays null.
     */
    private final class ViewHolder extends AppAdapter<?>.ViewHolder {
        private final AppCompatImageView ivVoiceRoomPeoplesAvatar; // 头像
        private final AppCompatImageView ivRoomPopularSmallHeadwear; // 头像框
        private ShapeTextView tvVoiceRoomPeoplesSize;

        private ViewHolder() {
            super(R.layout.item_voice_room_peoples);
            ivVoiceRoomPeoplesAvatar = findViewById(R.id.iv_voice_room_peoples_avatar);
            ivRoomPopularSmallHeadwear = findViewById(R.id.iv_room_popular_small_headwear);
        }

        @Override
        public void onBindView(int position) {
            // Both views are made visible first because a recycled holder may come from a row
            // above 2, where they were hidden.
            ivVoiceRoomPeoplesAvatar.setVisibility(View.VISIBLE);
            ivRoomPopularSmallHeadwear.setVisibility(View.VISIBLE);

            // The switch keys on the list position, not on any rank field of the item. Reordering
            // the data therefore changes which user gets which frame.
            switch (position) {
                // Rows at position 3 and beyond hide both views and never load an avatar. For
                // example, a list of five entries shows avatars only for positions 0–2.
                default: {
                    ivVoiceRoomPeoplesAvatar.setVisibility(View.GONE);
                    ivRoomPopularSmallHeadwear.setVisibility(View.GONE);
                    break;
                }
                // Cases 0, 1 and 2 differ only in the frame resource; each loads the avatar of the
                // item at its own position.
                case 0: {
                    ivRoomPopularSmallHeadwear.setImageResource(R.mipmap.room_head_1);
                    // 头像
                    GlideApp.with(getContext())
                            .load(getItem(position).getAvatar())
                            .circleCrop()
                            .into(ivVoiceRoomPeoplesAvatar);
                    break;
                }
                case 1: {
                    ivRoomPopularSmallHeadwear.setImageResource(R.mipmap.room_head_2);
                    // 头像
                    GlideApp.with(getContext())
                            .load(getItem(position).getAvatar())
                            .circleCrop()
                            .into(ivVoiceRoomPeoplesAvatar);
                    break;
                }
                case 2: {
                    ivRoomPopularSmallHeadwear.setImageResource(R.mipmap.room_head_3);
                    // 头像
                    GlideApp.with(getContext())
                            .load(getItem(position).getAvatar())
                            .circleCrop()
                            .into(ivVoiceRoomPeoplesAvatar);
                    break;
                }
            }
        }
    }
}
