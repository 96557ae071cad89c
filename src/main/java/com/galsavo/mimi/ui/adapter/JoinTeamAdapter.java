/*
 * Fills a guild row from one list entry: the guild name, the leader's nickname after the 会长：
 * label, the member count followed by 人, and the avatar cropped to a circle.
 */
package com.galsavo.mimi.ui.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsavo.mimi.R;
import com.galsavo.mimi.http.glide.GlideApp;
import com.galsavo.mimi.ui.bean.TeamListBean;

import java.util.List;

/**
 * Guild row of the join screen: leader avatar, guild name, leader and member count.
 */
public class JoinTeamAdapter extends BaseQuickAdapter<TeamListBean.DataBean, BaseViewHolder> {

    public JoinTeamAdapter(@Nullable List<TeamListBean.DataBean> data) {
        super(R.layout.item_join_team, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TeamListBean.DataBean item) {
        if (item == null) {
            return;
        }
        // The count is concatenated into text, so a member count of 12 shows as "12人".
        helper.setText(R.id.tv_join_team_name, item.getGuild_name())
                .setText(R.id.tv_join_team_leader, "会长：" + item.getNickname())
                .setText(R.id.tv_join_team_num, item.getMember_num() + "人");
        GlideApp.with(mContext)
                .load(item.getAvatar())
                .circleCrop()
                .into((ImageView) helper.getView(R.id.iv_join_team_avatar));
    }
}
