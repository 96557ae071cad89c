/*
 * Draws a horizontal row of room-type tabs, one per RoomTypeBean, with the selected tab shown
 * larger and in a highlight colour. The host marks a tab through setLastPosition. Since that
 * method does not refresh the list, the host must also trigger a rebind, for example with
 * notifyDataSetChanged, for the change to appear.
 */
package com.galsavo.mimi.ui.adapter;

import android.graphics.Color;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsavo.mimi.R;
import com.galsavo.mimi.ui.bean.RoomTypeBean;

import java.util.List;

public class VoiceRoomTabAdapter extends BaseQuickAdapter<RoomTypeBean, BaseViewHolder> {
    private int lastPosition = -1;

    public VoiceRoomTabAdapter(@Nullable List<RoomTypeBean> data) {
        super(R.layout.item_voice_tab_layout, data);
    }

    /**
     * Only stores the index; rows already on screen keep their old look until they are bound
     * again.
     */
    public void setLastPosition(int lastPosition) {
        this.lastPosition = lastPosition;
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomTypeBean item) {
        if (item == null) {
            return;
        }
        helper.setText(R.id.tab_layout_title, item.getName());
        // Selected tab: colour #FD02F1 at 18sp. Every other tab: white at 14sp. Both branches set
        // the size so recycled tabs reset.
        if(helper.getAdapterPosition() == lastPosition){
            helper.setTextColor(R.id.tab_layout_title, Color.parseColor("#FD02F1"));
            ((TextView) helper.getView(R.id.tab_layout_title)).setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
        }else {
            helper.setTextColor(R.id.tab_layout_title, Color.parseColor("#FFFFFF"));
            ((TextView) helper.getView(R.id.tab_layout_title)).setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        }
    }
}
