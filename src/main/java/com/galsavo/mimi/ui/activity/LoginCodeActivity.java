/*
 * Runs a two-step SMS-code login: the user types an 11-digit phone number, asks for a code, then
 * types the code to sign in. A successful code request hides the phone field, shows the code input
 * and starts a 60-second countdown on the commit button. The activity is its own Runnable and
 * reposts itself each second until the countdown ends, which puts the screen back to the phone
 * step. Entering a full code sends the login request straight away. On success the returned token
 * and profile fields are saved, and the user is sent to profile setup or to the home screen.
 */
package com.galsavo.mimi.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.view.RegexEditText;
import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppActivity;
import com.galsavo.mimi.http.api.GetCodeApi;
import com.galsavo.mimi.http.api.LoginMobileApi;
import com.galsavo.mimi.http.model.HttpData;
import com.galsavo.mimi.sp.SpConfigUtils;
import com.galsavo.mimi.widget.VerificationCodeInputView;

/**
 *    desc   : 验证码登录界面
 */
public class LoginCodeActivity extends AppActivity implements Runnable {

    /**
     * Starting an activity from a non-Activity context such as an Application or Service needs
     * FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LoginCodeActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private AppCompatTextView tvLoginCodeTip;
    private AppCompatTextView tvLoginCodeHint;
    private RegexEditText etLoginCodePhone;
    private VerificationCodeInputView vcivLoginInputCode;
    private AppCompatButton btnLoginCodeCommit;

    /**
     * Countdown length in seconds; mCurrentSecond holds what remains and is reset from this value
     * on every start().
     */
    private int mTotalSecond = 60;
    private int mCurrentSecond;

