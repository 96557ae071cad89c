/*
 * Shows a bottom-anchored card dialog that presents one of four purchasable props, and reports the
 * user's taps back to the caller. The Builder inflates the layout and keeps references to its
 * views. setIndex then fills those views with the chosen card's title, description, prices, button
 * label, icon, background and button color. Clicks on the open button, the city picker button and
 * the state text are routed through onClick to the matching OnListener callback. isOpenBox has to
 * be set before setIndex, because setIndex reads it when building card 0.
 */
package com.galsavo.mimi.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.hjq.base.BaseDialog;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.galsavo.mimi.R;
import com.galsavo.mimi.aop.SingleClick;
import com.galsavo.mimi.app.CardConfig;

public class PropsCardDialog {

    /**
     * Every callback receives the dialog the builder produced and has an empty default, so a
     * caller overrides only the taps it cares about. onClick below maps the open button, city
     * button and state text to onOpen, onCity and onCardInfo.
     */
    public interface OnListener<T> {

        /**
         * 点击取消
         */
        default void onCancel(BaseDialog dialog){}

     //点击开启
        default void onOpen(BaseDialog dialog) { }

        //点击选择城市
        default void onCity(BaseDialog dialog) { }

        //点击查看卡片介绍
        default void onCardInfo(BaseDialog dialog){ }
    }

    public static final class Builder
            extends BaseDialog.Builder<Builder>{

        private AppCompatTextView tvPropsCardTitle;
        private AppCompatTextView tvPropsCardContent;
        private ShapeTextView tvPropsCardCity;
        private AppCompatTextView tvPropsCardPrice;
        private AppCompatTextView tv_props_card_state;
        private AppCompatTextView tvPropsCardOriginalPrice;
        private ShapeTextView tvPropsCardBtnCity;
        private ShapeTextView tvPropsCardBtn;
        private AppCompatTextView tvPropsCardRemark;
        private RelativeLayout rlPropsCard;
        private AppCompatTextView prop_card_title;
        private ShapeLinearLayout viewPropsCardCity;
        private AppCompatImageView ivPropsCardIcon;
        private OnListener mListener;
        /**
         * Only setIndex(0) reads this, comparing it with "0": "0" picks the free first-open button
         * label and any other value picks the regular label. It must therefore be set before
         * setIndex, and it must not be null at that point because it is the receiver of equals.
         */
        private  String isOpenBox = "0";

        public  Builder isOpenBox( String isOpenBox){
            this.isOpenBox = isOpenBox;
            return this;
        }

        /**
         * The layout is inflated first so that every findViewById below resolves against it. The
         * three views registered at the end are the only ones whose clicks reach onClick. The
         * dialog slides in from, and sits at, the bottom of the screen.
         */
        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_props_card);
            setAnimStyle(BaseDialog.ANIM_BOTTOM);
            setGravity(Gravity.BOTTOM);

