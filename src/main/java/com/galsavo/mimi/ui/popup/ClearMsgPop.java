/*
 * Shows a small drop-down menu with four clear-range rows: three, seven and fifteen days, and all.
 * Clicking a row reports the choice to the registered listener and then closes the popup. The
 * caller builds it, sets the listener, and calls showPopupWindow with an anchor view; each call
 * toggles the popup open or shut.
 */
package com.galsavo.mimi.ui.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galsavo.mimi.R;

public class ClearMsgPop extends PopupWindow {
    private TextView threeDays, sevenDays, fifteenDays, allDays;
    /**
     * This must be set before any row is clicked, because every click handler calls it without a
     * null check.
     */
    private OnPopOnItemListener onPopOnItemListener;
    public void setOnPopOnItemListener(OnPopOnItemListener onPopOnItemListener){
        this.onPopOnItemListener=onPopOnItemListener;
    }
    public ClearMsgPop(Context context) {
        super();
        View view = LayoutInflater.from(context).inflate(R.layout.pop_clear_msg, null);
        initView(view);
        this.setContentView(view);
        // The width is a fixed 300 pixels, not dp, so the popup's physical size changes with
        // screen density.
        this.setWidth(300);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A focusable popup that is also outside-touchable is dismissed by a tap outside it or by
        // the back key.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        this.setAnimationStyle(R.style.AnimationPreview);
    }

    private void initView(View view) {
        threeDays=view.findViewById(R.id.threeDays);
        sevenDays=view.findViewById(R.id.sevenDays);
        fifteenDays=view.findViewById(R.id.fifteenDays);
        allDays=view.findViewById(R.id.allDays);
        threeDays.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Each handler reports first and dismisses after, so the listener runs while the
               // popup is still showing.
               onPopOnItemListener.onThreeDays();
                ClearMsgPop.this.dismiss();
            }
        });
        sevenDays.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPopOnItemListener.onSevenDays();
                ClearMsgPop.this.dismiss();
            }
        });
        fifteenDays.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPopOnItemListener.onFifteenDays();
                ClearMsgPop.this.dismiss();
            }
        });
        allDays.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPopOnItemListener.onAllays();
                ClearMsgPop.this.dismiss();
            }
        });
    }

    /**
     * 弹窗 下方展示
     * */
    public void showPopupWindow(View parent) {
        // A call made while the popup is showing closes it, so the same anchor button both opens
        // and closes the menu.
        if (!this.isShowing()) {
            this.showAsDropDown(parent, 0, 0);
        } else {
            this.dismiss();
        }
    }

    /**
     * 接口回调
     * */
    public interface OnPopOnItemListener {
        void onThreeDays();

        void onSevenDays();

        void onFifteenDays();

        void onAllays();
    }
}
