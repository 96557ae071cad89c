/*
 * Base activity that wires shared screen behaviour. It finds a title bar in the content view and
 * makes this activity its listener, sets up an immersive status bar, and keeps a reference-counted
 * loading dialog driven by the HTTP listener callbacks. Event-bus registration is optional.
 * onStart and onEnd of each request call showDialog and hideDialog, which keeps the counter
 * balanced, and onDestroy unregisters the bus and drops the dialog. getPayOrder posts an order
 * and, by payType, opens the in-app pay call on a worker thread, a web dialog that onResume
 * closes, or PaymentHelper.
 */
package com.galsavo.mimi.app;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.alipay.sdk.app.PayTask;
import com.galsavo.mimi.action.TitleBarAction;
import com.galsavo.mimi.action.ToastAction;
import com.galsavo.mimi.event.EventBusUtils;
import com.galsavo.mimi.http.api.PayOrderApi;
import com.galsavo.mimi.http.model.HttpData;
import com.galsavo.mimi.http.model.PayAlipayResult;
import com.galsavo.mimi.other.PaymentHelper;
import com.galsavo.mimi.ui.bean.PayAmountEntity;
import com.galsavo.mimi.ui.dialog.PayWebViewDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseActivity;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;

import java.util.Map;

import okhttp3.Call;

/**
 * desc   : Activity 业务基类
 */
