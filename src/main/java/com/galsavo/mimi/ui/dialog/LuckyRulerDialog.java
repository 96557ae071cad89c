/*
 * Shows a rules dialog from a fixed layout with one close view, centred on screen and using its
 * own enter and exit animation. All setup happens in onCreate, so the content and window settings
 * take effect when the dialog is first shown.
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

import com.galsavo.mimi.R;

public class LuckyRulerDialog extends Dialog {

    public LuckyRulerDialog(@NonNull Context context) {
        super(context, R.style.home_vip_dialog);
    }

    /**
     * Unlike the public constructor, this one passes no theme, so the home_vip_dialog style is not
     * applied.
     */
    protected LuckyRulerDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_lucky_ruler);
        findViewById(R.id.lucky_ruler_dis).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The back key, a touch outside the dialog and the close view all dismiss the dialog.
        Window window = getWindow();
        //设置是否可以通过回退键取消
        setCancelable(true);
        //设置点击外部能否取消
        setCanceledOnTouchOutside(true);
        //设置窗口的动画
        window.setWindowAnimations(R.style.DialogAnimations);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        //控制弹窗在页面中的位置（水平、垂直方向均居中）
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL| Gravity.CENTER_VERTICAL;
        //设置布局参数
        window.setAttributes(layoutParams);

    }

}
