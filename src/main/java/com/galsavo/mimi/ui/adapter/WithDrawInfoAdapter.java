/*
 * Binds withdrawal records to rows, setting the payout type label, the time, the amount as a
 * negative number and a status with its colours. Rows are recycled, so each status branch sets the
 * text and both colours again, which stops styling from a previous record carrying over.
 */
package com.galsavo.mimi.ui.adapter;

import android.graphics.Color;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsavo.mimi.R;
import com.galsavo.mimi.http.api.WithDrawInfoApi;

import java.util.List;

public class WithDrawInfoAdapter extends BaseQuickAdapter<WithDrawInfoApi.Bean.DataDTO, BaseViewHolder> {

    public WithDrawInfoAdapter( List<WithDrawInfoApi.Bean.DataDTO> data) {
        super(R.layout.item_with_draw_info, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, WithDrawInfoApi.Bean.DataDTO dataBean) {
        if (dataBean == null) {
            return;
        }
        // Only the exact string "alipay" gets the Alipay label. Any other out_type falls through
        // to the generic label.
        if (dataBean.getOut_type().equals("alipay"))
            holder.setText(R.id.with_draw_info_type_tv,"支付宝提现");
        else
            holder.setText(R.id.with_draw_info_type_tv,"其他体现");

        // Seconds become milliseconds for formatting. The amount gets a leading minus, so an
        // out_score of 100 shows as "-100".
        holder.setText(R.id.with_draw_info_time_tv,TimeUtils.millis2String(dataBean.getCreatetime() * 1000L))
                .setText(R.id.with_draw_info_amount_tv, "-" + dataBean.getOut_score());

        // Status 1 is pending and 2 is success. Every other value, including 0, is treated as
        // failure, and the refuse reason is appended directly to the failure text.
        if (dataBean.getStatus() == 1){ //提现中
            holder.setText(R.id.with_draw_info_status_tv,"待处理");
            holder.setTextColor(R.id.with_draw_info_amount_tv, Color.parseColor("#FFFE016B"));
            holder.setTextColor(R.id.with_draw_info_status_tv, Color.parseColor("#FF808080"));
        }
        else if (dataBean.getStatus() == 2){ //成功
            holder.setText(R.id.with_draw_info_status_tv,"提现成功");
            holder.setTextColor(R.id.with_draw_info_amount_tv, Color.parseColor("#000000"));
            holder.setTextColor(R.id.with_draw_info_status_tv, Color.parseColor("#000000"));
        }else {  //失败
            holder.setText(R.id.with_draw_info_status_tv,"提现失败" + dataBean.getRefuse_reason());
            holder.setTextColor(R.id.with_draw_info_amount_tv, Color.parseColor("#FFFE016B"));
            holder.setTextColor(R.id.with_draw_info_status_tv, Color.parseColor("#FFFE016B"));
        }
    }
}
