/*
 * Builds the card price list in code rather than from an adapter. initView walks a fixed table of
 * cards and appends three styled TextViews per card to one LinearLayout, while initData only sets
 * the title. Prices are read from the CardConfig fields at the moment the screen is built, so the
 * text shows whatever those fields hold then.
 */
package com.galsavo.mimi.ui.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppActivity;
import com.galsavo.mimi.app.CardConfig;

/**
 * 卡片说明：各类良缘卡的用途与当前价格（价格来自 {@link CardConfig}）。
 */
public final class CardExplainActivity extends AppActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_card_explain;
    }

    @Override
    protected void initView() {
        LinearLayout list = findViewById(R.id.ll_card_explain_list);
        // Each row is {name, description, current price, original price}. Indexes 2 and 3 feed the
        // price line, so a new card must keep this order. Since the entries sit in a String[][],
        // the CardConfig fields must be strings.
        String[][] cards = {
                {"宇宙良缘", "开启全网活跃的ta，破冰聊天不尴尬", CardConfig.magic_card, CardConfig.magic_card_prime},
                {"同城盒", "开启同城的良缘，开启失败不扣除钻石，VIP每日6张同城卡", CardConfig.city_card, CardConfig.city_card_prime},
                {"定位盒", "切换到指定城市，邂逅远方的ta", CardConfig.location_card, CardConfig.location_card_prime},
                {"透视卡", "开启前先看ta的资料，透视后开启良缘享受8折优惠", CardConfig.perspective_card, CardConfig.perspective_card_prime},
                {"提示卡", "猜良缘时排除一个不是ta的良缘", CardConfig.cue_card, CardConfig.cue_card_prime},
                {"高级良缘", "在混入的良缘中猜出ta并开启", CardConfig.advanced_card, CardConfig.advanced_card_prime},
        };
        for (String[] card : cards) {
            list.addView(createText(card[0], 16, Color.parseColor("#333333"), true));
            list.addView(createText(card[1], 14, Color.parseColor("#666666"), false));
            // For example, a current price of "10" and an original of "20" gives "10钻/次（原价20钻/次）".
            list.addView(createText(card[2] + "钻/次（原价" + card[3] + "钻/次）", 14, Color.parseColor("#DF5BEF"), false));
        }
    }

    @Override
    protected void initData() {
        setTitle("卡片说明");
    }

    private TextView createText(String text, int sizeSp, int color, boolean title) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setTextColor(color);
        // Converts dp to pixels so card titles get 20dp above them to separate cards, and other
        // lines get 6dp. The int cast truncates, so 6dp at density 2.75 gives 16.5, which becomes
        // 16px.
        int top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, title ? 20 : 6, getResources().getDisplayMetrics());
        view.setPadding(0, top, 0, 0);
        if (title) {
            view.setTypeface(Typeface.DEFAULT_BOLD);
        }
        return view;
    }
}
