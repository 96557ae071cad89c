/*
 * Lists users on a voice room's blacklist. Each row shows the user's nickname, a circle-cropped
 * avatar and, in the view named for an ID, the user's city. The ViewHolder looks up its three
 * views once when it is created, and onBindView only fills them from the item at the given
 * position.
 */
package com.galsavo.mimi.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppAdapter;
import com.galsavo.mimi.http.api.VoiceRoomBlackListApi;

public class VoiceRoomBlackListAdapter extends AppAdapter<VoiceRoomBlackListApi.Bean.VoiceRoomBlackData> {

    public VoiceRoomBlackListAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public VoiceRoomBlackListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    /**
     * The holder is typed to the same item class as the adapter, so getItem returns a
     * VoiceRoomBlackData without a cast.
     */
    private final class ViewHolder extends AppAdapter<VoiceRoomBlackListApi.Bean.VoiceRoomBlackData>.ViewHolder {

        private final ImageView mImg;
        private final TextView mName, mId;

        ViewHolder() {
            super(R.layout.item_voice_room_blacklist_list);
            mImg = findViewById(R.id.iv_room_blacklist_image);
            mName = findViewById(R.id.tv_room_blacklist_name);
            mId = findViewById(R.id.tv_room_blacklist_id);
        }

        @Override
        public void onBindView(int position) {
            mName.setText(getItem(position).getNickname());
            // The city is concatenated with "" to hand setText a String. Java string concatenation
            // renders a null city as the text "null".
            mId.setText("" + getItem(position).getCity());
            Glide.with(getContext())
                    .load(getItem(position).getAvatar())
                    .circleCrop()
                    .into(mImg);
        }
    }
}
