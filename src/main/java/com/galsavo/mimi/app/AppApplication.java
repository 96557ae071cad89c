/*
 * Application entry that stores itself as a static instance and sets up, in order, the libraries
 * the rest of the app uses. These are utilities, toasts, the activity stack tracker, the HTTP
 * client with its server, handler and token header, the pull-to-refresh header and footer, debug
 * logging, and chat.
 */
package com.galsavo.mimi.app;

import android.app.Application;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.galsavo.mimi.easeutil.HxInitHelper;
import com.galsavo.mimi.http.model.RequestHandler;
import com.galsavo.mimi.http.model.RequestServer;
import com.galsavo.mimi.manager.ActivityManager;
import com.galsavo.mimi.other.AppConfig;
import com.galsavo.mimi.other.DebugLoggerTree;
import com.galsavo.mimi.sp.SpConfigUtils;
import com.galsavo.mimi.widget.SmartTextComponent;
import com.hjq.http.EasyConfig;
import com.hjq.toast.ToastUtils;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.EaseIM;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import okhttp3.OkHttpClient;
import timber.log.Timber;

/**
 * desc   : 应用入口
 */
public final class AppApplication extends Application {

    private static AppApplication sInstance;

    public static AppApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before initSdk, so getInstance returns this application from here on.
        sInstance = this;
        initSdk(this);
    }

    /**
     * 初始化一些第三方框架
     */
    public static void initSdk(Application application) {
        Utils.init(application);
        // 初始化吐司
        ToastUtils.init(application);
        // Activity 栈管理初始化
        ActivityManager.getInstance().init(application);

        // 网络请求框架初始化
        EasyConfig.with(new OkHttpClient.Builder().build())
                // 是否打印日志
                .setLogEnabled(AppConfig.isLogEnable())
                // 设置服务器配置
                .setServer(new RequestServer())
                // 设置请求处理策略
                .setHandler(new RequestHandler())
                // 添加全局请求头：the stored login token, unless a screen has set one
                .setInterceptor((api, params, headers) -> {
                    // The token is read for every request, so a login or logout takes effect on
                    // the next call without rebuilding the client.
                    String token = SpConfigUtils.getToken();
                    // A token header already set on the request wins; with no stored token,
                    // nothing is added.
                    if (TextUtils.isEmpty(headers.get("token")) && !TextUtils.isEmpty(token)) {
                        headers.put("token", token);
                    }
                })
                .into();

        // 下拉刷新的头部和上拉加载的尾部
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new SmartTextComponent(context));
        // Header and footer are both SmartTextComponent, with a fresh instance made for each
        // layout.
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new SmartTextComponent(context));

        // 初始化日志打印
        if (AppConfig.isLogEnable()) {
            Timber.plant(new DebugLoggerTree());
        }

        // 初始化聊天
        EaseIM.getInstance().init(application, new EMOptions());
        // Runs after EaseIM is initialised with default EMOptions.
        HxInitHelper.getInstance().init(application);
    }
}
