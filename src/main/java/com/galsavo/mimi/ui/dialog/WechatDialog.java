/*
 * Stores its strings at construction and reads them only in onCreate, where it inflates the
 * layout, fills the two text views and the round avatar, and wires the close button and both copy
 * buttons. Each copy button puts one stored string on the clipboard through OtherUtil.copy, shows
 * a confirmation toast and dismisses the dialog. The window is centered and uses the
 * DialogAnimations style.
 */
package com.galsavo.mimi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hjq.toast.ToastUtils;
import com.galsavo.mimi.R;
import com.galsavo.mimi.http.glide.GlideApp;
import com.galsavo.mimi.other.OtherUtil;

/**
 * Shows a contact card with a WeChat ID and a code word, each with a copy button. Only the
 * five-argument constructor fills the context and the strings. With the other constructors,
 * only the context is filled and the strings stay null.
 */
public class WechatDialog extends Dialog {

    private Context context;
    /**
     * wechat and code feed both the text views and the copy buttons; userIcon is the image source
     * handed to Glide for the avatar.
     */
    private String wechat,userIcon,code;
    private TextView wechat_tv;//微信号
    private TextView wechat_code_tv;//暗号tv
    private TextView wechat_copy;//复制微信号
    private TextView wechat_code_copy;//复制暗号
    private ImageView dis_wechat;//关闭
    private ImageView wechat_user_icon;

    public WechatDialog(Context context) {
        super(context);
        this.context=context;
    }

    /**
     * The only constructor that sets the strings; themeResId selects the dialog theme.
     */
    public WechatDialog(Context context, int themeResId,String wechat,String code,String icon) {
        super(context, themeResId);
        this.context=context;
        this.wechat=wechat;
        this.code=code;
        this.userIcon=icon;
    }

    protected WechatDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wechat);
        wechat_tv = findViewById(R.id.wechat_tv);
        wechat_code_tv = findViewById(R.id.wechat_code_tv);
        wechat_copy=(TextView)findViewById(R.id.wechat_copy);
        wechat_code_copy=(TextView)findViewById(R.id.wechat_code_copy);
        dis_wechat=(ImageView)findViewById(R.id.dis_wechat);
        wechat_user_icon=(ImageView)findViewById(R.id.wechat_user_icon);

        // The close button does nothing but dismiss.
        dis_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        wechat_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the stored contact ID, the same string shown in wechat_tv.
                OtherUtil.copy(context,wechat);
                ToastUtils.show("微信号复制成功");
                dismiss();
            }
        });

        wechat_code_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the code word, the same string shown in wechat_code_tv.
                OtherUtil.copy(context,code);
                ToastUtils.show("暗号复制成功");
                dismiss();
            }
        });

        // The avatar is drawn cropped to a circle.
        GlideApp.with(context).load(userIcon).circleCrop().into(wechat_user_icon);
        wechat_code_tv.setText(code);
        wechat_tv.setText(wechat);
        Window dialogWindow = getWindow();

        setCancelable(true); // 返回键可关闭
        setCanceledOnTouchOutside(true); // 点击外部可关闭
        // 设置Window出现动画
        dialogWindow.setWindowAnimations(R.style.DialogAnimations);
        // lp is changed and then written back with setAttributes so that the centered gravity
        // takes effect on the window.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
    }
}
