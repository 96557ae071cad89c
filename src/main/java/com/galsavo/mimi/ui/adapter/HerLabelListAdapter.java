/*
 * Shows tag labels and colours each one by the select flag on its bean. setmPosition stores an
 * index and rebinds all rows.
 */
package com.galsavo.mimi.ui.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsavo.mimi.R;
import com.galsavo.mimi.http.api.GetTagsApi;

import java.util.List;

public class HerLabelListAdapter extends BaseQuickAdapter<GetTagsApi.Bean.TagDataBean, BaseViewHolder> {
    public HerLabelListAdapter(int layoutResId, @Nullable List<GetTagsApi.Bean.TagDataBean> data) {
        super(layoutResId, data);
    }

    /**
     * Starts at -1 until setmPosition is called.
     */
    private int mPosition = -1;

    public void setmPosition(int mPosition){
        this.mPosition = mPosition;
        notifyDataSetChanged();
    }

    public int getmPosition(){
        return mPosition;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, GetTagsApi.Bean.TagDataBean item) {
        // Null items return before binding, so the row keeps its earlier content.
        if (item == null) {
            return;
        }

        holder.setText(R.id.label_tv,item.getContent());

        // Selection lives in the data beans, so changing a tag's look means updating its bean and
        // notifying the adapter.
        if (item.getSelect()) {
          holder.getView(R.id.label_ll).setBackground(mContext.getResources().getDrawable(R.drawable.shape_f787f7_5dp));
        } else {
            holder.getView(R.id.label_ll).setBackground(mContext.getResources().getDrawable(R.drawable.shape_f8f8f8_5dp));
        }
    }
}
