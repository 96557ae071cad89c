/*
 * Binds activity posts into list rows through BaseQuickAdapter's convert. It sets the text fields,
 * a name colour by VIP level, a gender badge, a like icon and the chat button's visibility. Each
 * row also gets a nested three-column grid of images. Taps on the chat button, like count and
 * avatar are handed to the host as child clicks. Taps on a grid image open ImagePreviewActivity at
 * that index.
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
import com.galsavo.mimi.http.glide.GlideApp;
import com.galsavo.mimi.other.GetTimeAgo;
import com.galsavo.mimi.sp.SpConfigUtils;
import com.galsavo.mimi.ui.activity.ImagePreviewActivity;
import com.galsavo.mimi.ui.bean.MineActivesBean;

import java.util.List;

/**
 * 约会列表的adapter
 */
public class DynActivesAdapter extends BaseQuickAdapter<MineActivesBean.DataBean, BaseViewHolder> {
    /**
     * These two fields are overwritten on every convert call, so they only ever point at the grid
     * and adapter of the row bound last.
     */
    private RecyclerView nilDynamicNineImage;
    private ImageViewAdapter imageViewAdapter;

    public DynActivesAdapter(int layoutResId, @Nullable List<MineActivesBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MineActivesBean.DataBean item) {
        if (item == null) {
            return;
        }
        // The note name is shown when it is non-empty, otherwise the nickname. Age and likes are
        // joined with "" so they are passed as text rather than as an int. createtime is seconds,
        // turned into milliseconds before the relative-time text is made.
        helper.setText(R.id.tv_activity_name, !TextUtils.isEmpty(item.getNotename()) ?
                item.getNotename() : item.getNickname())
                .setText(R.id.tv_activity_time, GetTimeAgo.getTimeAgo(item.getCreatetime() * 1000L))
                .setText(R.id.tv_activity_act_theme, item.getAct_theme())
                .setText(R.id.tv_activity_act_time, item.getAct_time())
                .setText(R.id.tv_activity_act_object, item.getAct_other())
                .setText(R.id.tv_activity_list_age_sex, item.getAge() + "")
                .setText(R.id.tv_activity_list_like, item.getLikes() + "");

        // Any VIP level above 0 gives the red name, and 0 or below gives black. Both branches set
        // a colour because reused rows would otherwise keep the old one.
        if (item.getVip_level() > 0) {
            helper.setTextColor(R.id.tv_activity_name, Color.parseColor("#d6212f"));
        } else {
            helper.setTextColor(R.id.tv_activity_name, Color.parseColor("#000000"));
        }

        GlideApp.with(mContext).load(item.getAvatar()).circleCrop().into((ImageView) helper.getView(R.id.iv_activity_avatar));

        // Gender 1 gets the women badge background, and every other value gets the men badge.
        if (item.getGender() == 1) {
            helper.getView(R.id.tv_activity_list_age_sex).setBackgroundResource(R.mipmap.arrow_women_ic);
        } else {
            helper.getView(R.id.tv_activity_list_age_sex).setBackgroundResource(R.mipmap.arrow_men_ic);
        }

        // The current user's own posts drop the chat button entirely. For others, CardConfig.isVis
        // decides between VISIBLE and INVISIBLE, where INVISIBLE still keeps the button's space in
        // the layout.
        if (item.getUser_id() == SpConfigUtils.getUserId()) {
            helper.getView(R.id.tv_activity_open_box).setVisibility(View.GONE);
        } else {
            if (CardConfig.isVis) {
                helper.getView(R.id.tv_activity_open_box).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.tv_activity_open_box).setVisibility(View.INVISIBLE);
            }
        }

        // The label is set on every bind, whether or not the button is shown.
        helper.setText(R.id.tv_activity_open_box, "私聊ta");

        Drawable drawableLeft;
        // is_like 0 selects the not-liked icon, and any other value selects the liked one. The
        // icon is drawn at the left of the like count.
        if (item.getIs_like() == 0) {
            drawableLeft = mContext.getResources().getDrawable(R.mipmap.arrow_praise_no);
        } else {
            drawableLeft = mContext.getResources().getDrawable(R.mipmap.arrow_praise_yes);
        }
        ((TextView) helper.getView(R.id.tv_activity_list_like)).setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);


        //循环嵌套
        nilDynamicNineImage = helper.getView(R.id.dyn_actives_image_rv);
        // A new three-column grid manager is set on every bind, replacing the one from the row's
        // previous use.
        nilDynamicNineImage.setLayoutManager(new GridLayoutManager(mContext, 3));

        // A fresh ImageViewAdapter wraps this item's image URL list for each bind.
        imageViewAdapter = new ImageViewAdapter(R.layout.item_image_10, item.getImages_url());
        nilDynamicNineImage.setAdapter(imageViewAdapter);
        imageViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The listener captures this row's item, so the preview opens its own URL list at
                // the tapped position.
                ImagePreviewActivity.start(mContext, item.getImages_url(), position);
            }
        });
        // These three views report taps through the host's child-click listener instead of
        // handling them here.
        helper.addOnClickListener(R.id.tv_activity_open_box, R.id.tv_activity_list_like,R.id.iv_activity_avatar);
    }
}
