/*
 * Lists the districts of the chosen city and marks one row as selected by its adapter position.
 * That row gets a white background and accent text, and every other row gets the plain grey
 * background and black text.
 */
package com.galsavo.mimi.ui.adapter;

import android.graphics.Color;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsavo.mimi.R;
import com.galsavo.mimi.ui.bean.AddressBean;

import java.util.List;

/**
 * 区列表（省市区选择的第三列），选中项高亮。
 */
public class AreaAdapter extends BaseQuickAdapter<AddressBean.ProvinceBean.ChildrenBeanX.ChildrenBean, BaseViewHolder> {

    /** -1 表示未选中 */
    private int mPosition = -1;

    public AreaAdapter(int layoutResId, @Nullable List<AddressBean.ProvinceBean.ChildrenBeanX.ChildrenBean> data) {
        super(layoutResId, data);
    }

    /**
     * Redraws every row, since both the old and the new selected row must change colour; passing
     * -1 clears the mark because no bound row has that position.
     */
    public void setmPosition(int mPosition) {
        this.mPosition = mPosition;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressBean.ProvinceBean.ChildrenBeanX.ChildrenBean item) {
        if (item == null) {
            return;
        }
        helper.setText(R.id.item_address_value, item.getName());
        if (helper.getAdapterPosition() == mPosition) {
            helper.getView(R.id.province_rl).setBackgroundColor(Color.WHITE);
            helper.setTextColor(R.id.item_address_value, Color.parseColor("#df5bef"));
        } else {
            helper.getView(R.id.province_rl).setBackgroundColor(Color.parseColor("#f6f7f9"));
            helper.setTextColor(R.id.item_address_value, Color.BLACK);
        }
    }
}
