/*
 * Runs a blind-box draw screen. initView sets up two horizontal gift lists and the avatar, then
 * loads the "normal" and "magic" prize pools. initData fetches the diamond balance, a scrolling
 * winners ticker, and the payment types and recharge amounts kept for a later top-up prompt. A
 * draw of one, five or ten starts from OpenLuckyNumDialog and fires that many OpenBlindBoxApi
 * requests, each told the batch size. Their answers meet in the shared openNum, openFailNum and
 * mGiftList, and batchAnswered acts only when the answer count reaches that size. WinningDialog is
 * built by the first today's-winners request and reused by its two tabs.
 */
package com.galsavo.mimi.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.PostRequest;
import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppActivity;
import com.galsavo.mimi.http.api.LuckyBoxGiftApi;
import com.galsavo.mimi.http.api.MineWinningApi;
import com.galsavo.mimi.http.api.OpenBlindBoxApi;
import com.galsavo.mimi.http.api.PayTypeListApi;
import com.galsavo.mimi.http.api.RechargeNumListApi;
import com.galsavo.mimi.http.api.TotayWinningApi;
import com.galsavo.mimi.http.api.WalletInfoApi;
import com.galsavo.mimi.http.api.WinningApi;
import com.galsavo.mimi.http.glide.GlideApp;
import com.galsavo.mimi.http.model.HttpData;
import com.galsavo.mimi.other.OtherUtil;
import com.galsavo.mimi.sp.SpConfigUtils;
import com.galsavo.mimi.ui.adapter.LuckyBoxGiftAdapter;
import com.galsavo.mimi.ui.bean.BoxGiftBean;
import com.galsavo.mimi.ui.bean.LuckyGiftBean;
import com.galsavo.mimi.ui.bean.MineWinningRecordBean;
import com.galsavo.mimi.ui.bean.TodayWinningBean;
import com.galsavo.mimi.ui.bean.WinningDataBean;
import com.galsavo.mimi.ui.dialog.LuckyRulerDialog;
import com.galsavo.mimi.ui.dialog.MyWinningRecordDialog;
import com.galsavo.mimi.ui.dialog.OpenGiftDialog;
import com.galsavo.mimi.ui.dialog.OpenLuckyNumDialog;
import com.galsavo.mimi.ui.dialog.PayWebViewDialog;
import com.galsavo.mimi.ui.dialog.RechargeDialog;
import com.galsavo.mimi.ui.dialog.WinningDialog;
import com.galsavo.mimi.widget.ScrollTextView;

import java.util.ArrayList;
import java.util.List;

public class LuckyBoxActivity extends AppActivity {
    private ImageView lucky_user_icon;
    private RecyclerView lucky_box_ordinary_rv, lucky_box_senior_rv;
    private TextView lucky_box_diamonds_tv;
    private ScrollTextView lucky_box_scTv;

    private LuckyBoxGiftAdapter ordinaryAdapter, seniorAdapter;
    private List<LuckyGiftBean> ordinaryGifts, seniorGifts;

    /**
     * openNum counts successful answers and openFailNum failed answers in the current batch;
     * batchAnswered compares their sum with the batch size and sets both back to zero once it is
     * reached.
     */
    private int openNum = 0, openFailNum = 0;
    /**
     * Set by any failed answer of the batch whose message contains the recharge keyword, so the
     * recharge prompt opens once after the whole batch has answered rather than once per failed
     * request.
     */
    private boolean rechargeNeeded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        lucky_user_icon = findViewById(R.id.lucky_user_icon);
        lucky_box_ordinary_rv = findViewById(R.id.lucky_box_ordinary_rv);
        lucky_box_senior_rv = findViewById(R.id.lucky_box_senior_rv);
        lucky_box_diamonds_tv = findViewById(R.id.lucky_box_diamonds_tv);
        lucky_box_scTv = findViewById(R.id.lucky_box_scTv);
        // If the layout makes this TextView a marquee, it only scrolls while selected, which is
        // why the selected state is set here.
        lucky_box_diamonds_tv.setSelected(true);

