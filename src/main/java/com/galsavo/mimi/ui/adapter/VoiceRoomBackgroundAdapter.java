/*
 * Shows a grid of selectable voice-room background images. Each item carries its own selected
 * flag, so selection state lives in the data list and not in the adapter. Changing the selection
 * means updating the items' flags and refreshing the adapter. Each bind loads the image
 * centre-cropped and shows the check mark only for selected items.
 */
package com.galsavo.mimi.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.hjq.base.BaseAdapter;
import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppAdapter;
import com.galsavo.mimi.http.api.VoiceRoomBackgroundApi;

public class VoiceRoomBackgroundAdapter extends AppAdapter<VoiceRoomBackgroundApi.Bean.RoomBackgroundData> {

    public VoiceRoomBackgroundAdapter(Context context) {
        super(context);
    }

    @Override
    public VoiceRoomBackgroundAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VoiceRoomBackgroundAdapter.ViewHolder();
    }

    /**
     * Bound to item_voice_room_background: mImg holds the background picture and mStuta is the
     * selection marker.
     */
    private final class ViewHolder extends BaseAdapter<?>.ViewHolder {
        private final ImageView mImg;
        private final ImageView mStuta;

        private ViewHolder() {
            super(R.layout.item_voice_room_background);
            mImg = findViewById(R.id.iv_room_background);
            mStuta = findViewById(R.id.iv_room_background_select);
        }

        @Override
        public void onBindView(int position) {
            Glide.with(getContext())
                    .load(getItem(position).getBackground_image())
                    .centerCrop()
                    .into(mImg);

            // Both branches set the marker's visibility, so a recycled holder never carries the
            // marker over from a previously selected item.
            if(getItem(position).isSelect()) {
                mStuta.setVisibility(View.VISIBLE);
            }else {
                mStuta.setVisibility(View.GONE);
            }

        }
    }
}
