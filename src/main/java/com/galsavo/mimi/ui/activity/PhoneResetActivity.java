/*
 * Lets the user bind a phone number, or replace the stored one, by verifying with SMS codes and
 * then forcing a fresh login. When SpConfigUtils already holds a phone, initView shows that number
 * and an extra code row, and onClick requires that old code too. The two countdown views send code
 * requests for the new and old number, and the commit button posts ChangePhoneApi. On success the
 * new number is stored and exit logs out of the chat client, clears login info and returns to
 * LoginActivity.
 */
package com.galsavo.mimi.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.view.CountdownView;
import com.hjq.widget.view.RegexEditText;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.galsavo.mimi.R;
import com.galsavo.mimi.aop.SingleClick;
import com.galsavo.mimi.app.AppActivity;
import com.galsavo.mimi.http.api.ChangePhoneApi;
import com.galsavo.mimi.http.api.GetCodeApi;
import com.galsavo.mimi.http.model.HttpData;
import com.galsavo.mimi.manager.ActivityManager;
import com.galsavo.mimi.sp.SpConfigUtils;

/**
 *    desc   : 手机号重置界面
 */
public final class PhoneResetActivity extends AppActivity {

    RegexEditText etPhoneResetPhone;//键入新号码
    private AppCompatEditText etPhoneResetCode;//新号码验证码
    /**
     * The countdown views also act as the send-code buttons; onClick tells them apart from the
     * commit button by identity.
     */
    CountdownView cvPhoneResetCountdown;//获新号码验证码倒计时
    private TextView etPhoneResetPhoneOld;//原号码
    private LinearLayout cvPhoneResetOldLl;//原号码验证码框
    private AppCompatEditText etPhoneResetCodeOld;//原号码验证码
    CountdownView cvPhoneResetCountdownOld;//获原号码验证码倒计时
    private AppCompatButton btnPhoneResetCommit;//提交按钮

    @Override
    protected int getLayoutId() {
        return R.layout.phone_reset_activity;
    }

    @Override
    protected void initView() {
        etPhoneResetPhone = findViewById(R.id.et_phone_reset_phone);
        etPhoneResetCode = findViewById(R.id.et_phone_reset_code);
        cvPhoneResetCountdown = findViewById(R.id.cv_phone_reset_countdown);
        etPhoneResetPhoneOld = findViewById(R.id.et_phone_reset_phone_old);
        cvPhoneResetOldLl = findViewById(R.id.cv_phone_reset_old_ll);
        etPhoneResetCodeOld = findViewById(R.id.et_phone_reset_code_old);
        cvPhoneResetCountdownOld = findViewById(R.id.cv_phone_reset_countdown_old);
        btnPhoneResetCommit = findViewById(R.id.btn_phone_reset_commit);
        setOnClickListener(cvPhoneResetCountdown, btnPhoneResetCommit, cvPhoneResetCountdownOld);

        // An empty stored phone means a first-time binding, so the old-number display and its code
        // row are hidden and never checked.
        if (TextUtils.isEmpty(SpConfigUtils.getPhone())) {
            cvPhoneResetOldLl.setVisibility(View.GONE);
            etPhoneResetPhoneOld.setVisibility(View.GONE);
        } else {
            cvPhoneResetOldLl.setVisibility(View.VISIBLE);
            etPhoneResetPhoneOld.setVisibility(View.VISIBLE);
            etPhoneResetPhoneOld.setText(SpConfigUtils.getPhone());
        }
    }

    @Override
    protected void initData() {

    }

    @SingleClick
    @Override
    public void onClick(View view) {
        if (view == cvPhoneResetCountdown) {
            // Only the length is checked here: any 11-character entry passes, anything shorter or
            // longer shows the input error.
            if (etPhoneResetPhone.getText().toString().length() != 11) {
                toast(R.string.common_phone_input_error);
                return;
            }
            //获取新号码验证码
            EasyHttp.post(this)
                    .api(new GetCodeApi().setPhone(etPhoneResetPhone.getText().toString())
                            .setEvent("changemobile")
                            .setDevice())
                    .request(new HttpCallback<HttpData<Void>>(this) {
                        @Override
                        public void onSucceed(HttpData<Void> result) {
                            toast(R.string.common_code_send_hint);
                            // The countdown starts only after the server accepts the request, so a
                            // failed send leaves the button usable for a retry.
                            cvPhoneResetCountdown.start();
                        }
                    });

        } else if (view == cvPhoneResetCountdownOld) {
            //获取原号码验证码
            EasyHttp.post(this)
                    .api(new GetCodeApi().setPhone(SpConfigUtils.getPhone())
                            .setEvent("oldmobile")
                            .setDevice())
                    .request(new HttpCallback<HttpData<Void>>(this) {
                        // Uses the stored number rather than any typed field, so it only makes
                        // sense while the old-number row is visible.
                        @Override
                        public void onSucceed(HttpData<Void> result) {
                            toast(R.string.common_code_send_hint);
                            cvPhoneResetCountdownOld.start();
                        }
                    });

        } else if (view == btnPhoneResetCommit) {
            if (etPhoneResetPhone.getText().toString().length() != 11) {
                toast(R.string.common_phone_input_error);
                return;
            }
            // The new code must be exactly 4 characters, while the old code below only has to be
            // non-empty.
            if (etPhoneResetCode.getText().toString().length() != 4) {
                toast(R.string.common_code_error_hint);
                return;
            }
            if (!TextUtils.isEmpty(SpConfigUtils.getPhone())) {
                if (TextUtils.isEmpty(etPhoneResetCodeOld.getText().toString())) {
                    toast("请输入原手机号的验证码");
                    return;
                }
            }
            hideKeyboard(getCurrentFocus());

            // Stays empty for a first-time binding, so ChangePhoneApi receives an empty old
            // captcha instead of stale field text.
            String old_code = "";
            if (!SpConfigUtils.getPhone().isEmpty()) {
                old_code = etPhoneResetCodeOld.getText().toString();
            }
            // 调用api来绑定手机号码
            EasyHttp.post(this)
                    .api(new ChangePhoneApi()
                            .setNewmobile(etPhoneResetPhone.getText().toString())
                            .setNewcaptcha(etPhoneResetCode.getText().toString())
                            .setOldcaptcha(old_code)
                    )
                    .request(new HttpCallback<HttpData<String>>(this) {

                        @Override
                        public void onSucceed(HttpData<String> data) {
                            // The message is chosen before setPhone overwrites the stored number;
                            // with the order swapped, every success would read as a change.
                            if (TextUtils.isEmpty(SpConfigUtils.getPhone())) {
                                toast("绑定成功");
                            } else {
                                toast("修改成功");
                            }
                            // Saves the new number locally before logging out.
                            SpConfigUtils.setPhone(etPhoneResetPhone.getText().toString());
                            // Ends the session so the user logs in again after the change.
                            exit();
                        }
                    });
        }
    }

    /**
     * 退出登录
     */
    final void exit() {
        //  退出登录
        EMClient.getInstance().logout(true, new EMCallBack() {
            // Clears stored login data first, then opens LoginActivity and closes every other
            // activity, leaving the login screen as the only one.
            @Override
            public void onSuccess() {
                //  清空登录信息
                SpConfigUtils.clearLoginInfo();
                startActivity(LoginActivity.class);
                //  销毁除登录页之外的所有Activity
                ActivityManager.getInstance().finishAllActivities(LoginActivity.class);
            }
            // A failed logout does nothing, so the user stays on this screen even though the new
            // phone was already saved.
            @Override
            public void onError(int code, String error) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });


    }
}
