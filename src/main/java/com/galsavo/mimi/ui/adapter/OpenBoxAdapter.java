/*
 * Shows BoxUserInfoBean entries as boxes, each with a selection marker, a second marker bound to
 * its own index, and either the user's avatar or a placeholder. Callers pass row indexes through
 * the setters, which store them and ask RecyclerView to rebind. convert then compares each row's
 * adapter position with the stored indexes. Opened entries load the avatar with center crop and
 * rounded corners.
 */
package com.galsavo.mimi.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsavo.mimi.R;
import com.galsavo.mimi.http.glide.GlideApp;
import com.galsavo.mimi.ui.bean.BoxUserInfoBean;

import java.util.List;

public class OpenBoxAdapter extends BaseQuickAdapter<BoxUserInfoBean, BaseViewHolder> {
    /**
     * An index of -1 matches no row, so no marker shows until a setter is called.
     */
    private int mPosition = -1;
    private int isNot = -1;

    private int openBoxPosition = -1;

    public OpenBoxAdapter(int layoutResId, @Nullable List<BoxUserInfoBean> data) {
        super(layoutResId, data);
    }

    public void setOpenBoxPosition(int openBoxPosition) {
        this.openBoxPosition = openBoxPosition;
        this.notifyItemChanged(openBoxPosition);
    }

    public void setIsNot(int isNot) {
        this.isNot = isNot;
        this.notifyItemChanged(isNot);
    }

    /**
     * Rebinds every row rather than one, so the previously selected row also loses its marker.
     */
    public void setmPosition(int mPosition) {
        this.mPosition = mPosition;
        this.notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, BoxUserInfoBean data) {
        // Both branches set visibility because rows are recycled and may still show a marker from
        // an earlier binding.
        if (helper.getAdapterPosition() == mPosition) {
            helper.getView(R.id.box_selected).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.box_selected).setVisibility(View.INVISIBLE);
        }

        if (helper.getAdapterPosition() == isNot) {
            helper.getView(R.id.open_box_is_not).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.open_box_is_not).setVisibility(View.INVISIBLE);
        }

        //已开启
        if (data.isOpen()) {
            //加载头像 头像
            GlideApp.with(mContext).load(data.getAvatar())
                    .transform(new MultiTransformation(
                            new CenterCrop(),
                            new RoundedCorners((int) mContext.getResources().getDimension(R.dimen.dp_5))
                    ))
                    .into((ImageView) helper.getView(R.id.open_box_user_icon));
        } else {
            // Unopened entries get the placeholder set explicitly, which replaces any avatar a
            // recycled row was showing.
            helper.setImageResource(R.id.open_box_user_icon, R.mipmap.box_user_bg);
        }

    }
}
