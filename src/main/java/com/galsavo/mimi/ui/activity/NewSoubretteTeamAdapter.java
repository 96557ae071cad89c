/*
 * Binds each invited member row from UserInviteMemberApi data: nickname, age, join time, invite
 * count, recharge amount and money. It also sets an age badge chosen by gender, shows or hides the
 * verification and online markers, and loads the avatar cropped to a circle with Glide.
 */
package com.galsavo.mimi.ui.activity;

import android.widget.ImageView;

import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsavo.mimi.R;
import com.galsavo.mimi.http.api.UserInviteMemberApi;

import java.util.List;

public class NewSoubretteTeamAdapter extends BaseQuickAdapter<UserInviteMemberApi.Bean.DataDTO, BaseViewHolder> {
    public NewSoubretteTeamAdapter(List<UserInviteMemberApi.Bean.DataDTO> data) {
        super(R.layout.item_soubrette_team, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, UserInviteMemberApi.Bean.DataDTO item) {
        // A null item returns early, so the recycled row keeps whatever it showed last time.
        if (item == null) {
            return;
        }
        holder.setText(R.id.tv_soubrette_team_name, item.getNickname())
                .setText(R.id.tv_soubrette_team_age, item.getAge() + "")
                .setText(R.id.tv_soubrette_team_time, TimeUtils.millis2String(item.getCreatetime().longValue() * 1000L))
                .setText(R.id.tv_soubrette_team_number, item.getInvite_num() + "人")
                .setText(R.id.recharge_money_tv, "￥" + item.getRecharge_amount())
                .setText(R.id.moment_money_tv, "￥" + item.getMoney());
        // Gender 0 gets the men badge; any other value, including an unknown one, gets the women
        // badge.
        if (item.getGender() == 0) {
            holder.setBackgroundRes(R.id.tv_soubrette_team_age, R.mipmap.arrow_men_ic);
        } else {
            holder.setBackgroundRes(R.id.tv_soubrette_team_age, R.mipmap.arrow_women_ic);
        }

        // Whether the realname marker is shown or hidden depends on is_verify_video being exactly
        // 1.
        if (item.getIs_verify_video() == 1) {
            holder.setGone(R.id.tv_soubrette_team_realname, true);
        } else {
            holder.setGone(R.id.tv_soubrette_team_realname, false);
        }

        // is_online is a string, so only "1" takes the first branch; "0", "" and any other text
        // take the second.
        if (item.getIs_online().equals("1")) {
            holder.setGone(R.id.iv_soubrette_team_online, true);
        } else {
            holder.setGone(R.id.iv_soubrette_team_online, false);
        }

        Glide.with(mContext)
                .load(item.getAvatar())
                .circleCrop()
                .into((ImageView) holder.getView(R.id.iv_soubrette_team_avatar));


    }

}
