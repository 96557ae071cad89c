/*
 * Shows the user's real-name verification state and routes taps to the next step. On every resume
 * it posts VerifyInfoApi, copies verify_status and the record's status into fields, and restyles
 * the real-name label. onClick reads those fields later, so a tap before the first response uses
 * the defaults "-1" and "0" and opens the real-name form. The other entry always opens the
 * instructions page.
 */
package com.galsavo.mimi.ui.activity;

import android.graphics.Color;
import android.view.View;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.view.ShapeTextView;
import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppActivity;
import com.galsavo.mimi.http.api.VerifyInfoApi;
import com.galsavo.mimi.http.model.HttpData;

/**
 * 认证中心
 */
public class AuthCenterActivity extends AppActivity {




    /**
     * Stays "-1" until the server supplies a value; "-1" sends the user to the real-name form.
     */
    private String verify_status="-1";
    /**
     * Record status as handled below: "2" reopens the form, "0" means under review, and any other
     * value is treated as approved.
     */
    private String status="0";
    private ShapeTextView mAuthCenterSmSt;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auth_center;
    }

    @Override
    protected void initView() {
        mAuthCenterSmSt = findViewById(R.id.auth_center_sm_st);
        setOnClickListener(R.id.auth_center_zr_sl, R.id.auth_center_sm_sl);
    }

    @Override
    protected void initData() {


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.auth_center_zr_sl:
                startActivity(CertificationInstructionsActivity.class);
                break;
            case R.id.auth_center_sm_sl:
                // Decision order: no verify status, then rejected, then under review; any
                // remaining status shows the approved message.
                if (verify_status.equals("-1")) {
                    startActivity(AuthNameActivity.class);
                } else {
                    if (status.equals("2")) {
                        startActivity(AuthNameActivity.class);
                    } else if (status.equals("0")){
                        toast("您的实名认证信息正在审核中");
                    }else {
                        toast("您的实名认证信息已通过");
                    }
                }
                break;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume picks up a submission made in AuthNameActivity once the user
        // returns.
        verifyInfo();
    }
    private void verifyInfo() {
        EasyHttp.post(this).api(new VerifyInfoApi()).request(new OnHttpListener<HttpData<VerifyInfoApi.Bean>>() {
            @Override
            public void onSucceed(HttpData<VerifyInfoApi.Bean> data) {
                if (data != null){
                    if (data.getData() != null) {

                        verify_status = data.getData().getVerify_status();

                        if (data.getData().getInfo() != null) {
                            status = data.getData().getInfo().getStatus();
                            if (data.getData().getInfo().getStatus().equals("1")){
                                // An approved record shows only the first character of the true
                                // name followed by "**", e.g. a three-character name becomes its
                                // first character plus "**"; this state uses pink text on white,
                                // the inverse of the others.
                                mAuthCenterSmSt.setText(data.getData().getInfo().getTruename().substring(0,1)+"**");
                                mAuthCenterSmSt.setTextColor(Color.parseColor("#FF739F"));
                                mAuthCenterSmSt.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#ffffff"));
                                // The builder's new solid color appears only after intoBackground
                                // rebuilds the background, so every branch calls it after
                                // setSolidColor.
                                mAuthCenterSmSt.getShapeDrawableBuilder().intoBackground();
                            } else if (status.equals("2")){
                                mAuthCenterSmSt.setText("已驳回，去认证");
                                mAuthCenterSmSt.setTextColor(Color.parseColor("#ffffff"));
                                mAuthCenterSmSt.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#FFFF739F"));
                                mAuthCenterSmSt.getShapeDrawableBuilder().intoBackground();
                            }
                            else {
                                mAuthCenterSmSt.setText("审核中");
                                mAuthCenterSmSt.setTextColor(Color.parseColor("#ffffff"));
                                mAuthCenterSmSt.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#FFFF739F"));
                                mAuthCenterSmSt.getShapeDrawableBuilder().intoBackground();
                            }
                        } else {
                            // A verify record without info, like a missing record below, prompts
                            // the user to start verification.
                            mAuthCenterSmSt.setText("去认证");
                            mAuthCenterSmSt.setTextColor(Color.parseColor("#ffffff"));
                            mAuthCenterSmSt.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#FFFF739F"));
                            mAuthCenterSmSt.getShapeDrawableBuilder().intoBackground();
                        }
                    } else {
                        mAuthCenterSmSt.setText("去认证");
                        mAuthCenterSmSt.setTextColor(Color.parseColor("#ffffff"));
                        mAuthCenterSmSt.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#FFFF739F"));
                        mAuthCenterSmSt.getShapeDrawableBuilder().intoBackground();
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                // On failure the message is shown and the fields keep their previous values.
                toast(e.getMessage());
            }
        });
    }
}
