/*
 * Hosts a payment web page in a bottom sheet. The constructor sets up the WebView: its client
 * routes every navigation through openPayApp, and its chrome client drives the progress bar and
 * the title. setData picks a title from the pay type and starts loading the URL, so it runs after
 * construction. Links on http or https load inside the WebView, while any other scheme is handed
 * to the system as an ACTION_VIEW intent. Closing the sheet stops the page load through the
 * dismiss override.
 */
package com.galsavo.mimi.ui.dialog;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galsavo.mimi.R;
import com.galsavo.mimi.action.ToastAction;
import com.galsavo.mimi.aop.SingleClick;
import com.hjq.base.BaseDialog;

/**
 * desc   : 网页支付对话框：加载服务端返回的支付页面，页面跳转到支付应用（weixin://、alipays:// 等）时交给系统打开
 */
public final class PayWebViewDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> implements ToastAction {

        private final TextView mTitleView;
        private final ProgressBar mProgressBar;
        private final WebView mWebView;

        @SuppressLint("SetJavaScriptEnabled")
        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_pay_web_view);
            setAnimStyle(BaseDialog.ANIM_BOTTOM);
            setGravity(android.view.Gravity.BOTTOM);
            // Touches outside the sheet do not dismiss it; the close button does.
            setCanceledOnTouchOutside(false);

            mTitleView = findViewById(R.id.tv_pay_web_title);
            mProgressBar = findViewById(R.id.pb_pay_web_progress);
            mWebView = findViewById(R.id.wv_pay_web);
            setOnClickListener(R.id.tv_pay_web_close);

            WebSettings settings = mWebView.getSettings();
            // Script and DOM storage are enabled so that pages which use them can run inside the
            // dialog.
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            mWebView.setWebViewClient(new WebViewClient() {

                // Both overloads return openPayApp's answer. False lets the WebView load the link
                // itself; true means the link was handed off and the WebView stays on the current
                // page. The String overload serves older system versions that do not call the
                // request form.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    return openPayApp(request.getUrl());
                }

                @SuppressWarnings("deprecation")
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return openPayApp(Uri.parse(url));
                }
            });
            mWebView.setWebChromeClient(new WebChromeClient() {

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    mProgressBar.setProgress(newProgress);
                    // The bar hides once loading reaches 100 and reappears as soon as a new load
                    // reports lower progress.
                    mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    // A missing title, or one that starts with "http" such as a bare page address,
                    // is skipped so the title chosen in setData stays in place.
                    if (title != null && !title.isEmpty() && !title.startsWith("http")) {
                        mTitleView.setText(title);
                    }
                }
            });
        }

        /**
         * @param payType 支付方式
         * @param payUrl  支付页面地址
         */
        public Builder setData(String payType, String payUrl) {
            // The title is chosen by prefix: for example, "wechat_h5" shows 微信支付 and "alipay_wap"
            // shows 支付宝支付. Any other type keeps the layout's default text.
            if (payType != null && payType.startsWith("wechat")) {
                mTitleView.setText("微信支付");
            } else if (payType != null && payType.startsWith("alipay")) {
                mTitleView.setText("支付宝支付");
            }
            // Loading starts immediately, even before show(); a null or empty URL only shows a
            // toast and leaves the page blank.
            if (payUrl != null && !payUrl.isEmpty()) {
                mWebView.loadUrl(payUrl);
            } else {
                toast("支付地址为空");
            }
            return this;
        }

        /**
         * http(s) 页面留在对话框内加载，其他协议交给对应的支付应用
         */
        private boolean openPayApp(Uri uri) {
            // A URI with no scheme is not http(s), so it also takes the intent path, and its toast
            // falls back to the generic message.
            String scheme = uri.getScheme();
            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                return false;
            }
            try {
                // True is returned even when no app is found, so the WebView never tries to load a
                // scheme it cannot display.
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException e) {
                // Schemes starting with "weixin" get a prompt to install that app; any other
                // missing handler gets the generic message.
                toast(scheme != null && scheme.startsWith("weixin") ? "请先安装微信" : "未找到可以完成支付的应用");
            }
            return true;
        }

        @SingleClick
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.tv_pay_web_close) {
                dismiss();
            }
        }

        @Override
        public void dismiss() {
            super.dismiss();
            mWebView.stopLoading();
        }
    }
}
