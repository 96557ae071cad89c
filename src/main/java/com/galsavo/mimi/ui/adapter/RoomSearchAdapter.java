/*
 * Binds room search results into list rows and uses Glide to load three images per row: the room
 * cover with rounded corners, a type icon used as the type label's background, and an animated
 * online indicator. The text fields come straight from the bean, and the lock icon appears when
 * the password field is non-zero. The type label carries the bound bean as a view tag, so an icon
 * load that finishes after the row was recycled does not paint over another room.
 */
package com.galsavo.mimi.ui.adapter;

import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsavo.mimi.R;
import com.galsavo.mimi.ui.bean.SearchRoomBean;

import java.util.List;

public class RoomSearchAdapter extends BaseQuickAdapter<SearchRoomBean.DataBean, BaseViewHolder> {

    public RoomSearchAdapter(List<SearchRoomBean.DataBean> data) {
        super(R.layout.item_index_room_list, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final SearchRoomBean.DataBean bean) {
        // A null item leaves the row's views as they were from their previous binding.
        if (bean == null)
            return;

        helper.setText(R.id.tv_index_room_name, bean.getRoom_name())
                .setText(R.id.tv_index_room_id, mContext.getResources().getString(R.string.room_id, bean.getRoom_unique_id()))
                .setText(R.id.tv_index_room_type, bean.getRoom_type_name())
                .setText(R.id.tv_index_room_hot, bean.getRoom_hot() + ""
                );
        // Any non-zero value shows the lock, negative ones included.
        if (bean.getRoom_password() != 0) {
            helper.getView(R.id.iv_index_room_lock).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.iv_index_room_lock).setVisibility(View.GONE);
        }

        // The corner radius is 15dp converted to pixels for the current screen density, for
        // example 45 px at density 3.0. The int cast drops any fraction.
        Glide.with(mContext).load(bean.getRoom_image()).
                transform(new RoundedCorners((int) TypedValue.
                        applyDimension(TypedValue.COMPLEX_UNIT_DIP,15f,
                                mContext.getResources().getDisplayMetrics())
                )).into((ImageView) helper.getView(R.id.iv_index_room_image));

        // Using the view's own id as the tag key records which bean this row last bound, for the
        // check in the callback below.
        helper.getView(R.id.tv_index_room_type).setTag(R.id.tv_index_room_type, bean);
        Glide.with(mContext).load(bean.getType_ico())
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // This is an identity comparison. If the row was rebound to another bean
                        // while the load ran, the drawable is dropped.
                        if (helper.getView(R.id.tv_index_room_type).getTag(R.id.tv_index_room_type) == bean)
                            helper.getView(R.id.tv_index_room_type).setBackground(resource);
                    }
                });

        Glide.with(mContext).load(R.mipmap.index_room_online_gif).into((ImageView) helper.getView(R.id.tv_index_room_hot_img));

    }

}
