/*
 * Binds voice-room list entries to cards showing the cover image, room name, an "ID:"-prefixed
 * unique id, a heat count with the suffix "热度" and an optional tag. Each holder inflates
 * item_voice_room_list and resolves its views once in initView, called from the constructor.
 * onBindView then reads the item at the position for every field.
 */
package com.galsavo.mimi.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.hjq.shape.view.ShapeTextView;
import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppAdapter;
import com.galsavo.mimi.http.api.VoiceRoomListApi;
import com.galsavo.mimi.http.glide.GlideApp;
import com.galsavo.mimi.other.ConstantUtils;

public class VoiceRoomListAdapter extends AppAdapter<VoiceRoomListApi.Bean.VoiceRoomData> {


    public VoiceRoomListAdapter(Context context) {
        super(context);
    }

    @Override
    public VoiceRoomListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VoiceRoomListAdapter.ViewHolder();
    }

    /**
     * Only the cover image, name, heat, tag and id views are looked up in initView. The three
     * extra avatar fields and the count field stay null, so code that touches them needs its own
     * findViewById first.
     */
    private final class ViewHolder extends AppAdapter<?>.ViewHolder {
        private AppCompatImageView ivVoiceRoomAvatar; // 头像
        private ShapeTextView tvVoiceRoomHot; // 热度
        private AppCompatImageView ivVoiceRoomAvatar1, ivVoiceRoomAvatar2, ivVoiceRoomAvatar3; // 用户
        private AppCompatTextView tvVoiceRoomName, tvVoiceRoomNumber, tvVoiceRoomTag, tvVoiceRoomId; // 名称 数量 标签 id

        private ViewHolder() {
            super(R.layout.item_voice_room_list);
            initView();
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindView(int position) {
            // The launcher icon is shown while the cover loads and again if the load fails, so the
            // card never shows an empty image slot.
            GlideApp.with(getContext())
                    .load(getItem(position).getRoom_image())
                    .error(R.mipmap.ic_launcher)
                    .placeholder(R.mipmap.ic_launcher)
                    .centerCrop()
                    .into(ivVoiceRoomAvatar);

            tvVoiceRoomName.setText(getItem(position).getRoom_name());

            tvVoiceRoomId.setText("ID:"+getItem(position).getRoom_unique_id());

            // The raw heat value is formatted by ConstantUtils.toNumber before the suffix is
            // appended.
            tvVoiceRoomHot.setText(ConstantUtils.toNumber(getItem(position).getRoom_hot())+"热度");

            // Only a null tag hides the tag view; an empty string still leaves it visible with no
            // text.
            if(getItem(position).getRoom_tag()!=null) {
                tvVoiceRoomTag.setVisibility(View.VISIBLE);
                tvVoiceRoomTag.setText(getItem(position).getRoom_tag());
            }else {
                tvVoiceRoomTag.setVisibility(View.GONE);
            }

        }

        /**
         * Must run after super has inflated the layout, since findViewById searches the holder's
         * item view.
         */
        private void initView() {
            ivVoiceRoomAvatar = findViewById(R.id.iv_voice_room_avatar);
            tvVoiceRoomName = findViewById(R.id.tv_voice_room_name);
            tvVoiceRoomHot = findViewById(R.id.tv_voice_room_hot);
            tvVoiceRoomTag = findViewById(R.id.tv_voice_room_tag);
            tvVoiceRoomId = findViewById(R.id.tv_voice_room_id);
        }
    }
}
