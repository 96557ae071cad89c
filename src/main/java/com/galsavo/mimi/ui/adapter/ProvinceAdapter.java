/*
 * Lists province names and shows the row at mPosition with a white background and pink text. Every
 * other row gets a grey background and black text.
 */
package com.galsavo.mimi.ui.adapter;

import android.graphics.Color;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsavo.mimi.R;
import com.galsavo.mimi.ui.bean.AddressBean;

import java.util.List;

public class ProvinceAdapter extends BaseQuickAdapter<AddressBean.ProvinceBean, BaseViewHolder> {

    /**
     * -1 means no province is highlighted yet.
     */
    private int mPosition = -1;

    public ProvinceAdapter(int layoutResId, @Nullable List<AddressBean.ProvinceBean> data) {
        super(layoutResId, data);
    }

    public void setmPosition(int mPosition) {
        this.mPosition = mPosition;
        // Rebinds every row, so the old highlight clears and the new one appears in one pass.
        notifyDataSetChanged();
    }
    @Override
    protected void convert(BaseViewHolder helper, AddressBean.ProvinceBean item) {
        if(null == item){
            return;
        } 

        helper.setText(R.id.item_address_value, item.getName());
        // Both branches set background and text color, so recycled rows never carry a stale
        // highlight.
        if(helper.getAdapterPosition() == mPosition){
            helper.getView(R.id.province_rl).setBackgroundColor(Color.WHITE);
            helper.setTextColor(R.id.item_address_value, Color.parseColor("#df5bef"));
        }else{
            helper.getView(R.id.province_rl).setBackgroundColor(Color.parseColor("#f6f7f9"));
            helper.setTextColor(R.id.item_address_value, Color.BLACK);

        }

    }
}
