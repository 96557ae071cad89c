/*
 * Reuses the parent's row binding and only adds two child-click views per row.
 */
package com.galsavo.mimi.ui.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.galsavo.mimi.R;
import com.galsavo.mimi.ui.bean.MineOpenListBean;

import java.util.List;

/**
 * Rows of the boxes I opened: the owner's profile bound as in GiveHeadAndCarAdapter (same list,
 * same ids), plus a chat button and a "more" menu as child clicks.
 */
public class MineOpenBoxAdapter extends GiveHeadAndCarAdapter {
    public MineOpenBoxAdapter(int layoutResId, @Nullable List<MineOpenListBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, MineOpenListBean.DataBean item) {
        // The parent binds first; then the box image and the go-to-chat view are registered so
        // their taps reach the item-child click listener instead of the row's click.
        super.convert(holder, item);
        holder.addOnClickListener(R.id.mine_open_box_iv, R.id.mine_open_any_goto_chat);
    }
}
