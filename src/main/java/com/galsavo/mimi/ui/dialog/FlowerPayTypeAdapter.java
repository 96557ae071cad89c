/*
 * Binds payment-type entries, each with a name and an icon, into a list and marks one row as
 * selected by giving it a different background. The caller picks the row with setLastPosition,
 * which redraws the whole list.
 */
package com.galsavo.mimi.ui.dialog;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsavo.mimi.R;
import com.galsavo.mimi.http.glide.GlideApp;
import com.galsavo.mimi.ui.bean.PayTypeBean;

import java.util.List;

public class FlowerPayTypeAdapter extends BaseQuickAdapter<PayTypeBean, BaseViewHolder> {

    /**
     * Starting at -1 matches no adapter position, so no row is highlighted until setLastPosition
     * is called.
     */
    private int lastPosition = -1;

    public FlowerPayTypeAdapter(int layoutResId, List<PayTypeBean> data) {
        super(layoutResId, data);
    }

    public void setLastPosition(int position) {
        this.lastPosition = position;
        // A full refresh is needed so the previously selected row also gets its plain background
        // back.
        notifyDataSetChanged();
    }


    @Override
    protected void convert(BaseViewHolder helper, PayTypeBean item) {
        if (item == null) {
            return;
        }
        helper.setText(R.id.payType_name, item.getName());
        GlideApp.with(mContext).load(item.getImg()).into((ImageView) helper.getView(R.id.payType_icon));
        // For example, with lastPosition 2 the third row gets the alternate shape and every other
        // row gets the plain one.
        if (helper.getAdapterPosition() == this.lastPosition){
            helper.setBackgroundRes(R.id.flower_pay_root_rl,R.drawable.shape_f9f9f9_10_bk);
        }else {
            helper.setBackgroundRes(R.id.flower_pay_root_rl,R.drawable.shape_f9f9f9_10);
        }
    }
}
