/*
 * Binds a user's activity posts: title, time, tag, open count and a creation time converted from
 * seconds, plus an image grid in a NineImageLayout. Each bind gives the grid a fresh anonymous
 * NineImageAdapter that reads directly from the item's images_url list, and the grid is hidden
 * when that list is empty. A single image is also loaded as a bitmap so its real width and height
 * can size the layout through setSingleImage. Several images are center-cropped with rounded
 * corners instead. Tapping an image opens ImagePreviewActivity at that position.
 */
package com.galsavo.mimi.ui.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsavo.mimi.R;
import com.galsavo.mimi.http.glide.GlideApp;
import com.galsavo.mimi.ui.activity.ImagePreviewActivity;
import com.galsavo.mimi.ui.bean.MineActivesBean;
import com.galsavo.mimi.widget.NineImageLayout;

import java.util.List;

public class MineActivesAdapter extends BaseQuickAdapter<MineActivesBean.DataBean, BaseViewHolder> {

    /**
     * Reassigned on each bind, so it refers to the row bound most recently.
     */
    private NineImageLayout nilActivityNineImage;

    public MineActivesAdapter(int layoutResId, List<MineActivesBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MineActivesBean.DataBean item) {
        if (item == null) {
            return;
        }
        helper.setText(R.id.actives_title, item.getAct_theme())
                .setText(R.id.actives_time, item.getAct_time())
                .setText(R.id.actives_tag, item.getAct_other())
                .setText(R.id.mine_actives_open_num, ""+item.getOpen_nums())
                .setText(R.id.mine_actives_time, TimeUtils.millis2String(item.getCreatetime() * 1000L));
        nilActivityNineImage = helper.getView(R.id.nil_activity_nine_image);
        // the async image callback must resize this row's layout, not whichever row was bound last
        final NineImageLayout nineImageLayout = nilActivityNineImage;
        // images_url must not be null, since isEmpty is called on it directly.
        if (item.getImages_url().isEmpty()) {
            nilActivityNineImage.setVisibility(View.GONE);
        } else {
            nilActivityNineImage.setVisibility(View.VISIBLE);
            nilActivityNineImage.setAdapter(new NineImageAdapter() {
                @Override
                public int getItemCount() {
                    // Reads the item's list each time it is asked, so the count follows that
                    // list's current size.
                    return item.getImages_url().size();
                }

                @Override
                public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, int pos) {
                    // Inflated without attaching, so the returned view is left for the grid to
                    // add.
                    return layoutInflater.inflate(R.layout.item_img_layout, viewGroup, false);
                }

                @Override
                public void bindView(View view, int pos) {
                    ImageView imageView = view.findViewById(R.id.iv_image_show_image);
                    GlideApp.with(mContext)
                            .load(item.getImages_url().get(pos))
                            .into(imageView);
                    // For a lone image, the bitmap's size is passed to setSingleImage so the tile
                    // is sized from the picture's own dimensions; the dp_10 dimension, converted
                    // to pixels, is the corner radius.
                    if (item.getImages_url().size() == 1) {
                        GlideApp.with(mContext)
                                .asBitmap()
                                .load(item.getImages_url().get(pos))
                                .transform(new MultiTransformation(
                                        new CenterCrop(),
                                        new RoundedCorners((int) mContext.getResources().getDimension(R.dimen.dp_10))))
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                        int width = resource.getWidth();
                                        int height = resource.getHeight();
                                        nineImageLayout.setSingleImage(width,height,imageView);
                                    }
                                });
                    } else {
                        // For several images, each cell is center-cropped and then rounded with
                        // the same radius.
                        GlideApp.with(mContext)
                                .load(item.getImages_url().get(pos))
                                .transform(new MultiTransformation(
                                        new CenterCrop(),
                                        new RoundedCorners((int) mContext.getResources().getDimension(R.dimen.dp_10))))
                                .into(imageView);
                    }
                }

                @Override
                public void OnItemClick(int pos, View view) {
                    // Calls the base implementation first, then opens the preview on the tapped
                    // index.
                    super.OnItemClick(pos, view);
                    ImagePreviewActivity.start(mContext, item.getImages_url(), pos);
                }
            });
        }
        // Registers the more button with the adapter's OnItemChildClickListener, which receives
        // the row position.
        helper.addOnClickListener(R.id.actives_list_more);
    }
}
