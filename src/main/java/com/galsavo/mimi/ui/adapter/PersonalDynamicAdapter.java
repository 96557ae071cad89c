/*
 * Binds one post per row through BaseQuickAdapter's convert. Each row gets the name, age, text,
 * like count, round avatar and a location-or-hidden label with relative time. It also sets a
 * gender badge, a like icon, a private-chat button and a nested three-column image grid. Tapping a
 * grid image opens ImagePreviewActivity with the post's whole image list and the tapped index.
 * Taps on the chat button are only registered through addOnClickListener, for the hosting screen's
 * child-click handling.
 */
package com.galsavo.mimi.ui.adapter;

import android.graphics.drawable.Drawable;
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

public class PersonalDynamicAdapter extends BaseQuickAdapter<DynamicListApi.Bean.DynamicData, BaseViewHolder> {

    /**
     * Overwritten on every convert, so these hold only the grid and adapter of the row bound last.
     */
    private RecyclerView nilDynamicNineImage;
    private ImageViewAdapter imageViewAdapter;

    public PersonalDynamicAdapter(int layoutResId, @Nullable List<DynamicListApi.Bean.DynamicData> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, DynamicListApi.Bean.DynamicData item) {
        // A null item leaves the recycled row showing whatever it was last bound to.
        if(null == item){
            return;
        }
            // Prefixing with "" turns the values into strings, so the setText overload taking text
            // is used.
            helper.setText(R.id.tv_dynamic_name,item.getNickname())
                    .setText(R.id.tv_dynamic_list_age_sex,"" + item.getAge())
                    .setText(R.id.tv_dynamic_list_cotent,item.getContent())
                    .setText(R.id.tv_dynamic_list_like,"" + item.getLikes()) ;


            GlideApp.with(mContext)
                    .load(item.getAvatar())
                    .circleCrop()
                    .into((ImageView) helper.getView(R.id.iv_dynamic_avatar));

            // Only openswitch 1 shows the address; any other value shows the hidden label.
            // createtime is multiplied by 1000 before it goes to GetTimeAgo.
            if(item.getOpenswitch()==1){
                helper.setText(R.id.tv_dynamic_time,item.getAddress()+" \u2022 "+ GetTimeAgo.getTimeAgo(item.getCreatetime()*1000));
            }else {
                helper.setText(R.id.tv_dynamic_time,"保密"+" \u2022 "+ GetTimeAgo.getTimeAgo(item.getCreatetime()*1000));
            }

            // Gender 1 gets the women badge; every other value, including unset, gets the men
            // badge.
            if(item.getGender()==1){
                helper.getView(R.id.tv_dynamic_list_age_sex).setBackgroundResource(R.mipmap.arrow_women_ic);
            }else{
                helper.getView(R.id.tv_dynamic_list_age_sex).setBackgroundResource(R.mipmap.arrow_men_ic);
            }

        Drawable drawable;
        // is_like 0 picks the not-liked icon; any other value picks the liked one.
        if(item.getIs_like() == 0){
            drawable = mContext.getResources().getDrawable(R.mipmap.arrow_praise_no);
        }else {
            drawable = mContext.getResources().getDrawable(R.mipmap.arrow_praise_yes);
        }

        helper.setText(R.id.tv_dynamic_open_box, "私聊ta");
        // The chat button shows only when CardConfig.isVis is true and the post's user_id differs
        // from the stored user id.
        if(CardConfig.isVis){
            if(item.getUser_id() == SpConfigUtils.getUserId()){
                helper.getView(R.id.tv_dynamic_open_box).setVisibility(View.GONE);
            }else {
                helper.getView(R.id.tv_dynamic_open_box).setVisibility(View.VISIBLE);
            }
        }else{
            helper.getView(R.id.tv_dynamic_open_box).setVisibility(View.GONE);
        }

        ((TextView)helper.getView(R.id.tv_dynamic_list_like))
                .setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
        nilDynamicNineImage = helper.getView(R.id.new_dyn_image_rv);
        // A new layout manager and image adapter are built on each bind, so a recycled grid never
        // keeps the previous post's images.
        nilDynamicNineImage.setLayoutManager(new GridLayoutManager(mContext, 3));
        //1.创建适配器
        //2.设置数据
        //设置adapter
        imageViewAdapter = new ImageViewAdapter(R.layout.item_image_10, item.getImages_url());
        nilDynamicNineImage.setAdapter(imageViewAdapter);
        //设置监听事件
        imageViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position is the index inside this post's image list, so the preview opens at the
                // tapped picture.
                ImagePreviewActivity.start(mContext,item.getImages_url(),position );

            }
        });
        helper.addOnClickListener(R.id.tv_dynamic_open_box);


    }

}