        LinearLayoutManager ordinaryLayout = new LinearLayoutManager(LuckyBoxActivity.this);
        ordinaryLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
        lucky_box_ordinary_rv.setLayoutManager(ordinaryLayout);
        // Both lists are created here and handed to the adapters by reference, so the load
        // callbacks can add items into them later.
        ordinaryGifts = new ArrayList<>();
        seniorGifts = new ArrayList<>();
        // The last argument, 1 here and 2 for the senior list, is the same value the load
        // callbacks write onto each gift of that list; both lists use the same item layout.
        ordinaryAdapter = new LuckyBoxGiftAdapter(R.layout.item_lucky_box_ordinary, ordinaryGifts, 1);

        ordinaryAdapter.openLoadAnimation();
        lucky_box_ordinary_rv.setAdapter(ordinaryAdapter);

        LinearLayoutManager seniorLayout = new LinearLayoutManager(LuckyBoxActivity.this);
        seniorLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
        lucky_box_senior_rv.setLayoutManager(seniorLayout);
        seniorAdapter = new LuckyBoxGiftAdapter(R.layout.item_lucky_box_ordinary, seniorGifts, 2);
        seniorAdapter.openLoadAnimation();
        lucky_box_senior_rv.setAdapter(seniorAdapter);

        GlideApp.with(LuckyBoxActivity.this).load(SpConfigUtils.getAvatar())
                .circleCrop().into(lucky_user_icon);

        setOnClickListener(R.id.lucky_ruler_tv, R.id.lucky_box_ordinary_open, R.id.lucky_box_senior_open,
                R.id.lucky_box_winning_tv, R.id.lucky_box_mine_record);

