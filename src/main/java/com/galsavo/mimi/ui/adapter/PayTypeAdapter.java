/*
 * Lists payment methods with their name and icon, and marks the selected one with a different
 * background.
 */
package com.galsavo.mimi.ui.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsavo.mimi.R;
import com.galsavo.mimi.http.api.PayTypeListApi;
import com.galsavo.mimi.http.glide.GlideApp;

import java.util.List;

public class PayTypeAdapter extends BaseQuickAdapter<PayTypeListApi.Bean, BaseViewHolder> {
    public PayTypeAdapter(int layoutResId, @Nullable List<PayTypeListApi.Bean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PayTypeListApi.Bean data) {
        if (data == null) {
            return;
        }
        helper.setText(R.id.pay_type_name, data.getName());
        //支付方式图标
        GlideApp.with(mContext).load(data.getImg())
                .into((ImageView) helper.getView(R.id.pay_type_icon));
        // Selection is read only from the bean's isSelect flag, and the adapter keeps no selection
        // of its own. Changing the highlight therefore means updating the beans and rebinding.
        // Both branches set a background because rows are recycled.
        if (data.isSelect()) {
            helper.setBackgroundRes(R.id.ll_pay_type, R.drawable.shape_df5_10_sou);
        } else {
            helper.setBackgroundRes(R.id.ll_pay_type, R.drawable.shape_gray_15);
        }

    }
}
