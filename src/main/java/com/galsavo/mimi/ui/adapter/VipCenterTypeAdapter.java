/*
 * Renders a selectable list of membership plans, one row per VipTypeBean, where exactly one row
 * can be drawn as selected. The host calls setmPosition with the adapter position of the chosen
 * plan; that stores the index and rebinds every row. On each bind, convert compares the row's
 * adapter position with the stored index to pick either the highlighted or the dimmed background
 * and colours. It also draws the plan's original price with a strike-through.
 */
package com.galsavo.mimi.ui.adapter;

import android.graphics.Color;
import android.graphics.Paint;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsavo.mimi.R;
import com.galsavo.mimi.ui.bean.VipTypeBean;

import java.util.List;

public class VipCenterTypeAdapter extends BaseQuickAdapter<VipTypeBean, BaseViewHolder> {
    /**
     * Adapter position of the highlighted plan; the initial -1 matches no row, so every plan
     * starts dimmed.
     */
    private int mPosition = -1;

    public VipCenterTypeAdapter(int layoutResId,@Nullable List<VipTypeBean> data) {
        super(layoutResId, data);
    }

    /**
     * Calls notifyDataSetChanged because both the old and the new selected rows must be rebound
     * for the highlight to move.
     */
    public void setmPosition(int position){
        this.mPosition = position;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, VipTypeBean item) {
        if (item == null){
            return;
        }
        // Both the save badge and the info line show the same description text, and the price is
        // turned into a String by concatenating it with "".
        helper.setText(R.id.vip_center_type_time,item.getName())
                .setText(R.id.vip_center_type_price,item.getPrice()+"")
                .setText(R.id.vip_center_type_original_price,"原价 ￥"+item.getPrime_price())
                .setText(R.id.vip_center_type_save,item.getDescription())
                .setText(R.id.vip_center_type_info,item.getDescription());
        TextView originalPriceTv = helper.getView(R.id.vip_center_type_original_price);
        // setFlags replaces every paint flag with strike-through alone, which clears
        // anti-aliasing. The next line must therefore run after this one to turn anti-aliasing
        // back on.
        originalPriceTv.getPaint().setFlags(Paint. STRIKE_THRU_TEXT_FLAG); //中划线
        originalPriceTv.getPaint().setAntiAlias(true);//抗锯齿
        // Each branch sets the same views (root background, the four text colours, and the save
        // badge background and colour). A recycled holder therefore never keeps the colours of its
        // previous row.
        if (mPosition == helper.getAdapterPosition()){
            //选中
            helper.setBackgroundRes(R.id.vip_center_root_ll,R.drawable.shape_vip_select);
            helper.setTextColor(R.id.vip_center_type_time, mContext.getResources().getColor(R.color.black));
            helper.setTextColor(R.id.vip_center_type_info,mContext.getResources().getColor(R.color.black));
            helper.setTextColor(R.id.vip_center_type_price_company,mContext.getResources().getColor(R.color.black));
            helper.setTextColor(R.id.vip_center_type_price,mContext.getResources().getColor(R.color.black));

            helper.setBackgroundRes(R.id.vip_center_type_save,R.drawable.shape_df5_10);
            helper.setTextColor(R.id.vip_center_type_save, Color.BLACK);
        }else{
            helper.setBackgroundRes(R.id.vip_center_root_ll,R.drawable.shape_vip_select_no);
            helper.setTextColor(R.id.vip_center_type_time, mContext.getResources().getColor(R.color.color_cececf));
            helper.setTextColor(R.id.vip_center_type_info,mContext.getResources().getColor(R.color.color_cececf));
            helper.setTextColor(R.id.vip_center_type_price_company,mContext.getResources().getColor(R.color.color_cececf));
            helper.setTextColor(R.id.vip_center_type_price,mContext.getResources().getColor(R.color.color_cececf));

            helper.setBackgroundRes(R.id.vip_center_type_save,R.drawable.shape_vip_center_efeff2);
            helper.setTextColor(R.id.vip_center_type_save, mContext.getResources().getColor(R.color.color_cececf));
        }
    }
}
