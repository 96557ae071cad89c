/*
 * Toggles a youth mode whose on/off state is simply whether a stored password is non-empty. One
 * button does both jobs: with nothing stored it saves the typed 4-digit code, otherwise it clears
 * the store only when the typed code equals it. refreshState redraws the labels after each change.
 */
package com.galsavo.mimi.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galsavo.mimi.R;
import com.galsavo.mimi.aop.SingleClick;
import com.galsavo.mimi.app.AppActivity;
import com.galsavo.mimi.sp.SpConfigUtils;

/**
 * desc   : 青少年模式：设置 4 位数字密码开启；输入相同密码关闭
 */
public final class YouthModelActivity extends AppActivity {

    private TextView mStateView;
    private EditText mPasswordView;
    private TextView mCommitView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_youth_model;
    }

    @Override
    protected void initView() {
        mStateView = findViewById(R.id.tv_youth_state);
        mPasswordView = findViewById(R.id.et_youth_password);
        mCommitView = findViewById(R.id.btn_youth_commit);
        setOnClickListener(mCommitView);
    }

    @Override
    protected void initData() {
        refreshState();
    }

    /**
     * The stored password is the only state, and an empty or null value means the mode is off.
     */
    private boolean isOpen() {
        return !TextUtils.isEmpty(SpConfigUtils.getYouthPwd());
    }

    private void refreshState() {
        boolean open = isOpen();
        mStateView.setText(open ? "青少年模式已开启" : "青少年模式未开启");
        mCommitView.setText(open ? "关闭青少年模式" : "开启青少年模式");
        mPasswordView.setHint(open ? "请输入开启时设置的密码" : "请设置4位数字密码");
        // Clears the field so the code just typed is not left in it after a switch.
        mPasswordView.setText("");
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        if (view != mCommitView) {
            return;
        }
        String password = mPasswordView.getText().toString();
        // matches needs the whole text to fit, so "1234" passes while "123", "12345" and "12a4"
        // are rejected before anything is stored.
        if (!password.matches("\\d{4}")) {
            toast("请输入4位数字密码");
            return;
        }
        hideKeyboard(mPasswordView);
        if (isOpen()) {
            if (!password.equals(SpConfigUtils.getYouthPwd())) {
                toast("密码错误");
                return;
            }
            SpConfigUtils.setYouthPwd("");
            toast("青少年模式已关闭");
        } else {
            SpConfigUtils.setYouthPwd(password);
            toast("青少年模式已开启");
        }
        refreshState();
    }
}
