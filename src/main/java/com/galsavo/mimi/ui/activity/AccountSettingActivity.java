/*
 * Shows the account binding screen: initView looks up the setting bars and registers the phone bar
 * for clicks, then initData labels that bar according to whether a phone number is stored, and
 * onClick opens PhoneResetActivity. initView must run before initData, since initData writes into
 * the bar initView found.
 */
package com.galsavo.mimi.ui.activity;

import android.text.TextUtils;
import android.view.View;

import com.hjq.widget.layout.SettingBar;
import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppActivity;
import com.galsavo.mimi.sp.SpConfigUtils;

public class AccountSettingActivity extends AppActivity {

    private SettingBar sbBindPhone;
    private SettingBar sbBindWechat;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_setting;
    }

    @Override
    protected void initView() {
        sbBindPhone = findViewById(R.id.sb_bind_phone);
        sbBindWechat = findViewById(R.id.sb_bind_wechat);
        // Only the phone bar is registered, so onClick is reached for it alone.
        setOnClickListener(sbBindPhone);
    }

    @Override
    protected void initData() {
        // An empty or missing stored number gives the "bind" label; any stored number gives the
        // "change" label.
        if (TextUtils.isEmpty(SpConfigUtils.getPhone())) {
            sbBindPhone.setLeftText("绑定手机");
        } else {
            sbBindPhone.setLeftText("修改手机");
        }
        // Shows the stored number, or an empty text when none is saved.
        sbBindPhone.setRightText(SpConfigUtils.getPhone());
    }

    @Override
    public void onClick(View view) {
        if (view == sbBindPhone) {
            startActivity(PhoneResetActivity.class);
        }
    }
}
