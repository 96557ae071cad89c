/*
 * Deletes the signed-in account once the user confirms a dialog, then signs out and goes back to
 * the login screen. Confirming sends the cancel-account request. Only when it succeeds does the
 * chat client log out. Stored login data, the local user table and the voice service are cleared
 * only when that logout succeeds.
 */
package com.galsavo.mimi.ui.activity;

import android.view.View;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.db.DbUserHelper;
import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppActivity;
import com.galsavo.mimi.http.model.HttpData;
import com.galsavo.mimi.manager.ActivityManager;
import com.galsavo.mimi.socket.VoiceCallService;
import com.galsavo.mimi.sp.SpConfigUtils;
import com.galsavo.mimi.ui.dialog.MessageDialog;

/**
 *    desc   : 注销账号界面
 */
public class LogoutActivity extends AppActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_logout;
    }

    @Override
    protected void initView() {
        setOnClickListener(R.id.btn_login_out_commit);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // A tap only opens a confirmation dialog; nothing is sent unless the user accepts it.
        if (v.getId() == R.id.btn_login_out_commit) {
            //注销账号
            new MessageDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("确定要注销该账号吗？")
                    .setListener(dialog -> {
                        // Runs only from the dialog's confirm callback.
                        writeOffAccount();
                    })
                    .show();
        }
    }

    /**
     * 注销账号
     */
    public void writeOffAccount(){
        // This posts to a relative path with no parameters, so the server has to identify the
        // account from the request's token header.
        EasyHttp.post(this)
                .api("common/cancel_account")
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        // Shows the server's message text before leaving.
                        toast(data.getMessage());
                        // 跳转到登录页
                        exit();
                    }
                });
    }

    private void exit() {
        // Local cleanup runs only in onSuccess. If the chat logout fails, onError does nothing, so
        // the user stays on this screen with the saved login data kept.
        EMClient.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {
                // Saved login data is cleared before the login screen starts, so it opens signed
                // out.
                SpConfigUtils.clearLoginInfo();
                startActivity(LoginActivity.class);
                DbUserHelper.getInstance().clearTable("user");
                //关闭语音服务
                VoiceCallService.stop(LogoutActivity.this);
                // This runs last, after LoginActivity has been started, and closes the other
                // activities, this one included.
                ActivityManager.getInstance().finishAllActivities(LoginActivity.class);
            }

            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }
}
