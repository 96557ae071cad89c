/*
 * Runs the matchmaker center screen, where the user sees their own level, income and team count
 * and can buy a higher level. The purchasable levels load once into a three-column grid. The
 * profile reloads on every resume. The selected card's price and level are kept in payMoney and
 * payLevel, set either by the default first-card selection or by a tap. The open button checks
 * them against matchLevel, then fetches the pay types and shows a dialog. The chosen type string
 * routes getPayOrder to one of four order requests. The Alipay result travels from a worker thread
 * back through mHandler to show a toast.
 */
package com.galsavo.mimi.ui.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.ToastUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppActivity;
import com.galsavo.mimi.http.api.BuyMatchApi;
import com.galsavo.mimi.http.api.MatchInfoApi;
import com.galsavo.mimi.http.api.PayOrderApi;
import com.galsavo.mimi.http.api.PayTypeListApi;
import com.galsavo.mimi.http.glide.GlideApp;
import com.galsavo.mimi.http.model.HttpData;
import com.galsavo.mimi.http.model.PayAlipayResult;
import com.galsavo.mimi.other.PaymentHelper;
import com.galsavo.mimi.sp.SpConfigUtils;
import com.galsavo.mimi.ui.adapter.SoubretteAdapter;
import com.galsavo.mimi.ui.bean.BuyMatchTypeBean;
import com.galsavo.mimi.ui.bean.MatchInfoBean;
import com.galsavo.mimi.ui.bean.PayAmountEntity;
import com.galsavo.mimi.ui.dialog.PayTypeDialog;
import com.galsavo.mimi.ui.dialog.PayWebViewDialog;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SoubretteCenterActivity extends AppActivity {

    private AppCompatImageView soubrette_userIcon;
    private AppCompatTextView tvSoubretteCenterWhat;
    private RecyclerView rlSoubretteCenterCard;
    private SoubretteAdapter mSoubretteAdapter;
    /**
     * The adapter is built over this same list instance, so changing its items and calling
     * notifyDataSetChanged redraws the grid.
     */
    private List<BuyMatchTypeBean> mList;
    private LinearLayout llTeamSouTotal;
    private AppCompatTextView me_sou_total, team_sou_total, soubrette_level, soubrette_nickName;
    private PayWebViewDialog.Builder mPayWebViewDialog;
    /**
     * payMoney and payLevel hold the selected card's price and level. An empty payMoney means
     * nothing is selected, and onClick rejects that. Both values are sent as amount and vip_level
     * in every order request.
     */
    private String payMoney = "";
    private String payLevel = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_soubrette_center;
    }

    @Override
    protected void initView() {
        tvSoubretteCenterWhat = findViewById(R.id.tv_soubrette_center_what);
        rlSoubretteCenterCard = findViewById(R.id.rl_soubrette_center_card);
        soubrette_nickName = findViewById(R.id.soubrette_nickName);
        soubrette_level = findViewById(R.id.soubrette_level);
        soubrette_userIcon = findViewById(R.id.soubrette_userIcon);
        me_sou_total = findViewById(R.id.me_sou_total);
        team_sou_total = findViewById(R.id.team_sou_total);
        rlSoubretteCenterCard.setLayoutManager(new GridLayoutManager(this, 3));
        mList = new ArrayList<>();
        mSoubretteAdapter = new SoubretteAdapter(R.layout.item_soubrette_card, mList);
        mSoubretteAdapter.openLoadAnimation();
        rlSoubretteCenterCard.setAdapter(mSoubretteAdapter);
        // Keeps a single selection: every flag is cleared, then only the tapped card is marked and
        // its price and level are copied. For example, tapping position 2 of three cards leaves
        // only index 2 selected.
        mSoubretteAdapter.setOnItemClickListener((adapter, view, position) -> {
            payMoney = "";
            payLevel = "";
            for (int i = 0; i < mList.size(); i++) {
                mList.get(i).setSelect(false);
            }
            mList.get(position).setSelect(true);
            payMoney = mList.get(position).getPrice();
            payLevel = mList.get(position).getLevel();
            mSoubretteAdapter.notifyDataSetChanged();
        });
        setOnClickListener(R.id.tv_soubrette_center_what, R.id.tv_soubrette_center_open, R.id.ll_team_sou_total);
    }

    @Override
    protected void initData() {
        // The card list is requested only from here, while the profile info is refreshed in
        // onResume.
        BuyMatchType();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes any web pay dialog left open when the user returns, then reloads the profile so
        // the label and matchLevel show the server's current values.
        if (mPayWebViewDialog != null) {
            mPayWebViewDialog.dismiss();
        }
        getMatchInfo();
    }

    @Override
    public void onRightClick(View view) {
        startActivity(ShareActivity.class);
    }

    private void BuyMatchType() {
        EasyHttp.post(this)
                .api(new BuyMatchApi())
                .request(new OnHttpListener<HttpData<List<BuyMatchTypeBean>>>() {

                    @Override
                    public void onSucceed(HttpData<List<BuyMatchTypeBean>> result) {
                        if (result != null) {
                            // addAll appends to whatever mList already holds rather than replacing
                            // it.
                            mList.addAll(result.getData());
                            for (int i = 0; i < mList.size(); i++) {
                                mList.get(i).setSelect(false);
                            }
                            mSoubretteAdapter.setNewData(mList);

                            payMoney = "";
                            payLevel = "";
                            // Defaults the selection to the first card so the open button works
                            // without a tap. An empty response leaves payMoney empty, and the
                            // button then shows the choose-an-amount toast.
                            if (!mList.isEmpty()) {
                                mList.get(0).setSelect(true);
                                payMoney = mList.get(0).getPrice();
                                payLevel = mList.get(0).getLevel();
                            }
                            mSoubretteAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

    private void getMatchInfo() {
        EasyHttp.post(this)
                .api(new MatchInfoApi().setUser_id(SpConfigUtils.getUserId() + ""))
                .request(new OnHttpListener<HttpData<MatchInfoBean>>() {

                    @Override
                    public void onSucceed(HttpData<MatchInfoBean> result) {
                        // A null payload skips every update, so the previous texts and matchLevel
                        // stay as they were.
                        if (result.getData() != null) {
                            me_sou_total.setText(result.getData().getInvitation_income() + "");
                            // The team count is cast to int before the suffix is appended, so any
                            // fractional part is dropped.
                            team_sou_total.setText((int) result.getData().getTeam_people_num() + "人");
                            soubrette_nickName.setText(result.getData().getNickname());
                            // Stored for the duplicate-purchase check in onClick.
                            matchLevel = result.getData().getMatchmaker_level();
                            // Maps levels 0 to 3 to the same labels as getMatchL. Any other value
                            // leaves the label text unchanged.
                            switch (result.getData().getMatchmaker_level()) {
                                case 0:
                                    soubrette_level.setText("预备红娘");
                                    break;
                                case 1:
                                    soubrette_level.setText("实习红娘");
                                    break;
                                case 2:
                                    soubrette_level.setText("银牌红娘");
                                    break;
                                case 3:
                                    soubrette_level.setText("金牌红娘");
                                    break;
                            }
                            GlideApp.with(SoubretteCenterActivity.this)
                                    .load(result.getData().getAvatar())
                                    .circleCrop()
                                    .into(soubrette_userIcon);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }


    private void getPayTypeList() {
        EasyHttp.post(this)
                .api(new PayTypeListApi())
                .request(new HttpCallback<HttpData<List<PayTypeListApi.Bean>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<PayTypeListApi.Bean>> data) {
                        if (data != null) {
                            // The dialog is shown first, and the pay types and price are applied
                            // only if isShowing reports true afterwards.
                            PayTypeDialog dialog = new PayTypeDialog(SoubretteCenterActivity.this,R.style.home_vip_dialog);
                            dialog.show();
                            if (dialog.isShowing()) {
                                dialog.setPayType(data.getData());
                                dialog.setPrice(payMoney);
                            }
                            // The selected type string is passed straight to getPayOrder, where it
                            // picks which order request and response type are used.
                            dialog.setPayTypeOnSelectListener(s -> {
                                Log.e("支付方式==",s);
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                getPayOrder(s);
                                dialog.dismiss();
                            });
                        }
                    }
                });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_soubrette_center_what:
                startActivity(SoubretteWhatActivity.class);
                break;
            case R.id.tv_soubrette_center_open:
                // There are two guards before paying: a card must be selected, and its level must
                // be strictly above the current one. For example, with matchLevel 2, a card with
                // level "2" is rejected and one with "3" passes on to the pay type list.
                if (TextUtils.isEmpty(payMoney)) {
                    ToastUtils.showShort("请选择充值金额");
                    return;
                }
                if (Integer.parseInt(payLevel) <= matchLevel) {
                    ToastUtils.showShort("您当前已是" + getMatchL(matchLevel) + ",不可以重复购买，您可以去购买更高级红娘,收益更多哦~");
                    return;
                }
                getPayTypeList();
                break;
            case R.id.ll_team_sou_total:
                startActivity(SoubretteTeamActivity.class);
                break;
        }
    }

    private void getPayOrder(String type) {
        // Each branch posts PayOrderApi with act "match", the selected amount and level, and the
        // device id, but expects a different response body. A type matching none of the four
        // strings sends nothing.
        if ("alipay_app".equals(type)) {
            EasyHttp.post(this)
                    .api(new PayOrderApi()
                            .setType(type)
                            .setAct("match")
                            .setAmount(payMoney)
                            .setVip_level(payLevel)
                            .setDevice_id())
                    .request(new HttpCallback<HttpData<String>>(this) {
                        @Override
                        public void onSucceed(HttpData<String> data) {
                            if (data != null) {
                                setAlipay(data.getData());
                            }
                        }
                    });
        } else if ("wechat_pfb".equals(type)) {
            EasyHttp.post(this)
                    .api(new PayOrderApi()
                            .setType(type)
                            .setAct("match")
                            .setAmount(payMoney)
                            .setVip_level(payLevel)
                            .setDevice_id())
                    .request(new HttpCallback<HttpData<PayOrderApi.Bean>>(this) {
                        @Override
                        public void onSucceed(HttpData<PayOrderApi.Bean> data) {
                            if (data != null) {
                                // Kept in a field so onResume can dismiss it when the user comes
                                // back from the pay page.
                                mPayWebViewDialog = new PayWebViewDialog.Builder(SoubretteCenterActivity.this);
                                mPayWebViewDialog.setData(type, data.getData().getPay_url());
                                mPayWebViewDialog.show();
                            }
                        }
                    });
        } else if ("wechat_app".equals(type)) {
            // Unlike the first two branches, this one also sends the package name, and it hands
            // the returned PayAmountEntity to PaymentHelper to start the WeChat app payment.
            EasyHttp.post(this)
                    .api(new PayOrderApi()
                            .setType(type)
                            .setAct("match")
                            .setAmount(payMoney)
                            .setVip_level(payLevel)
                            .setDevice_id()
                            .setPackageName())
                    .request(new HttpCallback<HttpData<PayAmountEntity>>(this) {
                        @Override
                        public void onSucceed(HttpData<PayAmountEntity> data) {
                            if (data != null) {
                                PaymentHelper paymentHelper = new PaymentHelper();
                                paymentHelper.startWeChatPay(SoubretteCenterActivity.this, data.getData());
                            }
                        }
                    });
        } else if ("wechat_lianlian".equals(type)) {
            EasyHttp.post(this)
                    .api(new PayOrderApi()
                            .setType(type)
                            .setAct("match")
                            .setAmount(payMoney)
                            .setVip_level(payLevel)
                            .setDevice_id()
                            .setPackageName())
                    .request(new HttpCallback<HttpData<PayAmountEntity>>(this) {
                        @Override
                        public void onSucceed(HttpData<PayAmountEntity> data) {
                            // Opens a WeChat mini program instead of a direct payment, passing the
                            // order's pay_data as the orderNumber query parameter of the cashier
                            // page path.
                            if (data != null) {
                                PayAmountEntity payAmountEntity = data.getData();
                                String APP_ID = "YOUR_WECHAT_APP_ID";
                                String  mMiniProgram = "YOUR_MINI_PROGRAM_ID";
                                IWXAPI api = WXAPIFactory.createWXAPI(SoubretteCenterActivity.this, APP_ID);
                                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                                req.userName = mMiniProgram; // 填小程序原始id
                                req.path = "pages/cashierDesk/index?orderNumber=" + payAmountEntity.getPay_data();
                                req.miniprogramType = 0;//可选打开 开发版，体验版和正式版
                                api.sendReq(req);
                            }
                        }
                    });
        }
    }

    /**
     * payV2 waits for the user to finish paying, so it runs on a new thread. The result map is
     * then posted to mHandler as message 1001 so the toast is shown on the thread that owns the
     * handler.
     */
    private void setAlipay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(getActivity());
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = 1001;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001:
                    // The raw result map is wrapped in PayAlipayResult, and only its resultStatus
                    // decides which toast is shown.
                    PayAlipayResult payResult = new PayAlipayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        toast("成功");
                    } else {
                        Log.e("handleMessage.........", resultStatus);
                        // 判断resultStatus 为非9000则代表可能支付失败
                        toast("支付失败");
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Stays 0 until getMatchInfo succeeds, so before then any card with level 0 is treated as
     * already owned.
     */
    private int matchLevel = 0;

    /**
     * Returns an empty string for levels outside 0 to 3, so the duplicate-purchase toast then
     * shows no level name.
     */
    private String getMatchL(int l) {
        String level = "";
        switch (l) {
            case 0:
                level = "预备红娘";
                break;
            case 1:
                level = "实习红娘";
                break;
            case 2:
                level = "银牌红娘";
                break;
            case 3:
                level = "金牌红娘";
                break;
        }
        return level;
    }

}
