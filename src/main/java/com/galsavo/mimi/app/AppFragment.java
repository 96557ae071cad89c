/*
 * Base fragment that borrows the attached activity's loading dialog, so fragment and activity
 * requests share one counter. It repeats the activity's HTTP listener behaviour: show on start,
 * hide on end, and message toasts on success and failure. Event-bus registration is optional and
 * is undone in onDestroy. Recharge orders are passed to the activity.
 */
package com.galsavo.mimi.app;

import com.galsavo.mimi.action.ToastAction;
import com.galsavo.mimi.event.EventBusUtils;
import com.galsavo.mimi.http.model.HttpData;
import com.hjq.base.BaseFragment;
import com.hjq.http.listener.OnHttpListener;

import okhttp3.Call;

/**
 * desc   : Fragment 业务基类
 */
public abstract class AppFragment<A extends AppActivity> extends BaseFragment<A>
        implements ToastAction, OnHttpListener<Object>, EventBusUtils.EventBusSubscriber {

    private EventBusUtils mEventBus;

    /**
     * 当前加载对话框是否在显示中
     */
    public boolean isShowDialog() {
        // Before attach or after detach there is no activity, so these dialog calls return false
        // or do nothing.
        A activity = getAttachActivity();
        return activity != null && activity.isShowDialog();
    }

    /**
     * 显示加载对话框
     */
    public void showDialog() {
        A activity = getAttachActivity();
        if (activity != null) {
            activity.showDialog();
        }
    }

    /**
     * 隐藏加载对话框
     */
    public void hideDialog() {
        A activity = getAttachActivity();
        if (activity != null) {
            activity.hideDialog();
        }
    }

    public void registerEventBus() {
        if (mEventBus == null) {
            mEventBus = new EventBusUtils(this);
        }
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
     * 充值下单，由所在的 Activity 完成
     */
    protected void getPayOrder(String rechargeNum, String payType) {
        A activity = getAttachActivity();
        // A finishing activity gets no order, so no request is sent for a closing screen.
        if (activity != null && !activity.isFinishing()) {
            activity.getPayOrder(rechargeNum, payType);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unRegisterEventBus();
    }

    /**
     * {@link OnHttpListener}
     */

    @Override
    public void onStart(Call call) {
        // Goes through the activity's counter, so a fragment request and an activity request
        // running together keep one dialog up until both end.
        showDialog();
    }

    @Override
    public void onSucceed(Object result) {
        if (result instanceof HttpData) {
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
}
