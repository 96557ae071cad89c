/*
 * A wallet screen showing the diamond balance, withdrawable score, total and frozen score, and
 * today's earnings. Balance and earnings are fetched again on each resume, and the balance also
 * after a "wx_pay_success" event. Payment types load once. Recharge amounts load on each recharge
 * tap, and the dialog opens only when that request succeeds. The score and money fields keep the
 * last wallet values for the exchange screen and the recharge dialog.
 */
package com.galsavo.mimi.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppActivity;
import com.galsavo.mimi.http.api.PayTypeListApi;
import com.galsavo.mimi.http.api.RechargeNumListApi;
import com.galsavo.mimi.http.api.TodayEarningsApi;
import com.galsavo.mimi.http.api.WalletInfoApi;
import com.galsavo.mimi.http.model.HttpData;
import com.galsavo.mimi.sp.SpConfigUtils;
import com.galsavo.mimi.ui.dialog.PayWebViewDialog;
import com.galsavo.mimi.ui.dialog.RechargeDialog;

import java.util.ArrayList;
import java.util.List;

public class WalletActivity extends AppActivity {

    private AppCompatTextView wallet_info_money, wall_withdraw_ok, wall_total_money_tv, wall_draw_not_tv;
    private TextView wallet_info_tv;
    /**
     * The last withdrawable score, passed to the exchange screen as the "score" extra. It is null
     * until the first wallet reply.
     */
    private String score;
    private AppCompatTextView mWallDrawDayTv;
    //充值列表
    private List<RechargeNumListApi.Bean> mPayRecharge;
    //充值方式
    private List<PayTypeListApi.Bean> mPayType;
    private PayWebViewDialog.Builder mPayWebViewDialog;
    /**
     * The last diamond balance, shown in the recharge dialog. It is null until the first wallet
     * reply.
     */
    private String money;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallet;
    }

    @Override
    protected void initView() {
        wallet_info_money = findViewById(R.id.wallet_info_money);
        wall_withdraw_ok = findViewById(R.id.wall_withdraw_ok);
        wall_total_money_tv = findViewById(R.id.wall_total_money_tv);
        wall_draw_not_tv = findViewById(R.id.wall_draw_not_tv);
        wallet_info_tv = findViewById(R.id.wallet_info_tv);
        mWallDrawDayTv = findViewById(R.id.wall_draw_day_tv);
        setOnClickListener(R.id.wall_recharge, R.id.tv_wallet_withdraw, R.id.tv_wallet_exchange,R.id.iv_wallet_soubrette,R.id.wallet_info_tv,R.id.wallet_info_score_tv);
    }

    @Override
    protected void initData() {
        mPayRecharge = new ArrayList<>();
        mPayType = new ArrayList<>();
        getPayTypeList();
        // The observer is tied to this activity's lifecycle. Each payment-success event closes any
        // open pay dialog and refreshes the balance.
        LiveEventBus.get("wx_pay_success", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if(mPayWebViewDialog != null){
                    mPayWebViewDialog.dismiss();
                }
                getWalletInfo();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to this screen closes any pay dialog still open and refreshes both the wallet
        // and today's earnings.
        if(mPayWebViewDialog != null){
            mPayWebViewDialog.dismiss();
        }
        getWalletInfo();
        getTodayEarnings();//当日收益
    }

    private void getWalletInfo(){
        EasyHttp.post(this).api(new WalletInfoApi()).request(new HttpCallback<HttpData<WalletInfoApi.Bean>>(this) {


            @Override
            public void onSucceed(HttpData<WalletInfoApi.Bean> result) {
                // money is the diamond balance and score is the withdrawable amount. total_score
                // is joined with "" to turn it into text. Both values are also saved to
                // SpConfigUtils so other screens read the same figures.
                if(result != null && result.getData() != null){
                    score = result.getData().getScore();
                    money = result.getData().getMoney();
                    wallet_info_money.setText(result.getData().getMoney());
                    wall_withdraw_ok.setText(result.getData().getScore());
                    wall_total_money_tv.setText(result.getData().getTotal_score() + "");
                    wall_draw_not_tv.setText(result.getData().getFrozen_score());
                    SpConfigUtils.setUserDiamond(result.getData().getMoney());
                    SpConfigUtils.setUserInte(result.getData().getScore());
                }
            }
        });
    }
    private void getTodayEarnings(){
        EasyHttp.post(this).api(new TodayEarningsApi()).request(new HttpCallback<HttpData<TodayEarningsApi.Bean>>(this) {


            @Override
            public void onSucceed(HttpData<TodayEarningsApi.Bean> result) {
                if(result != null && result.getData() != null){
                    // Today's total is shown as text.
                    mWallDrawDayTv.setText(result.getData().getTotal_score()+"");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_wallet_withdraw) {
            //提现
            startActivity(WithdrawActivity.class);
        } else if (v.getId() == R.id.tv_wallet_exchange) {
            //兑换
            startActivity(new Intent(WalletActivity.this, ExchangeActivity.class).putExtra("score", score));
        } else if(v.getId() == R.id.wall_recharge){
            // A new list on each tap keeps amounts from earlier taps from piling up in the dialog.
            mPayRecharge = new ArrayList<>();
            getRechargeNum();
        } else if(v.getId() == R.id.iv_wallet_soubrette){
            startActivity(SoubretteCenterActivity.class);
        } else if(v.getId() == R.id.wallet_info_tv){
            Intent intent = new Intent(this, DiamondDetailsActivity.class);
            intent.putExtra("type","diamond");
            startActivity(intent);
        } else if(v.getId() == R.id.wallet_info_score_tv){
            Intent intent = new Intent(this, DiamondDetailsActivity.class);
            intent.putExtra("type","score");
            startActivity(intent);
        }
    }

    //获取充值的支付方式
    private void getPayTypeList(){
        EasyHttp.post(this).api(new PayTypeListApi()).request(new HttpCallback<HttpData<List<PayTypeListApi.Bean>>>(this) {
            @Override
            public void onSucceed(HttpData<List<PayTypeListApi.Bean>> result) {
                if(result != null){
                    // Filled once, in initData, and reused by every recharge dialog.
                    mPayType.addAll(result.getData());
                }
            }
        });
    }

    private void getRechargeNum(){
        EasyHttp.post(this).api(new RechargeNumListApi()).request(new HttpCallback<HttpData<List<RechargeNumListApi.Bean>>>(this) {
            @Override
            public void onSucceed(HttpData<List<RechargeNumListApi.Bean>> result) {
                if(result != null){
                    mPayRecharge.addAll(result.getData());
                    // The dialog is built only inside the success callback, so a failed amount
                    // request opens nothing. The pay callback starts an order with the chosen
                    // amount and type, then closes the dialog.
                    RechargeDialog rechargeDialog = new RechargeDialog(WalletActivity.this, R.style.home_vip_dialog);
                    rechargeDialog.show();
                    rechargeDialog.setPayRechargeNum(mPayRecharge);
                    rechargeDialog.setPayType(mPayType);
                    rechargeDialog.setTitleTips("钻石充值");
                    rechargeDialog.setMoney(money);
                    rechargeDialog.setPayTypeOnSelectListener(new RechargeDialog.PayOnSelectListener() {
                        @Override
                        public void pay(String number, String type) {
                            getPayOrder(number,type);
                            rechargeDialog.dismiss();
                        }
                    });
                }
            }
        });
    }
}
