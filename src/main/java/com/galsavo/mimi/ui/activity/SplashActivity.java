/*
 * Splash screen that sends the user on. While the stored first-run flag is anything but "YES", a
 * welcome dialog is shown that an outside touch cannot dismiss, and confirming it opens login.
 * Otherwise, after a 2000 ms delay, the user goes to login if the token or nickname is empty and
 * to home if not. In both paths the splash then finishes itself. A launcher start into a task that
 * already has activities is closed at once, and back presses are ignored.
 */
package com.galsavo.mimi.ui.activity;

import android.content.Intent;
import android.util.Log;

import com.blankj.utilcode.util.AppUtils;
import com.google.gson.Gson;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppActivity;
import com.galsavo.mimi.app.CardConfig;
import com.galsavo.mimi.http.api.NewVersionApi;
import com.galsavo.mimi.http.api.OppoVersionApi;
import com.galsavo.mimi.http.model.HttpData;
import com.galsavo.mimi.sp.SpConfigUtils;
import com.galsavo.mimi.ui.bean.NewVersionBean;
import com.galsavo.mimi.ui.dialog.WelcomeDialog;

/**
 *    desc   : 启动页
 */
public final class SplashActivity extends AppActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.splash_activity;
    }

    @Override
    protected void initView() {
        // Any value other than exactly "YES" takes the dialog path.
        if (!SpConfigUtils.getIsFirst().equals("YES")) {
            new WelcomeDialog.Builder(this)
                    .setCanceledOnTouchOutside(false)
                    .setListener(() -> {
                        LoginActivity.start(getContext());
                        // 关闭页面
                        finish();
                    }).show();
        } else {
            // The token is checked before the nickname. For example, a stored token with an empty
            // nickname still leads to login, and only when both are set does the user reach home.
            postDelayed(() -> {
                // 检查登录
                if (SpConfigUtils.getToken().isEmpty()) {
                    LoginActivity.start(getContext());
                } else if (SpConfigUtils.getNickName().isEmpty()) {
                    LoginActivity.start(getContext());
                } else {
                    HomeActivity.start(getContext());
                }
                // 关闭页面
                finish();
            }, 2000);
        }
    }

    /**
     * 华为：按服务端版本号设置 CardConfig.isVis
     */
    private void getIsVisiableHuaWei() {
        // The server's newversion string is parsed as an int and compared with the installed
        // version code. Equal sets CardConfig.isVis false, and any difference, higher or lower,
        // sets it true. A non-numeric string makes parseInt throw inside the callback, leaving
        // isVis unchanged.
        EasyHttp.post(this)
                .api(new NewVersionApi())
                .request(new HttpCallback<HttpData<NewVersionBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<NewVersionBean> data) {
                        Log.e("版本code", "" + AppUtils.getAppInfo().getVersionCode());
                        Log.e("版本code", new Gson().toJson(data.getData()));
                        if (Integer.parseInt(data.getData().getNewversion()) == AppUtils.getAppInfo().getVersionCode()) {
                            CardConfig.isVis = false;
                        } else {
                            CardConfig.isVis = true;
                        }
                    }
                });
    }

    /**
     * OPPO：按服务端版本号设置 CardConfig.isVis
     */
    private void getIsVisiableOppo() {
        // Same rule as getIsVisiableHuaWei, but the version comes from OppoVersionApi.
        EasyHttp.post(this)
                .api(new OppoVersionApi())
                .request(new HttpCallback<HttpData<NewVersionBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<NewVersionBean> data) {
                        Log.e("版本code", "" + AppUtils.getAppInfo().getVersionCode());
                        Log.e("版本code", new Gson().toJson(data.getData()));
                        if (Integer.parseInt(data.getData().getNewversion()) == AppUtils.getAppInfo().getVersionCode()) {
                            CardConfig.isVis = false;
                        } else {
                            CardConfig.isVis = true;
                        }
                    }
                });
    }

    /**
     * Empty, because all routing and any network work start from initView.
     */
    @Override
    protected void initData() {}

    @Override
    protected ImmersionBar createStatusBarConfig() {
        // 隐藏状态栏和导航栏
        return super.createStatusBarConfig().hideBar(BarHide.FLAG_HIDE_BAR);
    }

    @Override
    protected void initActivity() {
        // 不是任务栈根且由桌面图标启动时，直接关闭本页面
        if (!isTaskRoot()) {
            // Finishing here brings the existing task back instead of stacking a second splash on
            // it. The return skips super.initActivity, so the layout and initView are never set up
            // for this instance.
            Intent intent = getIntent();
            if (intent != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER) &&
                Intent.ACTION_MAIN.equals(intent.getAction())) {
                finish();
                return;
            }
        }
        super.initActivity();
    }

    /**
     * Does not call super, so back does nothing while the welcome dialog or the 2000 ms delay is
     * pending.
     */
    @Override
    public void onBackPressed() {}

    @Override
    @Deprecated
    protected void onDestroy() {
        super.onDestroy();
    }
}