        // The two requests run asynchronously and each fills only its own list, so the order of
        // their answers does not matter.
        loadOrdinaryGift();
        loadSeniorGift();

    }

    /**
     * Created only when getTodayWinning runs with type 1; the type-2 path and getWinningData call
     * methods on this field, so they depend on that first call having succeeded.
     */
    private WinningDialog winningDialog;

    /**
     * With type 1 a new WinningDialog is built from the result, shown, and given a listener for
     * its today and history tabs; with any other type only the today list of the existing dialog
     * is refreshed. For example, the winning label calls this with 1, and the dialog's today tab
     * then calls it with 2.
     */
    private void getTodayWinning(int type) {
        EasyHttp.post(LuckyBoxActivity.this)
                .api(new TotayWinningApi())
                .request(new HttpCallback<HttpData<TodayWinningBean>>(LuckyBoxActivity.this) {
                    @Override
                    public void onSucceed(HttpData<TodayWinningBean> result) {
                        if (type == 1) {
                            winningDialog = new WinningDialog(LuckyBoxActivity.this, R.style.home_vip_dialog, result.getData());
                            winningDialog.show();
                            winningDialog.setWinningListener(new WinningDialog.WinningListener() {
                                @Override
                                public void today() {
                                    getTodayWinning(2);
                                }

                                @Override
                                public void history() {
                                    getWinningData();
                                }
                            });
                        } else {
                            winningDialog.setTodayList(result.getData());
                        }
                    }
                });
    }


    //普通灵感
    private void loadOrdinaryGift() {
        EasyHttp.post(LuckyBoxActivity.this)
                .api(new LuckyBoxGiftApi().setType("normal"))
                .request(new HttpCallback<HttpData<List<LuckyGiftBean>>>(LuckyBoxActivity.this) {
                    @Override
                    public void onSucceed(HttpData<List<LuckyGiftBean>> result) {
                        // Items are appended to the list the adapter already holds, and every item
                        // in it, old or new, is then stamped with type 1.
                        ordinaryGifts.addAll(result.getData());
                        for (int i = 0; i < ordinaryGifts.size(); i++) {
                            ordinaryGifts.get(i).setType(1);
                        }
                        // The adapter receives the same list instance it was constructed with.
                        ordinaryAdapter.setNewData(ordinaryGifts);

                    }
                });
    }

    //高级灵感
    private void loadSeniorGift() {
        EasyHttp.post(LuckyBoxActivity.this)
                .api(new LuckyBoxGiftApi().setType("magic"))
                .request(new HttpCallback<HttpData<List<LuckyGiftBean>>>(LuckyBoxActivity.this) {
                    @Override
                    public void onSucceed(HttpData<List<LuckyGiftBean>> result) {
                        // Same handling as the ordinary pool, with each item stamped type 2 to
                        // match the senior adapter.
                        seniorGifts.addAll(result.getData());
                        for (int i = 0; i < seniorGifts.size(); i++) {
                            seniorGifts.get(i).setType(2);
                        }

                        seniorAdapter.setNewData(seniorGifts);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view ids registered with setOnClickListener in initView.
        switch (v.getId()) {
            case R.id.lucky_box_mine_record:
                getMineRecord();
                break;
            case R.id.lucky_ruler_tv:
                LuckyRulerDialog luckyRulerDialog = new LuckyRulerDialog(LuckyBoxActivity.this);
                luckyRulerDialog.show();
                break;
            case R.id.lucky_box_ordinary_open: {
                // Starting a new draw clears the gathered gifts and the success count before the
                // count dialog appears.
                mGiftList = new ArrayList<>();
                openNum = 0;
                //普通开灵感 一次十连的弹窗
                OpenLuckyNumDialog dialog = new OpenLuckyNumDialog(LuckyBoxActivity.this, R.style.home_vip_dialog, 1);
                dialog.show();
                dialog.setTitle("\u666e\u901a\u826f\u7f18");
                dialog.setLuckyNumListener(new OpenLuckyNumDialog.LuckyNumListener() {
                    @Override
                    public void openOne() {
                        // A single request whose batch size is 1, so its one answer completes the
                        // batch.
                        openBlindBox("normal", 1);
                    }

                    @Override
                    public void openFive() {
                        // Fires five independent requests, each told the batch is five, so
                        // batchAnswered waits for five answers in total.
                        for (int i = 0; i < 5; i++) {
                            openBlindBox("normal", 5);
                        }

                    }

                    @Override
                    public void openTen() {
                        // Ten requests, each with batch size 10; the batch closes on the tenth
                        // answer, whatever mix of successes and failures it holds.
                        for (int i = 0; i < 10; i++) {
                            openBlindBox("normal", 10);
                        }
                    }
                });
                break;
            }
            case R.id.lucky_box_senior_open: {
                mGiftList = new ArrayList<>();
                openNum = 0;
                //高级开灵感 一次十连的弹窗
                OpenLuckyNumDialog dialog = new OpenLuckyNumDialog(LuckyBoxActivity.this, R.style.home_vip_dialog, 2);
                dialog.show();
                dialog.setTitle("\u9ad8\u7ea7\u826f\u7f18");
                dialog.setLuckyNumListener(new OpenLuckyNumDialog.LuckyNumListener() {
                    @Override
                    public void openOne() {
                        // Same three choices as the ordinary box, but each request names the
                        // "magic" pool.
                        openBlindBox("magic", 1);
                    }

                    @Override
                    public void openFive() {
                        for (int i = 0; i < 5; i++) {
                            openBlindBox("magic", 5);
                        }

                    }

                    @Override
                    public void openTen() {
                        for (int i = 0; i < 10; i++) {
                            openBlindBox("magic", 10);
                        }
                    }
                });
                break;
            }
            case R.id.lucky_box_winning_tv:
                getTodayWinning(1);
                break;

        }
    }

    private void getMineRecord() {
        // Asks for page 1 with up to 100 rows of the user's own wins; the dialog opens only when
        // the response carries data.
        EasyHttp.post(LuckyBoxActivity.this)
                .api(new MineWinningApi().setPage("1").setList_rows("100"))
                .request(new HttpCallback<HttpData<MineWinningRecordBean>>(LuckyBoxActivity.this) {
                    @Override
                    public void onSucceed(HttpData<MineWinningRecordBean> result) {
                        if (result != null && result.getData() != null) {
                            MyWinningRecordDialog dialog = new MyWinningRecordDialog(LuckyBoxActivity.this, R.style.home_vip_dialog, result.getData());
                            dialog.show();
                        }
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lucky_box;
    }

    /**
     * Page number sent by both the ticker and the history requests; nothing in this class changes
     * it, so both always ask for page 1.
     */
    private int winningPage = 1;

    @Override
    protected void initData() {
        // The four requests are independent and answer in any order.
        getWalletInfo();
        getWinningUser();

        //初始化充值数据
        mPayRecharge = new ArrayList<>();
        //初始化支付方式
        mPayType = new ArrayList<>();
        //请求支付方式列表
        getPayTypeList();
        //请求充值列表
        getRechargeNum();

    }

    //获取用户钻石数量
    private void getWalletInfo() {
        EasyHttp.post(LuckyBoxActivity.this)
                .api(new WalletInfoApi())
                .request(new HttpCallback<HttpData<WalletInfoApi.Bean>>(LuckyBoxActivity.this) {
                    @Override
                    public void onSucceed(HttpData<WalletInfoApi.Bean> result) {
                        if (result != null && result.getData() != null) {
                            // The balance is shown formatted, while the raw money and score values
                            // are cached in SpConfigUtils.
                            lucky_box_diamonds_tv.setText("" + OtherUtil.formatNum(result.getData().getMoney()));
                            SpConfigUtils.setUserDiamond(result.getData().getMoney());
                            SpConfigUtils.setUserInte(result.getData().getScore());
                        }
                    }
                });
    }

    //滚动公告
    private void getWinningUser() {
        // A fresh local list on each call, captured by the callback, so lines from an earlier call
        // never carry over.
        List<String> mTextList = new ArrayList<>();
        EasyHttp.post(LuckyBoxActivity.this)
                .api(new WinningApi()
                        .setPage("" + winningPage)
                        .setList_rows("50")
                )
                .request(new HttpCallback<HttpData<WinningDataBean>>(LuckyBoxActivity.this) {
                    @Override
                    public void onSucceed(HttpData<WinningDataBean> result) {
                        if (result != null && result.getData() != null) {
                            // An empty page leaves the ticker untouched and never starts it
                            // scrolling.
                            if (!result.getData().getData().isEmpty()) {
                                for (int i = 0; i < result.getData().getData().size(); i++) {
                                    // Each ticker line joins a fixed prefix, the winner's
                                    // nickname, a fixed middle text and the prize name.
                                    mTextList.add("\u606d\u559c " + result.getData().getData().get(i).getNickname() + " \u62bd\u4e2d\u4e86 " +
                                            result.getData().getData().get(i).getName());
                                }
                                lucky_box_scTv.setList(mTextList);
                                lucky_box_scTv.startScroll();
                            }
                        }
                    }
                });
    }

    private void getWinningData() {
        // Serves the history tab of WinningDialog with 20 rows from the same winners API the
        // ticker uses.
        EasyHttp.post(LuckyBoxActivity.this)
                .api(new WinningApi()
                        .setPage("" + winningPage)
                        .setList_rows("20")
                )
                .request(new HttpCallback<HttpData<WinningDataBean>>(LuckyBoxActivity.this) {
                    @Override
                    public void onSucceed(HttpData<WinningDataBean> result) {
                        if (result != null && result.getData() != null) {
                            winningDialog.setHistoryList(result.getData());
                        }
                    }
                });
    }


    @Override
    protected void onDestroy() {
        // Stops the ticker started by getWinningUser while its view still exists, before the base
        // class tears the screen down.
        lucky_box_scTv.stopScroll();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Gifts won in the current batch, one entry per gift id whose num holds how often it was
     * drawn; OpenGiftDialog shows this list.
     */
    private List<BoxGiftBean> mGiftList;

    /**
     * 开盲盒
     */
    private void openBlindBox(String type, int num) {
        // A new list is made on every request, so each callback adds to whichever list is current
        // when its answer arrives.
        mGiftList = new ArrayList<>();

        EasyHttp.post(LuckyBoxActivity.this)
                .api(new OpenBlindBoxApi()
                        .setType(type)
                )
                .request(new HttpCallback<HttpData<BoxGiftBean>>(LuckyBoxActivity.this) {
                    @Override
                    public void onSucceed(HttpData<BoxGiftBean> result) {
                        // A gift id already in the list is replaced by the new bean with num set
                        // to the old count plus one; an unseen id is added with num 1. For
                        // example, answers with ids 7, 3, 7 give [7 with num 2, 3 with num 1].
                        openNum++;
                        if (mGiftList.size() > 0) {
                            boolean isNotAdd = true;
                            for (int i = 0; i < mGiftList.size(); i++) {
                                if (mGiftList.get(i).getId() == result.getData().getId()) {
                                    result.getData().setNum((mGiftList.get(i).getNum() + 1));
                                    mGiftList.set(i, result.getData());
                                    isNotAdd = false;
                                    break;
                                }
                            }
                            if (isNotAdd) {
                                result.getData().setNum(1);
                                mGiftList.add(result.getData());
                            }
                        } else {
                            result.getData().setNum(1);
                            mGiftList.add(result.getData());
                        }
                        // Success passes a null failure, so it can never raise the recharge flag.
                        batchAnswered(type, num, null);
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Failures are counted too, so a batch still completes when some of its
                        // requests fail.
                        openFailNum++;
                        batchAnswered(type, num, e.getMessage());
                    }
                });
    }

    /**
     * Once every request of the batch has answered (openNum successes and openFailNum failures
     * make num): the balance is refreshed, the gifts won show, and a refusal whose text contains
     * the recharge keyword opens the recharge prompt. Both counts start again for the next batch.
     */
    private void batchAnswered(String type, int num, String failure) {
        if (failure != null && failure.contains("\u5145\u503c")) {
            rechargeNeeded = true;
        }
        // For example, with num 5, after three successes and one failure the sum is 4 and it
        // returns; the fifth answer makes 5 and the batch proceeds.
        if (openNum + openFailNum != num) {
            return;
        }
        // Captured before the counters are zeroed on the next lines, which would otherwise erase
        // whether anything was won.
        boolean won = openNum > 0;
        openNum = 0;
        openFailNum = 0;
        getWalletInfo();
        if (won) {
            // Shown only when at least one request succeeded; if all failed, only the balance
            // refresh and a possible recharge prompt follow.
            OpenGiftDialog openGiftDialog = new OpenGiftDialog(LuckyBoxActivity.this, R.style.home_vip_dialog, mGiftList);
            openGiftDialog.show();
            openGiftDialog.setOpenGiftListener(new OpenGiftDialog.OpenGiftListener() {
                @Override
                public void tryAgain() {
                    // Repeats the same draw: num requests of the same pool, each with batch size
                    // num, relying on the counters already being zero.
                    for (int i = 0; i < num; i++) {
                        openBlindBox(type, num);
                    }
                    openGiftDialog.dismiss();
                }
            });
        }
        if (rechargeNeeded) {
            // Cleared before the prompt opens, so the next batch starts without the flag.
            rechargeNeeded = false;
            showRechargeDialog();
        }
    }


    /**
     * Filled by the initData requests and handed to RechargeDialog when it opens, so a prompt
     * shown before those answers arrive gets whatever the lists hold at that moment.
     */
    private List<RechargeNumListApi.Bean> mPayRecharge;
    private List<PayTypeListApi.Bean> mPayType;

    private PayWebViewDialog.Builder mPayWebViewDialog;

    //获取充值列表
    private void getRechargeNum() {
        EasyHttp.post(LuckyBoxActivity.this)
                .api(new RechargeNumListApi())
                .request(new HttpCallback<HttpData<List<RechargeNumListApi.Bean>>>(LuckyBoxActivity.this) {
                    @Override
                    public void onSucceed(HttpData<List<RechargeNumListApi.Bean>> result) {
                        if (result != null) {
                            // All returned amounts are appended to the list created in initData.
                            mPayRecharge.addAll(result.getData());
                        }
                    }
                });
    }

    //获取充值方式
    private void getPayTypeList() {
        EasyHttp.post(LuckyBoxActivity.this)
                .api(new PayTypeListApi())
                .request(new HttpCallback<HttpData<List<PayTypeListApi.Bean>>>(LuckyBoxActivity.this) {
                    @Override
                    public void onSucceed(HttpData<List<PayTypeListApi.Bean>> result) {
                        if (result != null) {
                            mPayType.addAll(result.getData());
                        }
                    }
                });
    }

    private void showRechargeDialog() {
        // The prompt starts with money "0" and the cached amounts and payment types; choosing a
        // pay option calls getPayOrder with that type and amount, then dismisses the dialog.
        RechargeDialog rechargeDialog = new RechargeDialog(getActivity(), R.style.home_vip_dialog);
        rechargeDialog.show();
        rechargeDialog.setTitleTips("\u54ce\u5440,\u94bb\u77f3\u4e0d\u591f\u4e86!");
        rechargeDialog.setMoney("0");
        rechargeDialog.setPayRechargeNum(mPayRecharge);
        rechargeDialog.setPayType(mPayType);
        rechargeDialog.setPayTypeOnSelectListener(new RechargeDialog.PayOnSelectListener() {
            @Override
            public void pay(String payType, String money) {
                getPayOrder(payType, money);
                rechargeDialog.dismiss();

            }
        });
    }

}
