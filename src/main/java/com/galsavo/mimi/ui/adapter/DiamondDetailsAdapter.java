/*
 * Fills one diamond-ledger row per record through BaseQuickAdapter's convert. record_mode chooses
 * a plus or minus sign and a colour for the amount. createtime, in seconds, becomes a full
 * date-time. record_type picks a fixed Chinese label. The type set through setType only affects
 * record type 21, where it picks between two labels.
 */
package com.galsavo.mimi.ui.adapter;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsavo.mimi.R;
import com.galsavo.mimi.ui.bean.DiamondDetailsBean;

import java.util.List;

public class DiamondDetailsAdapter extends BaseQuickAdapter<DiamondDetailsBean.DataBean, BaseViewHolder> {
    /**
     * This value is compared only for record type 21. It must be set before any type-21 row is
     * bound, since equals is called on it directly.
     */
    private String type;
    public DiamondDetailsAdapter(int layoutResId, @Nullable List<DiamondDetailsBean.DataBean> data) {
        super(layoutResId, data);
    }

    /**
     * Nothing is refreshed here. The new value is read only when rows are next bound.
     */
    public void setType(String type) {
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, DiamondDetailsBean.DataBean item) {
        // A null item returns early, so that row keeps whatever the reused view last showed.
        if (item == null) {
            return;
        }
        // Mode 1 is drawn as a gain, e.g. price 50 becomes "+50" in one colour. Every other mode
        // value becomes "-50" in the other colour.
        if (item.getRecord_mode() == 1){
            helper.setText(R.id.diamond_detail_money_tv,"+"+item.getRecord_price());
            helper.setTextColor(R.id.diamond_detail_money_tv, mContext.getResources().getColor(R.color.color_df5bef));
        }else {
            helper.setText(R.id.diamond_detail_money_tv,"-"+item.getRecord_price());
            helper.setTextColor(R.id.diamond_detail_money_tv, mContext.getResources().getColor(R.color.color_377ac8));
        }
        // Seconds are widened to long milliseconds before formatting, so large timestamps do not
        // overflow int.
        helper.setText(R.id.diamond_detail_time_tv,TimeUtils.millis2String(item.getCreatetime()*1000L));
        // Unknown types, including 19, clear the type text.
        switch (item.getRecord_type()) {
            case 1:
                helper.setText(R.id.diamond_detail_type_tv, "充值钻石");
                break;
            case 2:
                helper.setText(R.id.diamond_detail_type_tv, "积分兑换钻石");
                break;
            case 3:
                helper.setText(R.id.diamond_detail_type_tv, "购买礼物");
                break;
            case 4:
                helper.setText(R.id.diamond_detail_type_tv, "砸金蛋");
                break;
            case 5:
                helper.setText(R.id.diamond_detail_type_tv, "买道具");
                break;
            case 6:
                helper.setText(R.id.diamond_detail_type_tv, "收到礼物");
                break;
            case 7:
                helper.setText(R.id.diamond_detail_type_tv, "积分提现");
                break;
            case 8:
                helper.setText(R.id.diamond_detail_type_tv, "管理调整");
                break;
            case 9:
                helper.setText(R.id.diamond_detail_type_tv, "购买VIP");
                break;
            case 10:
                helper.setText(R.id.diamond_detail_type_tv, "语音通话消费");
                break;
            case 11:
                helper.setText(R.id.diamond_detail_type_tv, "邀请用户充值提成");
                break;
            case 12:
                helper.setText(R.id.diamond_detail_type_tv, "钻石许愿");
                break;
            case 13:
                helper.setText(R.id.diamond_detail_type_tv, "陪玩订单");
                break;
            case 14:
                helper.setText(R.id.diamond_detail_type_tv, "开启良缘");
                break;
            case 15:
                helper.setText(R.id.diamond_detail_type_tv, "购买红娘");
                break;
            case 16:
                helper.setText(R.id.diamond_detail_type_tv, "购买道具卡");
                break;
            case 17:
                helper.setText(R.id.diamond_detail_type_tv, "用户真颜认证奖励");
                break;
            case 18:
                helper.setText(R.id.diamond_detail_type_tv, "会长兑换公会流水");
                break;
            case 20:
                helper.setText(R.id.diamond_detail_type_tv, "平台文字聊天补贴");
                break;
            // Record type 21 shows its first label only when type equals "diamond", and the second
            // label for any other type. So the same record type reads as spending on one ledger
            // and as income on another.
            case 21:
                if (type.equals("diamond")){
                    helper.setText(R.id.diamond_detail_type_tv, "文字聊天消费");
                }else {
                    helper.setText(R.id.diamond_detail_type_tv, "文字聊天收入");
                }
                break;
            default:
                // Setting an empty string, instead of skipping, matters because rows are reused.
                // Skipping would leave the previous row's label visible.
                helper.setText(R.id.diamond_detail_type_tv, "");
                break;
        }
    }
}
