/*
 * Binds one video post per row with the same fields, badges, like icon, chat-button rule and
 * three-column grid as the photo feed adapter. The one difference is the grid tap. Any tapped cell
 * opens VideoListActivity with the first entry of images_url and index 0. Chat-button taps are
 * registered for the hosting screen's child-click handling.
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
import com.galsavo.mimi.ui.activity.VideoListActivity;

import java.util.List;

public class PersonalVideoDynamicAdapter extends BaseQuickAdapter<DynamicListApi.Bean.DynamicData, BaseViewHolder> {

    /**
     * Replaced on each convert; they refer only to the most recently bound row.
     */
    private RecyclerView nilDynamicNineImage;
    private ImageViewAdapter imageViewAdapter;

    public PersonalVideoDynamicAdapter(int layoutResId, @Nullable List<DynamicListApi.Bean.DynamicData> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, DynamicListApi.Bean.DynamicData item) {
        // A null item returns before anything is set, leaving stale recycled content.
        if(null == item){
            return;
        }
        helper.setText(R.id.tv_dynamic_name,item.getNickname())
                .setText(R.id.tv_dynamic_list_age_sex,"" + item.getAge())
                .setText(R.id.tv_dynamic_list_cotent,item.getContent())
                .setText(R.id.tv_dynamic_list_like,"" + item.getLikes()) ;

        GlideApp.with(mContext)
                .load(item.getAvatar())
                .circleCrop()
                .into((ImageView) helper.getView(R.id.iv_dynamic_avatar));

        // Only openswitch 1 reveals the address; otherwise the hidden label is shown, followed by
        // the time from createtime times 1000.
        if(item.getOpenswitch()==1){
            helper.setText(R.id.tv_dynamic_time,item.getAddress()+" \u2022 "+ GetTimeAgo.getTimeAgo(item.getCreatetime()*1000));
        }else {
            helper.setText(R.id.tv_dynamic_time,"保密"+" \u2022 "+ GetTimeAgo.getTimeAgo(item.getCreatetime()*1000));
        }

        // Only gender 1 maps to the women badge; any other value uses the men badge.
        if(item.getGender()==1){
            helper.getView(R.id.tv_dynamic_list_age_sex).setBackgroundResource(R.mipmap.arrow_women_ic);
        }else{
            helper.getView(R.id.tv_dynamic_list_age_sex).setBackgroundResource(R.mipmap.arrow_men_ic);
        }

        Drawable drawable;
        // Zero means not liked; any nonzero value shows the liked icon.
        if(item.getIs_like() == 0){
            drawable = mContext.getResources().getDrawable(R.mipmap.arrow_praise_no);
        }else {
            drawable = mContext.getResources().getDrawable(R.mipmap.arrow_praise_yes);
        }

        helper.setText(R.id.tv_dynamic_open_box, "私聊ta");
        // The chat button is visible only when CardConfig.isVis holds and the post's author is not
        // the stored user.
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
        // The grid gets a new layout manager and adapter on every bind, so recycled rows never
        // keep another post's cells.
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
                // The tapped position is ignored: every cell passes element 0 of images_url, so an
                // empty list would throw here.
                VideoListActivity.start(mContext, item.getImages_url().get(0), 0);

            }
        });
        helper.addOnClickListener(R.id.tv_dynamic_open_box);
    }

}
