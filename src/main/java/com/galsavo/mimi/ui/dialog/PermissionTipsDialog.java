/*
 * Shows a top banner that explains a permission request while touches still reach the screen below
 * it. The constructor searches the context chain for a LifecycleOwner host. onStart and onStop add
 * and remove an observer on that host, so the banner closes when the host stops or is destroyed.
 * mLostFocus, updated in onWindowFocusChanged, closes the banner once focus returns after another
 * window covered it.
 */
package com.galsavo.mimi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.galsavo.mimi.R;

/**
 * desc   : 权限说明横幅：申请权限时显示在屏幕顶部，视图在 onCreate 中创建，所以 setTitleTips / setInfo 要在 show() 之后调用。
 * 不拦截下层界面的触摸；点击外部、系统权限弹窗结束后（横幅重新获得焦点）或宿主界面停止时自动关闭。
 */
public class PermissionTipsDialog extends Dialog {

    private TextView mTitleView;
    private TextView mInfoView;
    /**
     * Set when another window takes focus, and reset in onStart so that each showing starts fresh.
     */
    private boolean mLostFocus;
    private LifecycleOwner mHost;
    private final LifecycleEventObserver mHostObserver = (source, event) -> {
        if (event == Lifecycle.Event.ON_STOP || event == Lifecycle.Event.ON_DESTROY) {
            dismiss();
        }
    };

    public PermissionTipsDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        Context base = context;
        // Unwraps ContextWrapper layers, such as a themed wrapper around an activity, until it
        // reaches a LifecycleOwner. If none is found, mHost stays null and closing on host stop is
        // skipped.
        while (base instanceof ContextWrapper && !(base instanceof LifecycleOwner)) {
            base = ((ContextWrapper) base).getBaseContext();
        }
        if (base instanceof LifecycleOwner) {
            mHost = (LifecycleOwner) base;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_permission_tips);
        mTitleView = findViewById(R.id.tv_permission_tips_title);
        mInfoView = findViewById(R.id.tv_permission_tips_info);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.TOP);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A dim of 0 leaves the screen below undarkened. FLAG_NOT_TOUCH_MODAL sends touches
            // outside the banner to the window underneath, and FLAG_WATCH_OUTSIDE_TOUCH still
            // reports them to this dialog so it can close on an outside touch.
            window.setDimAmount(0f);
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
            window.setWindowAnimations(R.style.TopAnimStyle);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mLostFocus = false;
        if (mHost != null) {
            // Paired with the removal in onStop, so the observer is attached only while the banner
            // is showing and is never added twice.
            mHost.getLifecycle().addObserver(mHostObserver);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mHost != null) {
            mHost.getLifecycle().removeObserver(mHostObserver);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The first loss of focus only arms the flag, and the banner closes on the next gain;
        // gaining focus when the banner first appears therefore does nothing.
        if (!hasFocus) {
            mLostFocus = true;
        } else if (mLostFocus) {
            // 系统权限弹窗已关闭
            dismiss();
        }
    }

    public void setTitleTips(String title) {
        mTitleView.setText(title);
    }

    public void setInfo(String info) {
        mInfoView.setText(info);
    }
}
