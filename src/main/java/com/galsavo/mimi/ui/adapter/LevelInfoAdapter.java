/*
 * Lists level tiers, each row showing the minimum experience needed and a badge image for that
 * level. The type string picks the badge set: "wealth" uses ConstantUtils.getWealth and any other
 * value uses getCharm, both keyed by the level turned into a string.
 */
package com.galsavo.mimi.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsavo.mimi.R;
import com.galsavo.mimi.other.ConstantUtils;
import com.galsavo.mimi.ui.bean.LevelInfoBean;

import java.util.List;

public class LevelInfoAdapter extends BaseQuickAdapter<LevelInfoBean.LevelinfoBean, BaseViewHolder> {

    private String type;

    public LevelInfoAdapter(int layoutResId, List<LevelInfoBean.LevelinfoBean> data, String type) {
        super(layoutResId, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, LevelInfoBean.LevelinfoBean item) {
        if (item == null) {
            return;
        }
        // Prefixing an empty string turns the value into a String before it reaches setText.
        helper.setText(R.id.tv_my_grade_num, ""+item.getMin_needexp());
        // type must not be null, since equals is called on it on every bind.
        if (type.equals("wealth")) {
            helper.setImageResource(R.id.iv_my_grade_img, ConstantUtils.getWealth(""+item.getLevel()));
        } else {
            helper.setImageResource(R.id.iv_my_grade_img, ConstantUtils.getCharm(""+item.getLevel()));
        }
    }
}
