/*
 * Binds room type items into rows of one layout, showing only each type's name.
 */
package com.galsavo.mimi.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsavo.mimi.R;
import com.galsavo.mimi.ui.bean.RoomTypeBean;

import java.util.List;

public class RoomTypeAdapter extends BaseQuickAdapter<RoomTypeBean, BaseViewHolder> {

    public RoomTypeAdapter(List<RoomTypeBean> data) {
        super(R.layout.item_room_type, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final RoomTypeBean bean) {
        // Null items are skipped, so the row keeps its previous text.
        if (bean == null)
            return;

        helper.setText(R.id.tv_room_type, bean.getName());

    }

}