            tvPropsCardTitle = findViewById(R.id.tv_props_card_title);
            tvPropsCardContent = findViewById(R.id.tv_props_card_content);
            tvPropsCardCity = findViewById(R.id.tv_props_card_city);
            tvPropsCardPrice = findViewById(R.id.tv_props_card_price);
            tv_props_card_state = findViewById(R.id.tv_props_card_state);
            tvPropsCardOriginalPrice = findViewById(R.id.tv_props_card_original_price);
            viewPropsCardCity = findViewById(R.id.view_props_card_city);
            tvPropsCardBtnCity = findViewById(R.id.tv_props_card_btn_city);
            tvPropsCardBtn = findViewById(R.id.tv_props_card_btn);
            tvPropsCardRemark = findViewById(R.id.tv_props_card_remark);
            ivPropsCardIcon = findViewById(R.id.iv_props_card_icon);
            rlPropsCard = findViewById(R.id.rl_props_card);
            prop_card_title = findViewById(R.id.prop_card_title);
            setOnClickListener(tvPropsCardBtnCity,tvPropsCardBtn,tv_props_card_state);
        }

        /**
         * Overwrites only the city button's label. setIndex(2) writes that button's default label,
         * so calling setIndex(2) afterwards replaces any text set here.
         */
        public void setText(String s){
            tvPropsCardBtnCity.setText(s);
        }


        /**
         * Stored as given; with no listener set, every branch of onClick returns without effect.
         */
        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }



        /**
         *  0 宇宙良缘   1 同城盒   2 定位盒   3 透视卡
         */
        public Builder setIndex(int index){

            // Each case rewrites the same views, so calling setIndex again fully replaces the
            // previous card's texts, images and button color. An index outside 0 to 3 matches no
            // case and leaves the views as they were. The cases are ordered 0, 2, 1, 3, which
            // changes nothing at runtime.
            switch (index){
                case 0:  //宇宙卡
                    tvPropsCardTitle.setText("宇宙良缘");
                    prop_card_title.setText("宇宙良缘");
                    tvPropsCardContent.setText("全网活跃的ta");
                    // Prices are plain string concatenation of the configured value with the
                    // per-use suffix. For example, a configured value of 30 reads "30钻/次", and an
                    // original price of 30 reads "原价30钻/次".
                    tvPropsCardPrice.setText(CardConfig.magic_card + "钻/次");
                    tvPropsCardOriginalPrice.setText("原价" + CardConfig.magic_card_prime + "钻/次");
                    if (isOpenBox.equals("0"))
                        tvPropsCardBtn.setText("新手免费开启");
                    else
                        tvPropsCardBtn.setText("开启宇宙良缘");
                    tvPropsCardRemark.setText("破冰聊天不尴尬，ta很会撩哦！");
                    // Only index 1 shows the city label, and only index 2 shows the city picker
                    // row; indexes 0 and 3 hide both.
                    tvPropsCardCity.setVisibility(View.GONE);
                    viewPropsCardCity.setVisibility(View.GONE);
                    ivPropsCardIcon.setImageResource(R.mipmap.props_card_hint_ico);
                    rlPropsCard.setBackgroundResource(R.mipmap.props_card_hint_bg);
                    tvPropsCardBtn.setTextColor(Color.parseColor("#FFAF02"));
                    break;
                case 2: //定位卡
                    tvPropsCardTitle.setText("定位盒");
                    prop_card_title.setText("定位盒");
                    tvPropsCardContent.setText("切换城市邂逅远方的ta");
                    tvPropsCardPrice.setText(CardConfig.location_card + "钻/次");
                    tvPropsCardOriginalPrice.setText("原价" + CardConfig.location_card_prime + "钻/次");
                    tvPropsCardBtn.setText("开启定位良缘");
                    tvPropsCardRemark.setText("指定城市良缘");
                    tvPropsCardCity.setVisibility(View.GONE);
                    viewPropsCardCity.setVisibility(View.VISIBLE);
                    tvPropsCardBtnCity.setText("选择定位");
                    ivPropsCardIcon.setImageResource(R.mipmap.props_card_location_ico);
                    rlPropsCard.setBackgroundResource(R.mipmap.props_card_location_bg);
                    tvPropsCardBtn.setTextColor(Color.parseColor("#0CE1A7"));
                    break;
                case 1://同城卡
                    tvPropsCardTitle.setText("同城盒");
                    prop_card_title.setText("同城盒");
                    tvPropsCardContent.setText("开启同城的良缘");
                    tvPropsCardPrice.setText(CardConfig.city_card + "钻/次");
                    tvPropsCardOriginalPrice.setText("原价" + CardConfig.city_card_prime + "钻/次");
                    tvPropsCardBtn.setText("开启同城良缘");
                    tvPropsCardRemark.setText("开启失败不扣除钻石，VIP每日6张同城卡");
                    tvPropsCardCity.setVisibility(View.VISIBLE);
                    viewPropsCardCity.setVisibility(View.GONE);
                    ivPropsCardIcon.setImageResource(R.mipmap.props_card_city_ico);
                    rlPropsCard.setBackgroundResource(R.mipmap.props_card_city_bg);
                    tvPropsCardBtn.setTextColor(Color.parseColor("#00B3FF"));
                    break;
                case 3: //透视卡
                    tvPropsCardTitle.setText("透视卡");
                    prop_card_title.setText("透视卡");
                    tvPropsCardContent.setText("信息一览无余，开不开随你~");
                    tvPropsCardPrice.setText(CardConfig.perspective_card + "钻/次");
                    tvPropsCardOriginalPrice.setText("原价" + CardConfig.perspective_card_prime + "钻/次");
                    tvPropsCardBtn.setText("透视良缘");
                    tvPropsCardRemark.setText("透视后，开启良缘享受8折优惠");
                    tvPropsCardCity.setVisibility(View.GONE);
                    viewPropsCardCity.setVisibility(View.GONE);
                    ivPropsCardIcon.setImageResource(R.mipmap.props_card_pers_ico);
                    rlPropsCard.setBackgroundResource(R.mipmap.props_card_pers_bg);
                    tvPropsCardBtn.setTextColor(Color.parseColor("#C94EF1"));
                    break;
            }
            return this;
        }

        /**
         * Matches the tapped view by identity against the three registered views. Each branch
         * checks for a listener first, so without one the tap is ignored. getDialog() hands over
         * the dialog this builder created.
         */
        @SingleClick
        @Override
        public void onClick(View view) {
           if (view == tvPropsCardBtn){
               if (mListener == null) {return;}
               mListener.onOpen(getDialog());
           }else if (view ==  tvPropsCardBtnCity){
               if (mListener == null) {return;}
               mListener.onCity(getDialog());
           }else if (view ==  tv_props_card_state){
               if (mListener == null) {return;}
               mListener.onCardInfo(getDialog());
           }
        }
    }
}
