/*
 * Shows each item, a drawable resource id, in the row's image view; a null item leaves the row as
 * its layout or a reused holder had it.
 */
package com.galsavo.mimi.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsavo.mimi.R;

import java.util.List;

/**
 * Example pictures of the face verification tips; each item is an image resource.
 */
public class AuthTipsAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public AuthTipsAdapter(int layoutResId, @Nullable List<Integer> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        if (item == null) {
            return;
        }
        helper.setImageResource(R.id.iv_auth_tips, item);
    }
}
