/*
 * Shows the score balance passed in the "score" extra and lets the user type an amount or fill in
 * the whole balance. The amount is checked locally before ExchangeScoreApi is sent. On success it
 * toasts the server message and closes. The balance is never reloaded here; the check uses the
 * value the caller passed.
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
import com.galsavo.mimi.http.api.ExchangeScoreApi;
import com.galsavo.mimi.http.model.HttpData;

import java.math.BigDecimal;

/**
 * 积分兑换: turns part of my score (extra "score" = current balance) into diamonds.
 */
public final class ExchangeActivity extends AppActivity {

    private EditText mScoreInput;
    /**
     * Parsed once in initData. It is zero when the extra is missing or not a number, and it is the
     * upper bound for the input.
     */
    private BigDecimal mScore;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exchange;
    }

    @Override
    protected void initView() {
        mScoreInput = findViewById(R.id.et_exchange_score);
        setOnClickListener(R.id.tv_exchange_all, R.id.tv_exchange_commit);
    }

    @Override
    protected void initData() {
        mScore = toNumber(getString("score"));
        if (mScore == null) {
            mScore = BigDecimal.ZERO;
        }
        ((TextView) findViewById(R.id.tv_exchange_balance)).setText(mScore.stripTrailingZeros().toPlainString());
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_exchange_all) {
            // intValue drops any fraction, so a balance of 120.5 fills in "120" and the "all"
            // amount never exceeds the balance.
            mScoreInput.setText(String.valueOf(mScore.intValue()));
            mScoreInput.setSelection(mScoreInput.getText().length());
        } else if (view.getId() == R.id.tv_exchange_commit) {
            String input = mScoreInput.getText().toString().trim();
            BigDecimal amount = toNumber(input);
            // Rejects empty, non-numeric, zero and negative input with the same prompt.
            if (amount == null || amount.signum() <= 0) {
                toast("请输入兑换积分");
                return;
            }
            // compareTo ignores scale, so "100.0" against a balance of 100 passes.
            if (amount.compareTo(mScore) > 0) {
                toast("积分不足");
                return;
            }
            // Sends the trimmed text exactly as typed, not the parsed number.
            exchange(input);
        }
    }

    private void exchange(String scoreNum) {
        EasyHttp.post(this)
                .api(new ExchangeScoreApi().setScore_num(scoreNum))
                .request(new HttpCallback<HttpData<Object>>(this) {
                    @Override
                    public void onSucceed(HttpData<Object> data) {
                        toast(data.getMessage());
                        finish();
                    }
                });
    }

    /**
     * Returns null instead of throwing on empty or malformed text. Callers treat null as invalid
     * input or as a zero balance.
     */
    private static BigDecimal toNumber(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