    @Override
    protected ImmersionBar createStatusBarConfig() {
        // Lets the layout move with the soft keyboard so the phone and code fields stay visible
        // while typing.
        return super.createStatusBarConfig()
                .keyboardEnable(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_code;
    }

    @Override
    protected void initView() {
        etLoginCodePhone = findViewById(R.id.et_login_code_phone);
        btnLoginCodeCommit = findViewById(R.id.btn_login_code_commit);
        tvLoginCodeTip = findViewById(R.id.tv_login_code_tip);
        tvLoginCodeHint = findViewById(R.id.tv_login_code_hint);
        vcivLoginInputCode = findViewById(R.id.vciv_login_input_code);
        // The code view calls onComplete once every digit is entered, so login starts without a
        // separate submit tap; onInput is ignored.
        vcivLoginInputCode.setOnInputListener(new VerificationCodeInputView.OnInputListener() {

            @Override
            public void onInput() {

            }

            @Override
            public void onComplete(String content) {
                // 获取验证码输入框的内容

                codeLogin(content);
            }
        });
        // Only the commit button gets the click handler; it requests a code and is disabled during
        // the countdown.
        setOnClickListener(btnLoginCodeCommit);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        if (view == btnLoginCodeCommit) {
            // Only the length is checked here. onSucceed in getCode relies on exactly 11
            // characters for its substring(7, 11) mask.
            if (etLoginCodePhone.getText().toString().length() != 11) {
                // 输入框抖动
                etLoginCodePhone.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim));
                toast(R.string.common_phone_input_error);
                return;
            }
            // The number is known to be 11 characters long at this point.
            getCode();
        }
    }

    /**
     * 获取验证码
     */
    private void getCode() {

        // The code is requested with fixed package and event values alongside the phone number and
        // device info; the UI changes only in onSucceed.
        EasyHttp.post(this)
                .api(new GetCodeApi()
                        .setPhone(etLoginCodePhone.getText().toString())
                        .setDevice()
                        .setPackageName("mimi")
                        .setEvent("mobilelogin")
                )
                .request(new HttpCallback<HttpData<Void>>(this) {

                    @Override
                    public void onSucceed(HttpData<Void> data) {
                        // 隐藏键盘
                        KeyboardUtils.hideSoftInput(LoginCodeActivity.this);
                        // The tip, hint and visibility changes below switch the screen from the
                        // phone step to the code step; stop() reverses each of them.
                        tvLoginCodeTip.setText(getString(R.string.login_code_tip2));
                        String s = etLoginCodePhone.getText().toString();
                        // The number is masked to its first three and last four digits, e.g.
                        // 12345678901 becomes "123 **** 8901".
                        tvLoginCodeHint.setText(String.format(getString(R.string.login_code_hint2),
                                s.substring(0, 3) + " **** " + s.substring(7, 11)));
                        vcivLoginInputCode.setVisibility(View.VISIBLE);
                        etLoginCodePhone.setVisibility(View.GONE);
                        // Starts the resend countdown, which also keeps the button disabled so
                        // another code can't be requested yet.
                        start();
                    }
                });
    }

    private void codeLogin(String content) {
        // Replaces the token header on every EasyHttp request before logging in; after a
        // successful login it is set again to the new token.
        EasyConfig.getInstance().addHeader("token", "");

        EasyHttp.post(this)
                .api(new LoginMobileApi()
                        .setPhone(etLoginCodePhone.getText().toString())
                        .setCode(content)
                )
                .request(new HttpCallback<HttpData<LoginMobileApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<LoginMobileApi.Bean> data) {

                        if(null != data){
                            // A missing token is treated as a failed login and only a toast is
                            // shown, so the user stays on the code step.
                            if(null != data.getData().getUserinfo().getToken()){
                                SpConfigUtils.setToken(data.getData().getUserinfo().getToken());
                                SpConfigUtils.setUserId(data.getData().getUserinfo().getUser_id());
                                //设置唯一id在这儿
                                SpConfigUtils.setUniqueId(data.getData().getUserinfo().getUnique_id());
                                // 保存rtm token
                                SpConfigUtils.setRtmToken(data.getData().getUserinfo().getRtmtoken());

                                //保存环信相关信息
                                SpConfigUtils.setHxId( data.getData().getUserinfo().getEasemob_username());
                                SpConfigUtils.setHxPwd(data.getData().getUserinfo().getEasemob_password());
                                SpConfigUtils.setSocketPort(data.getData().getUserinfo().getSocket_port());
                                SpConfigUtils.setSocketUrl(data.getData().getUserinfo().getSocket_url());
                                // Later requests made through EasyHttp now carry the new token
                                // without the app having to restart.
                                EasyConfig.getInstance().addHeader("token", data.getData().getUserinfo().getToken());
                                // An empty nickname sends the user to profile setup, tagged
                                // "logincode" as its source; otherwise the profile fields are
                                // saved and home opens. This activity finishes in both cases.
                                if (data.getData().getUserinfo().getNickname().isEmpty()) {
                                    PerfectInformationActivity.start(getContext(), "logincode");
                                    finish();
                                } else {
                                    SpConfigUtils.setNickName(data.getData().getUserinfo().getNickname());
                                    SpConfigUtils.setAvatar(data.getData().getUserinfo().getAvatar());
                                    SpConfigUtils.setPhone(data.getData().getUserinfo().getMobile());
                                    SpConfigUtils.setGender(data.getData().getUserinfo().getGender());
                                    HomeActivity.start(getContext());
                                    finish();
                                }


                            } else {
                                toast("登录失败，令牌为空，请重新登陆。");
                            }
                        }


                    }
                });

    }

    /**
     * Shows the full 60 on the button at once, because the first run() drops the count to 59
     * before it draws.
     */
    public void start() {
        btnLoginCodeCommit.setText(String.format(getString(R.string.login_code_get_second), mTotalSecond));
        btnLoginCodeCommit.setEnabled(false);
        mCurrentSecond = mTotalSecond;
        // A delay of 0 queues the first tick on the message loop right away rather than waiting a
        // second.
        post(this, 0);
    }

    /**
     * Puts the screen back to the phone step and turns the button on again. A code not entered by
     * the time the countdown ends has to be requested again.
     */
    public void stop() {
        tvLoginCodeTip.setText(getString(R.string.login_code_tip1));
        tvLoginCodeHint.setText(getString(R.string.login_code_hint1));
        vcivLoginInputCode.setVisibility(View.GONE);
        etLoginCodePhone.setVisibility(View.VISIBLE);
        btnLoginCodeCommit.setText(getString(R.string.login_code_get));
        btnLoginCodeCommit.setEnabled(true);
    }

    @Override
    public void run() {
        // Trace from start(): 60→59 at once, then one step a second down to 0 after 59 s; the next
        // tick, at about 60 s, finds 0 and calls stop().
        if (mCurrentSecond == 0) {
            stop();
            return;
        }
        mCurrentSecond--;
        btnLoginCodeCommit.setText(String.format(getString(R.string.login_code_get_second), mCurrentSecond));
        // This reposts only while the count is above zero; the early return above ends the chain.
        postDelayed(this, 1000);
    }
}
