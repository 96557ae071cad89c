/*
 * Shows each string in the list as one tag row. The item_dynamic_tag layout is fixed in the
 * constructor, so callers pass only the data.
 */
package com.galsavo.mimi.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsavo.mimi.R;

import java.util.List;

public class DynamicActiviesTagsAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public DynamicActiviesTagsAdapter(@Nullable List<String> data) {
        super(R.layout.item_dynamic_tag, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // A null tag is skipped, leaving whatever text the reused row had before.
        if (item == null) {
            return;
        }
        helper.setText(R.id.tv_tag_name, item);

    }
}
