/*
 * Lists voice-room types as toggleable labels, each taking its selected state from the item's own
 * isSelected flag. Binding sets the view's selected state, the text colour and the type name.
 * Changing the selection means updating the items' flags and refreshing the adapter.
 */
package com.galsavo.mimi.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppAdapter;
import com.galsavo.mimi.http.api.VoiceRoomTypeApi;

public class VoiceRoomTypeAdapter extends AppAdapter<VoiceRoomTypeApi.Bean> {

    public VoiceRoomTypeAdapter(Context context) {
        super(context);
    }

    @Override
    public VoiceRoomTypeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VoiceRoomTypeAdapter.ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {
        private final TextView mType;

        private ViewHolder() {
            super(R.layout.item_voice_room_type);
            mType = findViewById(R.id.tv_room_type);
        }

        @Override
        public void onBindView(int position) {
            // setSelected marks the view's selected state as well as switching the text between
            // white and black, so both track the item's flag on every bind.
            if(getItem(position).isSelected()){
                mType.setSelected(true);
                mType.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            }else {
                mType.setSelected(false);
                mType.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
            }
            mType.setText(getItem(position).getName());
        }
    }
}
