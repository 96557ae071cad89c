/*
 * Draws one chat row for a custom message, either as a gift card or as a failed-send notice asking
 * the user to recharge diamonds. The three overrides are EaseChatRow hooks: onInflateView picks
 * the sent or received layout, onFindViewById binds the views, and onSetUpView reads the body and
 * its params to fill them. Setup relies on the fields bound by onFindViewById, so it must run
 * after it. The two modes swap by toggling gift_rl and recharge_tips_sl between VISIBLE and GONE.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.utils.EaseCustomType;

import java.util.HashMap;
import java.util.Map;

public class EaseChatRowGift extends EaseChatRow {
    
    private ImageView ease_gift_iv;//图片
    private TextView ease_gift_name;//名称
    private TextView ease_gift_number;//数量
    private TextView ease_gift_sy;//收益
    private TextView tv_room_gift_cp;//cp
    /**
     * Container of the gift card, shown only for gift events.
     */
    private RelativeLayout gift_rl;
    
    private ShapeLinearLayout recharge_tips_sl;//充值提示
    private TextView send_error_tips_tv;//failed tips
    private TextView send_error_price_tv;
    
    /**
     * Replaced with the current message's body on each onSetUpView.
     */
    private EMCustomMessageBody customMessageBody;

    public EaseChatRowGift(Context context, boolean showSenderType) {
        super(context, showSenderType);
    }

    public EaseChatRowGift(Context context, EMMessage message, int position, Object adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        // A false showSenderType selects the received layout and a true one the sent layout, so
        // every view id used below must exist in both.
        inflater.inflate(!showSenderType ? R.layout.ease_row_received_gift_message : R.layout.ease_row_send_gift_message, this);
    }

    @Override
    protected void onFindViewById() {
        ease_gift_iv = findViewById(R.id.ease_gift_iv);
        ease_gift_name = findViewById(R.id.ease_gift_name);
        ease_gift_number = findViewById(R.id.ease_gift_number);
        tv_room_gift_cp = findViewById(R.id.tv_room_gift_cp);
        ease_gift_sy = findViewById(R.id.ease_gift_sy);
        gift_rl = findViewById(R.id.gift_rl);

        recharge_tips_sl = findViewById(R.id.recharge_tips_sl);
        send_error_tips_tv = findViewById(R.id.send_error_tips_tv);
        send_error_price_tv = findViewById(R.id.send_error_price_tv);
    }

    @Override
    protected void onSetUpView() {
        // The cast assumes a custom body; any other body type throws ClassCastException.
        customMessageBody = (EMCustomMessageBody) message.getBody();
        Map<String,String> customArgs = new HashMap<>();
        Map<String,String> params = customMessageBody.getParams();

        // Any event other than gift_event, recharge_event included, falls to the recharge notice
        // branch.
        if(customMessageBody.event().equals(EaseCustomType.EaseCustomMsgEvent.GIFT_EVENT)) {//礼物消息
            gift_rl.setVisibility(View.VISIBLE);
            recharge_tips_sl.setVisibility(View.GONE);
            // With null params the gift views keep whatever text and image they already held.
            if (params != null) {
                //礼物名字
                String gift_name = params.get(EaseCustomType.EaseCustomMsgKey.GIFT_NAME);
                ease_gift_name.setText(gift_name);
                ease_gift_name.setSelected(true);
                //送几个
                String gift_number = params.get(EaseCustomType.EaseCustomMsgKey.GIFT_NUMBER);
                // A missing count prints as "X null" through string concatenation.
                ease_gift_number.setText("数量： X"+gift_number);
                //收益
                if (!showSenderType) {
                    ease_gift_sy.setVisibility(View.VISIBLE);
                    String gift_price = params.get(EaseCustomType.EaseCustomMsgKey.GIFT_PRICE);
                    if(!TextUtils.isEmpty(gift_price)) {
                        // Receiver earnings are 40% of the price of each gift sent, e.g. two of
                        // price "10" give 8.0. A non-numeric price throws NumberFormatException.
                        double price = 0.4 * Double.parseDouble(gift_price) * (TextUtils.isEmpty(gift_number) ? 1 : Double.parseDouble(gift_number));
                        ease_gift_sy.setText("收益："+price);
                    }else {
                        ease_gift_sy.setVisibility(View.GONE);
                    }
                }else{
                    ease_gift_sy.setVisibility(View.GONE);
                }
                //是否是CP
                String gift_is_cp = params.get(EaseCustomType.EaseCustomMsgKey.GIFT_IS_CP);
                // The CP badge is hidden in every case but keeps its layout space, since INVISIBLE
                // is used rather than GONE.
                tv_room_gift_cp.setVisibility(View.INVISIBLE);
                //礼物图片
                String gift_image_url = params.get(EaseCustomType.EaseCustomMsgKey.GIFT_IMAGE_URL);
                Glide.with(getContext())
                        .load(gift_image_url)
                        .centerCrop()
                        .into(ease_gift_iv);
            }
        }else{
            gift_rl.setVisibility(View.GONE);
            recharge_tips_sl.setVisibility(View.VISIBLE);
            //充值昵称
            String nickName = params != null ? params.get(EaseCustomType.EaseCustomMsgKey.RECHARGE_NICK_NAME) : null;
            send_error_tips_tv.setText("发送失败，与["+nickName+"]的免费消息已用完");

            send_error_price_tv.setMovementMethod(LinkMovementMethod.getInstance());
            // The styled price text comes from setAgreementText.
            send_error_price_tv.setText(setAgreementText());
        }
    }

    /**
     * Builds the fixed recharge notice and colours chars 26 up to 32, which in this string are
     * "3钻石/回合"; the offsets are hard-coded, so editing the sentence means recounting them. With
     * EXCLUSIVE_EXCLUSIVE, text inserted at either edge is not coloured.
     */
    private SpannableStringBuilder setAgreementText() {
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        String begin = "充值钻石可以继续畅聊，对方设置防骚扰，发消息需要消耗3钻石/回合。";
        spannableString.append(begin);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_7FE7F9)), 26, 32, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

}
