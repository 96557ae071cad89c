/* Stand-in for the Easemob chat UI kit (com.hyphenate.easeui), which no registry serves in a form that
 * runs here: the row of extra items under the chat input (icon over name), built in code. */
package com.hyphenate.easeui.modules.chat;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.easeui.modules.chat.interfaces.IChatExtendMenu;

public class EaseChatExtendMenu extends LinearLayout implements IChatExtendMenu {

    /** Told of a tap on an item. */
    interface OnItemClickListener {
        void onItemClick(View view, int itemId);
    }

    private OnItemClickListener listener;

    public EaseChatExtendMenu(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        int padding = dp(8);
        setPadding(padding, padding, padding, padding);
    }

    void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** Adds an item (an item with the same id is replaced). */
    @Override
    public void registerMenuItem(String name, int drawableRes, int itemId) {
        View old = itemId != 0 ? findViewById(itemId) : null;
        if (old != null) {
            removeView(old);
        }
        LinearLayout item = new LinearLayout(getContext());
        item.setOrientation(VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        if (itemId != 0) {
            item.setId(itemId);
        }
        ImageView icon = new ImageView(getContext());
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (drawableRes != 0) {
            icon.setImageResource(drawableRes);
        }
        item.addView(icon, new LayoutParams(dp(48), dp(48)));
        TextView label = new TextView(getContext());
        label.setText(name);
        label.setTextColor(Color.parseColor("#666666"));
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        label.setGravity(Gravity.CENTER);
        item.addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        item.setOnClickListener(view -> {
            if (listener != null) {
                listener.onItemClick(view, itemId);
            }
        });
        addView(item, new LayoutParams(dp(72), LayoutParams.WRAP_CONTENT));
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
