/*
 * Shows a chat-style sequence of text bubbles, choosing the left or right bubble layout from each
 * entity's itemType. Each bubble shows its content and an optional tip line that is visible only
 * when tips is non-empty.
 */
package com.galsavo.mimi.ui.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsavo.mimi.R;
import com.galsavo.mimi.ui.MakeBoxEntity;

import java.util.List;

public class MakeBoxAdapter extends BaseMultiItemQuickAdapter<MakeBoxEntity, BaseViewHolder> {


    public MakeBoxAdapter(List<MakeBoxEntity> data) {
        super(data);
        // 1: left bubble, 2: right bubble
        addItemType(1, R.layout.item_make_box_left);
        addItemType(2, R.layout.item_make_box_right);
    }

    @Override
    protected void convert(BaseViewHolder helper, MakeBoxEntity item) {
        if (item == null) {
            return;
        }
        // An itemType other than 1 or 2 matches no case, so nothing is written to the row.
        switch (item.itemType) {
            case 1:
                helper.setText(R.id.left_tv, item.content);
                // Visibility is set in both branches because rows are recycled; without the GONE
                // branch, a reused bubble could still show the tip of an earlier item.
                if (!TextUtils.isEmpty(item.tips)) {
                    helper.getView(R.id.left_tips).setVisibility(View.VISIBLE);
                    helper.setText(R.id.left_tips, item.tips);
                } else {
                    helper.getView(R.id.left_tips).setVisibility(View.GONE);
                }
                break;
            case 2:
                helper.setText(R.id.right_tv, item.content);
                if (!TextUtils.isEmpty(item.tips)) {
                    helper.getView(R.id.right_tips).setVisibility(View.VISIBLE);
                    helper.setText(R.id.right_tips, item.tips);
                } else {
                    helper.getView(R.id.right_tips).setVisibility(View.GONE);
                }
                break;
        }
    }
}
