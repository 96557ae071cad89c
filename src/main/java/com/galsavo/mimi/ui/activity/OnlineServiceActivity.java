/*
 * Contact-support screen with three rows. Tapping the email or WeChat row copies the text shown on
 * its right to the clipboard, and the online row opens ChatActivity with the support account.
 * getCustomInfo fills the WeChat and email texts and stores the response bean in data, which the
 * online row needs. Until that request succeeds, data is null and the online row only shows an
 * offline toast.
 */
package com.galsavo.mimi.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.ClipboardUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.layout.SettingBar;
import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppActivity;
import com.galsavo.mimi.http.api.CustomInfoApi;
import com.galsavo.mimi.http.model.HttpData;

public class OnlineServiceActivity extends AppActivity {
    private SettingBar service_wechat_sb;
    private SettingBar service_email_sb;
    private SettingBar service_wechat_online;
    /**
     * Stays null until getCustomInfo succeeds, and only the online-service click reads it.
     */
    private CustomInfoApi.Bean data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_online_service;
    }

    @Override
    protected void initView() {
        service_wechat_sb = findViewById(R.id.service_wechat_sb);
        service_email_sb = findViewById(R.id.service_email_sb);
        service_wechat_online = findViewById(R.id.service_wechat_online);
        setOnClickListener(R.id.service_email_sb,R.id.service_wechat_sb,R.id.service_wechat_online);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.service_email_sb:
                // Copies whatever text the row shows at the moment of the click.
                ClipboardUtils.copyText(service_email_sb.getRightText());
                toast("复制成功");
                break;
            case R.id.service_wechat_online:
                // A click before the response arrives, or when the chat username is empty, shows
                // the offline toast instead of opening the chat.
                if (data == null || TextUtils.isEmpty(data.getCustom_app().getEasemob_username())) {
                    toast("客服不在线");
                    return;
                }
                ChatActivity.actionStart(this, data.getCustom_app().getEasemob_username(), 1, "在线客服");
                break;
            case R.id.service_wechat_sb:
                ClipboardUtils.copyText(service_wechat_sb.getRightText());
                toast("复制成功");
                break;
            default:
                break;
        }
    }

    @Override
    protected void initData() {
        getCustomInfo();
    }

    private void getCustomInfo() {
        EasyHttp.post(this).api(new CustomInfoApi()).request(new HttpCallback<HttpData<CustomInfoApi.Bean>>(this) {
            @Override
            public void onSucceed(HttpData<CustomInfoApi.Bean> data) {
                // Stores the inner bean for the online-row click and puts the WeChat id and email
                // in their rows; the online row's own text is left as laid out.
                if (data != null) {
                    OnlineServiceActivity.this.data = data.getData();
                    service_wechat_sb.setRightText(data.getData().getCustom_wechat());
                    service_email_sb.setRightText(data.getData().getCustom_email());
                }
            }
        });
    }
}
