/*
 * Withdraws score to a bound withdrawal account. The balance and the account are both reloaded on
 * each resume, so returning from the binding or history screen shows fresh values. The commit
 * button checks the account, parses the typed amount and compares it with the loaded balance
 * before sending the request. A successful request closes the screen.
 */
package com.galsavo.mimi.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppActivity;
import com.galsavo.mimi.http.api.ApplyScoreCashApi;
import com.galsavo.mimi.http.api.WalletInfoApi;
import com.galsavo.mimi.http.api.WithdrawalAccountInfoApi;
import com.galsavo.mimi.http.model.HttpData;

import java.math.BigDecimal;

/**
 * 积分提现: withdraws score to the bound Alipay account; links to binding the account and to the
 * withdrawal history (title bar right).
 */
public final class WithdrawActivity extends AppActivity {

    private TextView mBalanceView;
    private TextView mAccountView;
    private EditText mScoreInput;
    /**
     * The last loaded balance. It stays zero until the wallet request succeeds, so committing
     * before then fails the balance check.
     */
    private BigDecimal mScore = BigDecimal.ZERO;
    /**
     * Null until the account request returns, and also when no account is bound.
     */
    private WithdrawalAccountInfoApi.Bean mAccount;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraw;
    }

    @Override
    protected void initView() {
        mBalanceView = findViewById(R.id.tv_withdraw_balance);
        mAccountView = findViewById(R.id.tv_withdraw_account);
        mScoreInput = findViewById(R.id.et_withdraw_score);
        setOnClickListener(R.id.tv_withdraw_account, R.id.tv_withdraw_all, R.id.tv_withdraw_commit);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadScore();
        loadAccount();
    }

    @Override
    public void onRightClick(View view) {
        startActivity(WithDrawInfoActivity.class);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_withdraw_account) {
            startActivity(BindAlipayActivity.class);
        } else if (view.getId() == R.id.tv_withdraw_all) {
            // Fills the input with the balance truncated to a whole number: 123.75 becomes "123".
            mScoreInput.setText(String.valueOf(mScore.intValue()));
            mScoreInput.setSelection(mScoreInput.getText().length());
        } else if (view.getId() == R.id.tv_withdraw_commit) {
            // Without a bound account, the commit opens the binding screen instead, and onResume
            // reloads the account on return.
            if (mAccount == null || TextUtils.isEmpty(mAccount.getId())) {
                toast("请先绑定提现账户");
                startActivity(BindAlipayActivity.class);
                return;
            }
            String input = mScoreInput.getText().toString().trim();
            BigDecimal amount;
            try {
                // Unparseable input, such as an empty string or "abc", is treated as 0 and
                // rejected below.
                amount = new BigDecimal(input);
            } catch (NumberFormatException e) {
                amount = BigDecimal.ZERO;
            }
            if (amount.signum() <= 0) {
                toast("请输入提现积分");
                return;
            }
            // The comparison is numeric, so with a balance of 100, "100.00" passes and "100.5" is
            // refused.
            if (amount.compareTo(mScore) > 0) {
                toast("积分不足");
                return;
            }
            // Sends the trimmed text as typed rather than the parsed value, so "050" goes out
            // unchanged.
            apply(input, mAccount.getId());
        }
    }

    private void loadScore() {
        EasyHttp.post(this).api(new WalletInfoApi()).request(new HttpCallback<HttpData<WalletInfoApi.Bean>>(this) {
            @Override
            public void onSucceed(HttpData<WalletInfoApi.Bean> result) {
                // An empty or missing score keeps the previous balance and text.
                if (result.getData() == null || TextUtils.isEmpty(result.getData().getScore())) {
                    return;
                }
                try {
                    // A score that does not parse is held as 0 for the checks, while the raw text
                    // is still displayed.
                    mScore = new BigDecimal(result.getData().getScore());
                } catch (NumberFormatException e) {
                    mScore = BigDecimal.ZERO;
                }
                mBalanceView.setText(result.getData().getScore());
            }
        });
    }

    private void loadAccount() {
        EasyHttp.post(this).api(new WithdrawalAccountInfoApi()).request(new HttpCallback<HttpData<WithdrawalAccountInfoApi.Bean>>(this) {
            @Override
            public void onSucceed(HttpData<WithdrawalAccountInfoApi.Bean> result) {
                // Replaced on every load, so if the account is no longer bound, mAccount is
                // cleared and the commit check catches it.
                mAccount = result.getData();
                if (mAccount == null || TextUtils.isEmpty(mAccount.getId())) {
                    mAccountView.setText("未绑定提现账户，去绑定");
                } else {
                    mAccountView.setText("支付宝：" + mAccount.getName() + " " + mAccount.getAccount());
                }
            }
        });
    }

    private void apply(String scoreNum, String accountId) {
        EasyHttp.post(this)
                .api(new ApplyScoreCashApi().setScore_num(scoreNum).setWithdrawal_accountID(accountId))
                .request(new HttpCallback<HttpData<Object>>(this) {
                    @Override
                    public void onSucceed(HttpData<Object> data) {
                        // The server's message is shown as the result, and then the screen closes.
                        toast(data.getMessage());
                        finish();
                    }
                });
    }
}
