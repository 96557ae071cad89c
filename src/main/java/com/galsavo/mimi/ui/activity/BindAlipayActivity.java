/*
 * Binds a withdrawal account from a name and an account number. After both fields pass their
 * checks, a confirmation dialog appears, and only confirming it posts WithdrawalAccountApi. The
 * screen closes once the request succeeds.
 */
package com.galsavo.mimi.ui.activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.view.ClearEditText;
import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppActivity;
import com.galsavo.mimi.http.api.WithdrawalAccountApi;
import com.galsavo.mimi.http.model.HttpData;
import com.galsavo.mimi.ui.dialog.MessageDialog;

public class BindAlipayActivity extends AppActivity {

    private AppCompatTextView tvBindAlipayCommit;
    private ClearEditText etBindAlipayAccount;
    private ClearEditText etBindAlipayName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_alipay;
    }

    @Override
    protected void initView() {
        etBindAlipayAccount = findViewById(R.id.et_bind_alipay_account);
        etBindAlipayName = findViewById(R.id.et_bind_alipay_name);
        tvBindAlipayCommit = findViewById(R.id.tv_bind_alipay_commit);
        // Only the commit button gets the listener, which is why onClick compares the view against
        // it directly.
        setOnClickListener(tvBindAlipayCommit);
    }

    @Override
    protected void initData() {

    }
    @Override
    public void onClick(View view) {
        if (view==tvBindAlipayCommit){
            // The name is checked before the account, so with both empty only the name toast
            // appears. There is no trimming, so text made only of spaces counts as filled.
            if (etBindAlipayName.getText().toString().isEmpty()){
                toast("姓名不能为空");
                return;
            }
            if (etBindAlipayAccount.getText().toString().isEmpty()){
                toast("账号不能为空");
                return;
            }
            // Nothing is sent until the dialog's confirm listener runs; dismissing the dialog
            // leaves the account unbound.
            new MessageDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("确定要绑定该账户吗？")
                    .setListener(dialog -> setWithdrawalAccount())
                    .show();
        }
    }

    private void setWithdrawalAccount() {
        // Field text is read here, when the confirmation fires, rather than when the button was
        // tapped.
        WithdrawalAccountApi withdrawalAccountApi = new WithdrawalAccountApi()
                .setType()
                .setName(etBindAlipayName.getText().toString())
                .setAccount(etBindAlipayAccount.getText().toString());
        // Only success is overridden: it toasts the server message and finishes the activity.
        EasyHttp.post(this)
                .api(withdrawalAccountApi)
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        toast(data.getMessage());
                        finish();
                    }
                });
    }
}
