/*
 * A plain platform Dialog that builds its content in onCreate. It inflates the upload tips layout,
 * lets the user cancel with back or an outside tap, applies a window animation, and centers the
 * window. The constructors only pass their arguments to Dialog.
 */
package com.galsavo.mimi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.galsavo.mimi.R;

public class UpLoadTipsDialog  extends Dialog {
    public UpLoadTipsDialog(Context context) {
        super(context);
    }
    public UpLoadTipsDialog(Context context, int theme) {
        super(context, theme);
    }
    protected UpLoadTipsDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content is set in onCreate, so it appears on the first show rather than at construction.
        setContentView(R.layout.dialog_upload_tips);
        //获得dialog的window窗口
        Window window = getWindow();
        // 可以取消
        setCancelable(true);
        // 点击外部取消
        setCanceledOnTouchOutside(true);
        //设置窗口弹出动画
        window.setWindowAnimations(R.style.DialogAnimations);
        //获得窗口的属性
        WindowManager.LayoutParams wl = window.getAttributes();
        // The window attributes are read, changed and then written back, because the change to
        // gravity only takes effect through setAttributes.
        wl.gravity= Gravity.CENTER;
        window.setAttributes(wl);
    }
}
