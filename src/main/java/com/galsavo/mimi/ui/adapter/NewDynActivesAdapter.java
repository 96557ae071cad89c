/*
 * Binds activity posts from MineActivesBean.DataBean into the fixed item_dynamic_activies row.
 * Each convert call first fills the text, the name color and the avatar. It then builds two inner
 * lists, each with a fresh adapter: a Flexbox-laid tag list from the comma-separated act_other
 * string, and a three-column image grid. Image taps open ImagePreviewActivity directly. Taps on
 * the open-box button and the avatar are only registered as child clicks for whoever listens on
 * this adapter. The tag, image and RecyclerView fields are overwritten on each bind, so they
 * always refer to the most recently bound row.
 */
package com.galsavo.mimi.ui.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.galsavo.mimi.R;
import com.galsavo.mimi.http.glide.GlideApp;
import com.galsavo.mimi.other.OtherUtil;
import com.galsavo.mimi.sp.SpConfigUtils;
import com.galsavo.mimi.ui.activity.ImagePreviewActivity;
import com.galsavo.mimi.ui.bean.MineActivesBean;

import java.util.ArrayList;
import java.util.List;

public class NewDynActivesAdapter extends BaseQuickAdapter<MineActivesBean.DataBean, BaseViewHolder> {

    private DynamicActiviesTagsAdapter dynamicActiviesTagsAdapter;

    private List<String> mTagList;
    private ImageViewAdapter imageViewAdapter;
    private RecyclerView nilDynamicNineImage;

    /**
     * Uses one fixed row layout, and the list passed in becomes the adapter's data.
     */
    public NewDynActivesAdapter(List<MineActivesBean.DataBean> data) {
        super(R.layout.item_dynamic_activies , data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MineActivesBean.DataBean data) {
        // A null item returns before any view is touched, so a recycled row keeps whatever it
        // showed from its earlier binding.
        if (data == null) {
            return;
        }
        // The note name is used when it is non-empty, and a null or empty note name falls back to
        // the nickname. Concatenating the age with an empty string makes it a CharSequence, so the
        // text overload of setText is chosen.
        helper.setText(R.id.tv_activity_name, !TextUtils.isEmpty(data.getNotename()) ? data.getNotename() : data.getNickname())
                .setText(R.id.tv_activity_act_theme, data.getAct_theme())
                .setText(R.id.tv_activity_act_time, data.getAct_time())
                .setText(R.id.tv_activity_list_age_sex, data.getAge() + "");


        // Any positive vip_level gets the highlight color, and zero or below resets to the plain
        // color. The reset is needed because a recycled row may still carry the other color.
        if (data.getVip_level() > 0) {
            helper.setTextColor(R.id.tv_activity_name, Color.parseColor("#d6212f"));
        } else {
            helper.setTextColor(R.id.tv_activity_name, Color.parseColor("#000000"));
        }

        //头像
        GlideApp.with(mContext).load(data.getAvatar()).circleCrop().into((ImageView) helper.getView(R.id.iv_activity_avatar));

        //随机背景颜色
        ((ShapeLinearLayout)helper.getView(R.id.sl_activity_act)).getShapeDrawableBuilder().setSolidColor(Color.parseColor(OtherUtil.getRandomColor()));
        ((ShapeLinearLayout)helper.getView(R.id.sl_activity_act)).getShapeDrawableBuilder().intoBackground();

        //标签
        if (!TextUtils.isEmpty(data.getAct_other())) {
            // A fresh list and tag adapter are built on every bind. When the tags are empty none
            // of this runs, and the tag list is cleared instead.
            mTagList = new ArrayList<>();
            // Example: "a,b" gives two tags, and "a," gives one because String.split drops
            // trailing empty strings, while ",a" gives an empty first tag. Without a comma, the
            // whole string is the only tag.
            if (data.getAct_other().contains(",")) {
                String[] split = data.getAct_other().split(",");
                for (int i = 0; i < split.length; i++) {
                    mTagList.add(split[i]);
                }
            } else {
                mTagList.add(data.getAct_other());
            }
            // 创建适配器
            dynamicActiviesTagsAdapter = new DynamicActiviesTagsAdapter(mTagList);

            // 创建布局管理器
            FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(mContext);
            // 设置是否允许换行
            flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
            // 设置主轴方向 这里为横向排列
            flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
            // 设置子部件排列方式
            flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);
            //调整主轴对齐方式 这里为左对齐
            flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);

            // 将适配器和布局管理器设置给 RecyclerView
            ((RecyclerView)helper.getView(R.id.rv_activity_act_tag)).setLayoutManager(flexboxLayoutManager);
            ((RecyclerView)helper.getView(R.id.rv_activity_act_tag)).setAdapter(dynamicActiviesTagsAdapter);
        } else {
            ((RecyclerView)helper.getView(R.id.rv_activity_act_tag)).setAdapter(null);
        }

        //性别
        if (data.getGender() == 1) {
            //女
            helper.getView(R.id.tv_activity_list_age_sex).setBackgroundResource(R.mipmap.women);
            helper.setTextColor(R.id.tv_activity_list_age_sex, Color.parseColor("#FFF7779D"));
        }else{
            // Any gender other than 1, including unknown values, falls to the men badge and text
            // color.
            helper.getView(R.id.tv_activity_list_age_sex).setBackgroundResource(R.mipmap.men);
            helper.setTextColor(R.id.tv_activity_list_age_sex, Color.parseColor("#FF71A1F7"));
        }

        // The open-box button is hidden on the signed-in user's own posts, matched against the id
        // SpConfigUtils returns. GONE also removes the button's space from the row.
        if (data.getUser_id() == SpConfigUtils.getUserId()) {
            helper.getView(R.id.tv_activity_open_box).setVisibility(View.GONE);
        } else {
            // Setting VISIBLE explicitly is needed because a recycled row may have been bound to
            // the user's own post before.
            helper.getView(R.id.tv_activity_open_box).setVisibility(View.VISIBLE);
        }

        // A new GridLayoutManager and ImageViewAdapter are attached on every bind. With three
        // columns, three images fill one line and a fourth starts a second.
        nilDynamicNineImage = helper.getView(R.id.dyn_actives_image_rv);
        nilDynamicNineImage.setLayoutManager(new GridLayoutManager(mContext , 3));
        imageViewAdapter = new ImageViewAdapter(R.layout.item_activities_image_10 , data.getImages_url());
        nilDynamicNineImage.setAdapter(imageViewAdapter);

        // The listener captures this bind's data, so the preview gets the tapped row's full image
        // list and the tapped index within it.
        imageViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ImagePreviewActivity.start(mContext, data.getImages_url(), position);
            }
        });



        // These ids are only registered as child clicks. What happens on a tap is decided by the
        // OnItemChildClickListener the owner sets on this adapter.
        helper.addOnClickListener(R.id.tv_activity_open_box);
        helper.addOnClickListener(R.id.iv_activity_avatar);
    }
}
