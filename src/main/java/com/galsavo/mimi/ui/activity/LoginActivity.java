/*
 * Login entry screen with phone-code login, which opens LoginCodeActivity, and WeChat login, which
 * only sends an authorization request from here. The agreement line is built in a
 * SpannableStringBuilder, where appendLink adds two tappable, colored phrases; each opens its
 * article address in BrowserActivity after passing it through RequestServer.page.
 */
package com.galsavo.mimi.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.galsavo.mimi.R;
import com.galsavo.mimi.aop.SingleClick;
import com.galsavo.mimi.app.AppActivity;
import com.galsavo.mimi.http.model.RequestServer;
import com.galsavo.mimi.other.AppConfig;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * desc   : 登录入口：手机号验证码登录或微信登录，底部为用户协议和隐私政策
 */
public final class LoginActivity extends AppActivity {

    private static final String URL_USER_AGREEMENT = "http://api.example/index/article?id=31";
    private static final String URL_PRIVACY_POLICY = "http://api.example/index/article?id=29";

    /**
     * A non-Activity context has no task to start into, so FLAG_ACTIVITY_NEW_TASK is added;
     * started from an Activity, the screen joins the current task.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        setOnClickListener(R.id.btn_login_phone, R.id.btn_login_wechat);

        TextView agreementView = findViewById(R.id.tv_login_agreement);
        SpannableStringBuilder builder = new SpannableStringBuilder("登录即代表您已阅读并同意");
        appendLink(builder, "《用户许可协议》", URL_USER_AGREEMENT);
        builder.append("和");
        appendLink(builder, "《隐私政策》", URL_PRIVACY_POLICY);
        // LinkMovementMethod routes taps to each ClickableSpan's onClick; without it the links
        // would render but do nothing.
        agreementView.setMovementMethod(LinkMovementMethod.getInstance());
        agreementView.setText(builder);
    }

    private void appendLink(SpannableStringBuilder builder, String text, String url) {
        // The span covers only the newly appended text. Start is the length before appending and
        // end is the length after, e.g. a 12-character prefix plus 《用户许可协议》 gives [12, 20).
        // EXCLUSIVE_EXCLUSIVE keeps the later "和" outside the link.
        int start = builder.length();
        builder.append(text);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                BrowserActivity.start(LoginActivity.this, RequestServer.page(url));
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_d379fd)),
                start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    protected void initData() {}

    @SingleClick
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_login_phone) {
            LoginCodeActivity.start(this);
        } else if (id == R.id.btn_login_wechat) {
            loginByWeChat();
        }
    }

    /**
     * 微信授权登录，授权结果由 wxapi.WXEntryActivity 接收
     */
    private void loginByWeChat() {
        // The SDK is created and registered with the app id on each tap; if the WeChat client is
        // not installed, no request is sent.
        IWXAPI api = WXAPIFactory.createWXAPI(this, AppConfig.getWXAppId(), true);
        api.registerApp(AppConfig.getWXAppId());
        if (!api.isWXAppInstalled()) {
            toast("您还未安装微信客户端");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        // The snsapi_userinfo scope asks for access to the user's profile. WeChat echoes the state
        // value back with the response, so the receiver can match it to this request.
        req.scope = "snsapi_userinfo";
        req.state = "mimi_login";
        api.sendReq(req);
    }
}
