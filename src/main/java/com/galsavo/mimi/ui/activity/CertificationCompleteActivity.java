/*
 * Ends the verification flow. On open it asks the server for the current user's info, using the
 * user id stored in SpConfigUtils. It derives the verified state from is_verify_video, writes that
 * back with setIsAuth and updates the status texts only when the user is verified. The button just
 * closes the screen.
 */
package com.galsavo.mimi.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppActivity;
import com.galsavo.mimi.http.api.UserInfoApi;
import com.galsavo.mimi.http.model.HttpData;
import com.galsavo.mimi.sp.SpConfigUtils;
import com.galsavo.mimi.ui.bean.UserInfoBean;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

/**
 * 认证结果：the last step of the photo / face verification; shows whether the account now counts
 * as verified and stores that flag for the screens that read it.
 */
public final class CertificationCompleteActivity extends AppActivity {

    private TextView mStatusView;
    private TextView mTipsView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_certification_complete;
    }

    @Override
    protected void initView() {
        mStatusView = findViewById(R.id.tv_certification_complete_status);
        mTipsView = findViewById(R.id.tv_certification_complete_tips);
        setOnClickListener(R.id.btn_certification_complete);
    }

    @Override
    protected void initData() {
        // The request runs every time the screen is created. Every successful response rewrites
        // the stored flag, so a result of false also replaces a previously stored true.
        EasyHttp.post(this)
                .api(new UserInfoApi().setUser_id(String.valueOf(SpConfigUtils.getUserId())))
                .request(new HttpCallback<HttpData<UserInfoBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<UserInfoBean> result) {
                        // An empty response leaves both the layout's default texts and the stored
                        // flag untouched.
                        if (result == null || result.getData() == null) {
                            return;
                        }
                        // Only exactly 1 counts as verified. Any other value stores false and
                        // keeps the layout's default texts.
                        boolean verified = result.getData().getIs_verify_video() == 1;
                        SpConfigUtils.setIsAuth(verified);
                        if (verified) {
                            mStatusView.setText("认证成功");
                            mTipsView.setText("您已完成真人认证，资料将显示认证标识");
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_certification_complete) {
            finish();
        }
    }
}
