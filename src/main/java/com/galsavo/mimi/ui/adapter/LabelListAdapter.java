/*
 * Shows a list of plain strings, writing each one into the label_tv view of a row built from the
 * layout passed in.
 */
package com.galsavo.mimi.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsavo.mimi.R;

import java.util.List;

public class LabelListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Starts at -1 until setmPosition is called.
     */
    private int mPosition = -1;

    public LabelListAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    /**
     * Stores the chosen position and calls notifyDataSetChanged, which rebinds every visible row.
     */
    public void setmPosition(int position) {
        mPosition = position;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        if (item == null) {
            return;
        }
        helper.setText(R.id.label_tv, item);
    }
}
