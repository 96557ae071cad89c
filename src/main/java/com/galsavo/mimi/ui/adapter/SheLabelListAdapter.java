/*
 * Displays label strings, each on a shape layout whose solid fill takes a colour from
 * OtherUtil.getRandomColor on every bind. The caller supplies the layout id, and that layout must
 * contain the label text view and the shape root used here. Setting the position calls
 * notifyDataSetChanged, which rebinds every visible row.
 */
package com.galsavo.mimi.ui.adapter;

import android.graphics.Color;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.galsavo.mimi.R;
import com.galsavo.mimi.other.OtherUtil;

import java.util.List;

public class SheLabelListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private int mPosition = -1;
    public SheLabelListAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    /**
     * Every rebound row picks a fresh random colour, so calling this recolours all visible labels.
     */
    public void setmPosition(int mPosition) {
        this.mPosition = mPosition;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        if (item == null)
            return;
        // Color.parseColor throws if the returned string is not a colour it accepts. The new
        // colour shows only once intoBackground applies the builder to the layout.
        helper.setText(R.id.label_tv, item);
        // Random background colour for each label
        ((ShapeLinearLayout) helper.getView(R.id.center_label_root_sl))
                .getShapeDrawableBuilder()
                .setSolidColor(Color.parseColor(OtherUtil.getRandomColor()));
        ((ShapeLinearLayout) helper.getView(R.id.center_label_root_sl)).getShapeDrawableBuilder().intoBackground();
    }
}
