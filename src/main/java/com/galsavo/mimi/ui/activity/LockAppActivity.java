/*
 * Keeps the app behind a password screen that only closes when the typed text equals the
 * youth-mode password from SpConfigUtils; back presses only show a reminder.
 */
package com.galsavo.mimi.ui.activity;

import android.view.View;
import android.widget.EditText;

import com.galsavo.mimi.R;
import com.galsavo.mimi.aop.SingleClick;
import com.galsavo.mimi.app.AppActivity;
import com.galsavo.mimi.sp.SpConfigUtils;

/**
 * desc   : 青少年模式锁屏：输入正确的青少年模式密码才能继续使用，返回键无效
 */
public final class LockAppActivity extends AppActivity {

    private EditText mPasswordView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lock_app;
    }

    @Override
    protected void initView() {
        mPasswordView = findViewById(R.id.et_lock_password);
        setOnClickListener(R.id.btn_lock_unlock);
    }

    @Override
    protected void initData() {}

    @SingleClick
    @Override
    public void onClick(View view) {
        if (view.getId() != R.id.btn_lock_unlock) {
            return;
        }
        String password = mPasswordView.getText().toString();
        // Empty input is rejected before comparing. The comparison is exact and case-sensitive,
        // and a wrong password clears the box for the next try.
        if (password.isEmpty()) {
            toast("请输入密码");
        } else if (password.equals(SpConfigUtils.getYouthPwd())) {
            hideKeyboard(mPasswordView);
            finish();
        } else {
            mPasswordView.setText("");
            toast("密码错误");
        }
    }

    @Override
    public void onBackPressed() {
        // 未解锁时不能返回
        toast("请输入密码解锁");
    }
}
