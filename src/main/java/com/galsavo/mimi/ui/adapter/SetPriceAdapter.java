/*
 * Lists price options, and each row shows the bean's getDiamonds value followed by a fixed text
 * suffix.
 */
package com.galsavo.mimi.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsavo.mimi.R;
import com.galsavo.mimi.http.api.PriceListApi;

import java.util.List;

public class SetPriceAdapter extends BaseQuickAdapter<PriceListApi.Bean, BaseViewHolder> {

    public SetPriceAdapter(List<PriceListApi.Bean> data) {
        super(R.layout.item_set_price, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final PriceListApi.Bean bean) {
        // A null bean returns early, so a recycled row keeps the text of its earlier item.
        if (bean == null)
            return;

            helper.setText(R.id.price_tv, bean.getDiamonds() + "钻石");

    }

}
