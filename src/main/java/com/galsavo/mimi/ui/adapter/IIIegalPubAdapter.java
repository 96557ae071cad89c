/*
 * Lists BlackListApi.Bean rows with a nickname and a forbid time, using the layout ID passed in by
 * the caller.
 */
package com.galsavo.mimi.ui.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsavo.mimi.R;
import com.galsavo.mimi.http.api.BlackListApi;

import java.util.List;

public class IIIegalPubAdapter extends BaseQuickAdapter<BlackListApi.Bean, BaseViewHolder> {
    public IIIegalPubAdapter(int layoutResId, @Nullable List<BlackListApi.Bean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, BlackListApi.Bean item) {

        // Rows only display text; no child view is registered for clicks.
        holder.setText(R.id.tv_iiiegal_pub_name,item.getNickname())
                .setText(R.id.tv_iiiegal_pub_time,item.getForbidtime())
        ;
    }
}
