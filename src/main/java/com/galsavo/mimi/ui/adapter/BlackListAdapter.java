/*
 * Fills each blocked-user row with the nickname and a circular avatar, and registers the unblock
 * button as a child-click view so its taps reach the adapter's item-child click listener rather
 * than the row click.
 */
package com.galsavo.mimi.ui.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsavo.mimi.R;
import com.galsavo.mimi.http.glide.GlideApp;
import com.galsavo.mimi.ui.bean.BlackUserListBean;

import java.util.List;

/**
 * desc   : 黑名单列表：头像、昵称和“解除”按钮（子控件点击）
 */
public final class BlackListAdapter extends BaseQuickAdapter<BlackUserListBean.DataDTO, BaseViewHolder> {

    public BlackListAdapter(@Nullable List<BlackUserListBean.DataDTO> data) {
        super(R.layout.item_black_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BlackUserListBean.DataDTO item) {
        helper.setText(R.id.black_user_name, item.getNickname())
                .addOnClickListener(R.id.black_user_del_st);
        // The placeholder shape fills the avatar view while the image is loading.
        GlideApp.with(mContext)
                .load(item.getAvatar())
                .placeholder(R.drawable.shape_placeholder_1)
                .circleCrop()
                .into(helper.<ImageView>getView(R.id.black_user_avatar));
    }
}
