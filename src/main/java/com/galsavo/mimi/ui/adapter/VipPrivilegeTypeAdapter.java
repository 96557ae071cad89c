/*
 * Shows membership plans as selectable cards with name, description and a "￥"-prefixed price. The
 * host passes the chosen row to setLastPosition, which rebinds the list. convert then draws the
 * row at that position with the selected background and highlight colour, and draws every other
 * row with the unselected background in black.
 */
package com.galsavo.mimi.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsavo.mimi.R;
import com.galsavo.mimi.ui.bean.VipTypeBean;

import java.util.List;

public class VipPrivilegeTypeAdapter extends BaseQuickAdapter<VipTypeBean, BaseViewHolder> {
    /**
     * Adapter position of the selected card; -1 leaves every card unselected until the host sets a
     * position.
     */
    private int lastPosition = -1;

    public VipPrivilegeTypeAdapter(int layoutResId, @Nullable List<VipTypeBean> data) {
        super(layoutResId, data);
    }

    /**
     * Stores the index and rebinds all rows so the previous selection is cleared at the same time.
     */
    public void setLastPosition(int position) {
        this.lastPosition = position;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, VipTypeBean item) {
        if (item == null){
            return;
        }
        helper.setText(R.id.vip_type_data_tv,item.getName())
                .setText(R.id.vip_type_tips_tv,item.getDescription())
                .setText(R.id.vip_type_price_tv,"￥"+item.getPrice());
        // The highlight colour is applied only to the name and price; the tips text keeps its
        // layout colour in both states.
        if (helper.getAdapterPosition() == lastPosition) {
            helper.setBackgroundRes(R.id.vip_privilege_type_root_rl, R.drawable.vip_pay_type_y);
            helper.setTextColor(R.id.vip_type_data_tv,mContext.getResources().getColor(R.color.color_df5bef));
            helper.setTextColor(R.id.vip_type_price_tv,mContext.getResources().getColor(R.color.color_df5bef));
        } else {
            helper.setBackgroundRes(R.id.vip_privilege_type_root_rl, R.drawable.vip_pay_type_n);
            helper.setTextColor(R.id.vip_type_data_tv,mContext.getResources().getColor(R.color.black));
            helper.setTextColor(R.id.vip_type_price_tv,mContext.getResources().getColor(R.color.black));
        }
    }
}