public abstract class AppActivity extends BaseActivity
        implements ToastAction, TitleBarAction, OnHttpListener<Object>, EventBusUtils.EventBusSubscriber {

    /** 标题栏对象 */
    private TitleBar mTitleBar;
    /** 状态栏沉浸 */
    private ImmersionBar mImmersionBar;
    /** 加载对话框 */
    private BaseDialog mDialog;
    /** 对话框数量 */
    private int mDialogCount;
    /**
     * Created on the first registerEventBus and kept for later register and unregister calls.
     */
    private EventBusUtils mEventBus;
    /** 网页支付对话框 */
    private PayWebViewDialog.Builder mPayWebViewDialog;

    /**
     * 当前加载对话框是否在显示中
     */
    public boolean isShowDialog() {
        return mDialog != null && mDialog.isShowing();
    }

    /**
     * 显示加载对话框
     */
    public void showDialog() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // Counts callers still waiting; each showDialog must be matched by one hideDialog.
        mDialogCount++;
        // The 300 ms delay keeps quick requests from flashing the dialog. If hideDialog brings the
        // count back to 0 before the action runs, nothing is shown. Example: show at 0 ms and hide
        // at 120 ms leave the count at 0 at 300 ms, so no dialog appears.
        postDelayed(() -> {
            if (mDialogCount <= 0 || isFinishing() || isDestroyed()) {
                return;
            }
            // Built once and reused; it is not cancelable, so the user cannot dismiss it while
            // requests run.
            if (mDialog == null) {
                mDialog = new BaseDialog.Builder<>(this)
                        .setContentView(createWaitView())
                        .setCancelable(false)
                        .create();
            }
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        }, 300);
    }

    /**
     * 隐藏加载对话框
     */
    public void hideDialog() {
        // Never goes below zero, so an unmatched hideDialog leaves the count at 0.
        if (mDialogCount > 0) {
            mDialogCount--;
        }
        // Closes only when the last caller is done: with two overlapping requests, the first hide
        // leaves the dialog up.
        if (mDialogCount == 0 && mDialog != null && mDialog.isShowing() && !isFinishing()) {
            mDialog.dismiss();
        }
    }

    private View createWaitView() {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 20 dp converted to pixels; the corner radius is half of it.
        int padding = (int) (20 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(padding / 2f);
        layout.setBackground(background);
        layout.addView(new ProgressBar(this));
        TextView message = new TextView(this);
        message.setText("加载中...");
        message.setTextColor(Color.WHITE);
        layout.addView(message);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        // Once the base layout is set, the title bar can be found in the content view, and clicks
        // on it come back to onLeftClick and the other TitleBarAction callbacks.
        if (getTitleBar() != null) {
            getTitleBar().setOnTitleBarListener(this);
        }
        // 初始化沉浸式状态栏
        if (isStatusBarEnabled()) {
            getStatusBarConfig().init();
            // 设置标题栏沉浸
            if (getTitleBar() != null) {
                // Makes room for the status bar above the title bar.
                ImmersionBar.setTitleBar(this, getTitleBar());
            }
        }
    }

    /**
     * 是否使用沉浸式状态栏
     */
    protected boolean isStatusBarEnabled() {
        return true;
    }

    /**
     * 状态栏字体深色模式
     */
    protected boolean isStatusBarDarkFont() {
        return true;
    }

    /**
     * 获取状态栏沉浸的配置对象
     */
    public ImmersionBar getStatusBarConfig() {
        // Built lazily once, so a subclass that overrides createStatusBarConfig has its config
        // used from then on.
        if (mImmersionBar == null) {
            mImmersionBar = createStatusBarConfig();
        }
        return mImmersionBar;
    }

    /**
     * 初始化沉浸式状态栏
     */
    protected ImmersionBar createStatusBarConfig() {
        return ImmersionBar.with(this)
                // 默认状态栏字体颜色为黑色
                .statusBarDarkFont(isStatusBarDarkFont())
                // 指定导航栏背景颜色
                .navigationBarColor(android.R.color.white)
                // 状态栏字体和导航栏内容自动变色，必须指定状态栏颜色和导航栏颜色才可以自动变色
                .autoDarkModeEnable(true, 0.2f);
    }

    /**
     * 设置标题栏的标题
     */
    @Override
    public void setTitle(@StringRes int id) {
        setTitle(getString(id));
    }

    /**
     * 设置标题栏的标题
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (getTitleBar() != null) {
            getTitleBar().setTitle(title);
        }
    }

    @Override
    @Nullable
    public TitleBar getTitleBar() {
        // Searched until found: a null result is searched again on the next call, so a bar added
        // later is still picked up.
        if (mTitleBar == null) {
            mTitleBar = obtainTitleBar(getContentView());
        }
        return mTitleBar;
    }

    private ViewGroup getContentView() {
        return findViewById(android.R.id.content);
    }

    @Override
    public void onLeftClick(View view) {
        // The left item defaults to back navigation.
        onBackPressed();
    }

    public void registerEventBus() {
        if (mEventBus == null) {
            mEventBus = new EventBusUtils(this);
        }
        // register runs on every call, even when the helper already exists.
        mEventBus.register();
    }

    public void unRegisterEventBus() {
        if (mEventBus != null) {
            mEventBus.unRegister();
        }
    }

    @Override
    public void onSubscriber(int flag, Object data) {}

    /**
     * 充值下单：rechargeNum 为充值金额，payType 为支付方式（alipay_app / wechat_pfb / wechat_app）
     */
    protected void getPayOrder(String rechargeNum, String payType) {
        // Builds a recharge order for the device and passes it on, together with payType, which
        // the overload needs to choose the response type.
        getPayOrder(new PayOrderApi().setType(payType).setAct("recharge").setAmount(rechargeNum).setDevice_id(), payType);
    }

    /**
     * 下单并按支付方式拉起支付：api 为已填好的订单（充值、会员……），payType 同其 type
     */
    protected void getPayOrder(PayOrderApi api, String payType) {
        // Each branch parses the response differently. alipay_app expects an order string for
        // PayTask, wechat_pfb a bean with a pay URL for the web dialog, and wechat_app a
        // PayAmountEntity for PaymentHelper. Any other payType sends no request.
        if ("alipay_app".equals(payType)) {
            EasyHttp.post(this).api(api).request(new HttpCallback<HttpData<String>>(this) {
                @Override
                public void onSucceed(HttpData<String> data) {
                    if (data != null && !TextUtils.isEmpty(data.getData())) {
                        payByAlipay(data.getData());
                    }
                }
            });
        } else if ("wechat_pfb".equals(payType)) {
            EasyHttp.post(this).api(api).request(new HttpCallback<HttpData<PayOrderApi.Bean>>(this) {
                @Override
                public void onSucceed(HttpData<PayOrderApi.Bean> data) {
                    if (data != null && data.getData() != null) {
                        mPayWebViewDialog = new PayWebViewDialog.Builder(AppActivity.this);
                        mPayWebViewDialog.setData(payType, data.getData().getPay_url());
                        mPayWebViewDialog.show();
                    }
                }
            });
        } else if ("wechat_app".equals(payType)) {
            // Only this branch adds the package name to the order before sending it.
            EasyHttp.post(this).api(api.setPackageName()).request(new HttpCallback<HttpData<PayAmountEntity>>(this) {
                @Override
                public void onSucceed(HttpData<PayAmountEntity> data) {
                    if (data != null && data.getData() != null) {
                        new PaymentHelper().startWeChatPay(AppActivity.this, data.getData());
                    }
                }
            });
        }
    }

    /**
     * 支付宝支付：payV2 会阻塞直到支付结束，必须在子线程调用
     */
    private void payByAlipay(String orderInfo) {
        new Thread(() -> {
            Map<String, String> result = new PayTask(this).payV2(orderInfo, true);
            // Back on the UI thread, the check skips the toasts once the activity is finishing or
            // destroyed.
            runOnUiThread(() -> {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // 9000 代表支付成功，最终结果以服务端异步通知为准
                if (TextUtils.equals(new PayAlipayResult(result).getResultStatus(), "9000")) {
                    toast("支付成功");
                } else {
                    toast("支付失败");
                }
            });
        }).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从外部支付应用返回时关闭网页支付对话框
        if (mPayWebViewDialog != null) {
            mPayWebViewDialog.dismiss();
            // Dropping the builder means a later resume does nothing.
            mPayWebViewDialog = null;
        }
    }

    /**
     * {@link OnHttpListener}
     */

    @Override
    public void onStart(Call call) {
        showDialog();
    }

    @Override
    public void onSucceed(Object result) {
        if (result instanceof HttpData) {
            // Shows the server's message for any HttpData result; other result types are ignored.
            toast(((HttpData<?>) result).getMessage());
        }
    }

    @Override
    public void onFail(Exception e) {
        toast(e.getMessage());
    }

    @Override
    public void onEnd(Call call) {
        hideDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterEventBus();
        // Zeroing the counter makes any delayed show that is still pending return without creating
        // a dialog.
        mDialogCount = 0;
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
    }
}
