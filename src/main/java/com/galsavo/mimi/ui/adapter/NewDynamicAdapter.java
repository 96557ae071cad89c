/*
 * Binds DynamicListApi dynamic posts into a row layout chosen by the caller. Each convert call
 * sets the name, age, content and like count. It also picks a location-or-private time line, the
 * gender badge and the like icon, and shows the open-box button according to ownership and
 * CardConfig.isVis. Images go into a fresh three-column grid whose taps open ImagePreviewActivity.
 * The open-box, like and avatar views are registered as child clicks for the owner to handle.
 */
package com.galsavo.mimi.ui.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsavo.mimi.R;
import com.galsavo.mimi.app.CardConfig;
import com.galsavo.mimi.http.api.DynamicListApi;
import com.galsavo.mimi.http.glide.GlideApp;
import com.galsavo.mimi.other.GetTimeAgo;
import com.galsavo.mimi.sp.SpConfigUtils;
import com.galsavo.mimi.ui.activity.ImagePreviewActivity;

import java.util.List;

public class NewDynamicAdapter extends BaseQuickAdapter<DynamicListApi.Bean.DynamicData, BaseViewHolder> {
    private ImageViewAdapter imageViewAdapter;

    private RecyclerView nilDynamicNineImage;
    /**
     * The layout id comes from the caller, so that layout must contain every view id convert looks
     * up.
     */
    public NewDynamicAdapter(int layoutResId, @Nullable List<DynamicListApi.Bean.DynamicData> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicListApi.Bean.DynamicData data) {
        if (data == null) {
            return;
        }
        // Age and likes are concatenated with an empty string so the text overload of setText is
        // used rather than a resource lookup.
        helper.setText(R.id.tv_dynamic_name, !TextUtils.isEmpty(data.getNotename()) ? data.getNotename() : data.getNickname())
                .setText(R.id.tv_dynamic_list_age_sex, data.getAge() + "")
                .setText(R.id.tv_dynamic_list_cotent, data.getContent())
                .setText(R.id.tv_dynamic_list_like, data.getLikes() + "");

        //头像
        GlideApp.with(mContext).load(data.getAvatar()).circleCrop().into((ImageView) helper.getView(R.id.iv_dynamic_avatar));

        if (data.getVip_level() > 0) {
            helper.setTextColor(R.id.tv_dynamic_name, Color.parseColor("#d6212f"));
        } else {
            helper.setTextColor(R.id.tv_dynamic_name, Color.parseColor("#000000"));
        }

        // openswitch 1 shows the address before the relative time. Any other value shows the fixed
        // 保密 label instead, so the address is not rendered. createtime is multiplied by 1000
        // before GetTimeAgo formats it; for example, 90 becomes 90000.
        if (data.getOpenswitch() == 1) {
            helper.setText(R.id.tv_dynamic_time, data.getAddress() + " • " + GetTimeAgo.getTimeAgo(data.getCreatetime() * 1000));
        } else {
            helper.setText(R.id.tv_dynamic_time, "保密 • " + GetTimeAgo.getTimeAgo(data.getCreatetime() * 1000));
        }

        if (data.getGender() == 1) {
            //女
            helper.getView(R.id.tv_dynamic_list_age_sex).setBackgroundResource(R.mipmap.arrow_women_ic);
        }else{
            helper.getView(R.id.tv_dynamic_list_age_sex).setBackgroundResource(R.mipmap.arrow_men_ic);
        }

        // Only is_like 0 shows the unliked icon, and every other value counts as liked.
        Drawable likeIc;
        if (data.getIs_like() == 0) {
            likeIc = mContext.getResources().getDrawable(R.mipmap.d_zan_no);
        } else {
            likeIc = mContext.getResources().getDrawable(R.mipmap.d_zan_yes);
        }

        // Own posts drop the button entirely. For other users, CardConfig.isVis chooses between
        // shown and INVISIBLE; INVISIBLE hides the button but keeps its space, so the row keeps
        // the same shape.
        if (data.getUser_id() == SpConfigUtils.getUserId()) {
            helper.getView(R.id.tv_dynamic_open_box).setVisibility(View.GONE);
        } else if(CardConfig.isVis){
            helper.getView(R.id.tv_dynamic_open_box).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.tv_dynamic_open_box).setVisibility(View.INVISIBLE);

        }

        // The like icon is drawn to the left of the count at its intrinsic size.
        TextView itemView = helper.getView(R.id.tv_dynamic_list_like);
        itemView.setCompoundDrawablesWithIntrinsicBounds(likeIc, null, null, null);

        // Like the activity list, a new three-column grid and image adapter are attached on each
        // bind, here with the item_image_10 cell layout.
        nilDynamicNineImage = helper.getView(R.id.new_dyn_image_rv);
        nilDynamicNineImage.setLayoutManager(new GridLayoutManager(mContext  , 3));
        imageViewAdapter = new ImageViewAdapter(R.layout.item_image_10 , data.getImages_url());
        nilDynamicNineImage.setAdapter(imageViewAdapter);

        imageViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ImagePreviewActivity.start(mContext, data.getImages_url(), position);
            }
        });

        // One call registers all three ids, and the owner tells them apart by view id in its
        // child-click listener.
        helper.addOnClickListener(R.id.tv_dynamic_open_box, R.id.tv_dynamic_list_like, R.id.iv_dynamic_avatar);
    }
}
