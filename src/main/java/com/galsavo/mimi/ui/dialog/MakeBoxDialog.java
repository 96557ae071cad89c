/*
 * Shows a full-width panel that slides in at the top of the screen, with a make button and a close
 * area. A tap on the make button calls the listener's make() but does not dismiss the dialog.
 * Closing is left to the listener, the close area, the back key or a touch outside the dialog.
 */
package com.galsavo.mimi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.galsavo.mimi.R;

public class MakeBoxDialog extends Dialog {
    private AppCompatButton btn_blind_box_make;
    private OnMakeBoxListener onMakeBoxListener;

    public void setOnMakeBoxListener(OnMakeBoxListener onMakeBoxListener) {
        this.onMakeBoxListener = onMakeBoxListener;
    }

    public interface OnMakeBoxListener {
        void make();
    }

    public MakeBoxDialog(@NonNull Context context) {
        super(context);
    }

    public MakeBoxDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected MakeBoxDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.toast_blind_box_add);
        btn_blind_box_make = findViewById(R.id.btn_blind_box_make);
        // make() is called without a null check, so setOnMakeBoxListener must run before the
        // dialog is shown.
        btn_blind_box_make.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMakeBoxListener.make();
            }
        });
        // This close area is the only view in the layout that dismisses the dialog directly.
        findViewById(R.id.dis_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        Window window = getWindow();
        //设置是否可以通过回退键取消
        setCancelable(true);
        //设置点击外部能否取消
        setCanceledOnTouchOutside(true);
        //设置窗口的动画
        window.setWindowAnimations(R.style.TopAnimStyle);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        //控制弹窗在页面中的位置（这里是页面顶部）
        layoutParams.gravity = Gravity.TOP;
        // MATCH_PARENT stretches the window across the screen width instead of wrapping its
        // content.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        //设置左右边距
        layoutParams.horizontalMargin = 20;
        //设置布局参数
        window.setAttributes(layoutParams);

    }
}
