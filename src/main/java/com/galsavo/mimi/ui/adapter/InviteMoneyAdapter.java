/*
 * Binds one row of an income record list into the item_soubrette_invite layout, filling an action
 * label, a formatted time and a plus-signed amount. The type string given at construction decides
 * how each record is read. "all" picks the label from the record's numeric record_type and shows
 * record_price. "box", "voice" and "video" build the label around the other user's nickname and
 * show amount instead. A type matching none of these four writes nothing to the row.
 */
package com.galsavo.mimi.ui.adapter;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsavo.mimi.R;
import com.galsavo.mimi.http.api.InviteMoneyInfoApi;

import java.util.List;

public class InviteMoneyAdapter extends BaseQuickAdapter<InviteMoneyInfoApi.Bean.ListDTO.DataDTO, BaseViewHolder> {

    /**
     * Fixed for the adapter's lifetime and compared with equals on every bind, so it must not be
     * null.
     */
    private String type;

    public InviteMoneyAdapter(List<InviteMoneyInfoApi.Bean.ListDTO.DataDTO> list, String type) {
        super(R.layout.item_soubrette_invite, list);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, InviteMoneyInfoApi.Bean.ListDTO.DataDTO item) {
        if (item == null) {
            return;
        }
        // In the combined list only record_type values 14, 2, 6, 7, 8 and 10 get a label, and each
        // of them shows record_price with a leading plus sign; any other value writes nothing to
        // the row.
        if (type.equals("all")) {
            if (item.getRecord_type() == 14) {
                // createtime is in seconds, and multiplying by 1000L as a long gives the
                // milliseconds that millis2String expects without int overflow, e.g. 1600000000
                // becomes 1600000000000.
                helper.setText(R.id.action_tv, "被拆盒收入")
                        .setText(R.id.time_tv, TimeUtils.millis2String(item.getCreatetime() * 1000L))
                        .setText(R.id.money_tv, "+"+item.getRecord_price());
            } else if (item.getRecord_type() == 2){
                helper.setText(R.id.action_tv, "积分兑换钻石")
                        .setText(R.id.time_tv, TimeUtils.millis2String(item.getCreatetime() * 1000L))
                        .setText(R.id.money_tv, "+"+item.getRecord_price());
            } else if (item.getRecord_type() == 6) {
                helper.setText(R.id.action_tv, "收到礼物")
                        .setText(R.id.time_tv, TimeUtils.millis2String(item.getCreatetime() * 1000L))
                        .setText(R.id.money_tv, "+"+item.getRecord_price());
            } else if (item.getRecord_type() == 7) {
                helper.setText(R.id.action_tv, "积分提现")
                        .setText(R.id.time_tv, TimeUtils.millis2String(item.getCreatetime() * 1000L))
                        .setText(R.id.money_tv, "+"+item.getRecord_price());
            } else if (item.getRecord_type() == 8) {
                helper.setText(R.id.action_tv, "管理调整")
                        .setText(R.id.time_tv, TimeUtils.millis2String(item.getCreatetime() * 1000L))
                        .setText(R.id.money_tv, "+"+item.getRecord_price());
            } else if (item.getRecord_type() == 10) {
                helper.setText(R.id.action_tv, "通话收入")
                        .setText(R.id.time_tv, TimeUtils.millis2String(item.getCreatetime() * 1000L))
                        .setText(R.id.money_tv, "+"+item.getRecord_price());
            }
        } else if (type.equals("box")) {
            // The per-category lists read amount rather than record_price, and they splice the
            // other user's nickname into the label text.
            helper.setText(R.id.action_tv, "被"+item.getNickname()+"拆盒收入")
                    .setText(R.id.time_tv, TimeUtils.millis2String(item.getCreatetime() * 1000L))
                    .setText(R.id.money_tv, "+"+item.getAmount());
        } else if (type.equals("voice")) {
            helper.setText(R.id.action_tv, "和"+item.getNickname()+"语音通话收入")
                    .setText(R.id.time_tv, TimeUtils.millis2String(item.getCreatetime() * 1000L))
                    .setText(R.id.money_tv, "+"+item.getAmount());
        } else if (type.equals("video")) {
            helper.setText(R.id.action_tv, "和"+item.getNickname()+"视频通话收入")
                    .setText(R.id.time_tv, TimeUtils.millis2String(item.getCreatetime() * 1000L))
                    .setText(R.id.money_tv, "+"+item.getAmount());
        }
    }
}
