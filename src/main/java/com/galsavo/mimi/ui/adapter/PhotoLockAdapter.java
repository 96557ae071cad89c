/*
 * Shows a list of price strings and gives the single row at mPosition the selected background;
 * every other row gets the unselected one.
 */
package com.galsavo.mimi.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsavo.mimi.R;

import java.util.List;

/**
 * 解锁视频图片价格
 */
public class PhotoLockAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * -1 matches no adapter position, so nothing is highlighted until setmPosition is called.
     */
    private int mPosition = -1;

    public PhotoLockAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    public void setmPosition(int mPosition) {
        this.mPosition = mPosition;
        // Full rebind, so the previously selected row drops its highlight as the new one gains it.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        if(null == item){
            return;
        }
        helper.setText(R.id.photo_lock_price, item);
            // Compares against the adapter position, which includes any header rows
            // BaseQuickAdapter adds.
            if(mPosition == helper.getAdapterPosition()){
                helper.getView(R.id.lock_rl).setBackground(mContext.getResources().getDrawable(R.drawable.photo_lock_y));
            }else{
                helper.getView(R.id.lock_rl).setBackground(mContext.getResources().getDrawable(R.drawable.photo_lock_n));
            }
        } 
}
