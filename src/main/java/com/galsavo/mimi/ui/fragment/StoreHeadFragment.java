/*
 * Shows a paged three-column grid of store items of the "head" type and lets the user buy one for
 * themselves or pass it on to another screen as a gift. initView builds the grid and a click
 * handler that opens a purchase dialog. initData fetches recharge amounts and pay types into two
 * lists, loads page 1, and wires pull-to-refresh and load-more, which share the page field with
 * getStoreList. A buy request sends the item id, the chosen days and "self". If its failure
 * message contains a fixed fragment, showRechargeDialog opens with whatever recharge amounts and
 * pay types have arrived by then.
 */
package com.galsavo.mimi.ui.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppFragment;
import com.galsavo.mimi.http.api.PayTypeListApi;
import com.galsavo.mimi.http.api.RechargeNumListApi;
import com.galsavo.mimi.http.api.StoreBuyApi;
import com.galsavo.mimi.http.api.StoreItemApi;
import com.galsavo.mimi.http.model.HttpData;
import com.galsavo.mimi.ui.activity.GiveHeadAndCarActivity;
import com.galsavo.mimi.ui.activity.StoreActivity;
import com.galsavo.mimi.ui.adapter.StoreCarAdapter;
import com.galsavo.mimi.ui.bean.StoreItemBean;
import com.galsavo.mimi.ui.dialog.BuyDressupDialog;
import com.galsavo.mimi.ui.dialog.PayWebViewDialog;
import com.galsavo.mimi.ui.dialog.RechargeDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class StoreHeadFragment extends AppFragment<StoreActivity> {

    /**
     * Shared instance handed out by getInstance; once created, every later call returns this same
     * object.
     */
    private static StoreHeadFragment instance;
    private RecyclerView store_car_rv;
    private SmartRefreshLayout store_car_smart;
    private List<StoreItemBean.DataBean> mList;
    private StoreCarAdapter storeCarAdapter;
    /**
     * One-based page number sent with each list request; page 1 or below replaces the grid, while
     * higher pages append to it.
     */
    private int page = 1;
    /**
     * Item category sent to the list API; it is fixed to "head" in this fragment.
     */
    private String type = "head";

    /**
     * Filled once in initData by asynchronous requests and later handed to the recharge dialog.
     */
    private List<RechargeNumListApi.Bean> mPayRecharge;
    private List<PayTypeListApi.Bean> mPayType;
    //pay webview
    private PayWebViewDialog.Builder mPayWebViewDialog;

    /**
     * Creates the shared fragment on the first call and returns that same object on every later
     * call.
     */
    public static StoreHeadFragment getInstance() {
        if (instance == null) {
            instance = new StoreHeadFragment();
        }
        return instance;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_store_head_item;
    }

    @Override
    protected void initView() {
        store_car_rv = findViewById(R.id.store_car_rv);
        store_car_smart = findViewById(R.id.store_car_smart);
        mList = new ArrayList<>();
        // Three items per row.
        store_car_rv.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        storeCarAdapter = new StoreCarAdapter(mList);
        storeCarAdapter.openLoadAnimation();
        store_car_rv.setAdapter(storeCarAdapter);
        storeCarAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the item from the adapter's current data rather than from mList, because
                // setNewData in refresh and in getStoreList swaps the adapter's list.
                StoreItemBean.DataBean item = (StoreItemBean.DataBean)adapter.getData().get(position);
                // The price string is parsed as a double and truncated to an int, so "12.9" is
                // shown as 12; a non-numeric price throws NumberFormatException inside the click
                // handler.
                new BuyDressupDialog.Builder(getActivity())
                        .setCarUrl(item.getProp_thumbimage(), item.getProp_image())
                        .setCanceledOnTouchOutside(true)
                        .setGiftName(item.getProp_name())
                        .setGiftPrice(item.getGet_method(), (int) Double.parseDouble(item.getProp_price()))
                        .setListener(new BuyDressupDialog.OnListener() {
                            @Override
                            public void onBuyConfirm(BaseDialog dialog, String days) {
                                // A null days value means no duration was chosen, so no purchase
                                // request is sent.
                                if (days != null) {
                                    getPropstoreBuy(item.getId(), days, "self", item.getProp_image());
                                }
                            }

                            @Override
                            public void onGiveConfirm(BaseDialog dialog, String days) {
                                if (days == null) {
                                    return;
                                }
                                // Gifting is not done here; the item id, days and name are passed
                                // as extras, and GiveHeadAndCarActivity carries on from there.
                                Intent intent = new Intent(getActivity(), GiveHeadAndCarActivity.class);
                                intent.putExtra("propId", item.getId());
                                intent.putExtra("days", days);
                                intent.putExtra("propName", item.getProp_name());
                                startActivity(intent);
                            }
                        }).show();
            }
        });
    }

    @Override
    protected void initData() {
        // Both lists are created before their requests start, so the success callbacks always have
        // a list to add to.
        mPayRecharge = new ArrayList<>();
        mPayType = new ArrayList<>();
        getPayTypeList();
        getRechargeNum();

        // Page 1 is requested before the refresh and load-more listeners are attached.
        getStoreList();
        store_car_smart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh goes back to page 1 and clears the grid with a new empty list before
                // requesting, so the result replaces the old items instead of appending to them.
                page = 1;
                mList = new ArrayList<>();
                storeCarAdapter.setNewData(mList);
                getStoreList();
            }
        });

        store_car_smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request and is rolled back on failure, so a
                // failed load-more retries that page next time.
                page++;
                getStoreList();
            }
        });
    }

    private void getStoreList(){
        // Asks for 20 items of the current type on the current page.
        EasyHttp.post(this).api(new StoreItemApi()
                .setList_rows("20")
                .setPage(String.valueOf(page))
                .setType(type))
                .request(new HttpCallback<HttpData<StoreItemBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<StoreItemBean> data) {
                        // With a null payload none of the branches below run, including the
                        // finishRefresh and finishLoadMore calls.
                        if (data.getData() != null) {
                            if (!data.getData().getData().isEmpty()) {
                                // Page 1 replaces the grid and later pages append, so after pages
                                // 1 and 2 load the grid holds up to 40 items.
                                if (page <= 1) {
                                    storeCarAdapter.setNewData(data.getData().getData());
                                    store_car_smart.finishRefresh();
                                } else {
                                    storeCarAdapter.addData(data.getData().getData());
                                    store_car_smart.finishLoadMore();
                                }
                            } else {
                                // An empty page 1 still replaces the grid, which empties it. An
                                // empty later page only stops the load-more spinner, and page
                                // stays advanced.
                                if (page <= 1) {
                                    storeCarAdapter.setNewData(data.getData().getData());
                                    store_car_smart.finishRefresh();
                                } else {
                                    store_car_smart.finishLoadMore();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Runs the base HttpCallback failure handling before the page and spinner
                        // are adjusted.
                        super.onFail(e);
                        if (page <= 1) {
                            store_car_smart.finishRefresh();
                        } else {
                            // Only load-more failures step back; a failed page-1 request leaves
                            // page at 1.
                            page--;
                            store_car_smart.finishLoadMore();
                        }
                    }
                });
    }

    /**
     * Fills mPayRecharge with the recharge options. A failure is ignored, and the list stays as it
     * was.
     */
    private void getRechargeNum() {
        EasyHttp.post(this)
                .api(new RechargeNumListApi())
                .request(new OnHttpListener<HttpData<List<RechargeNumListApi.Bean>>>() {
                    @Override
                    public void onSucceed(HttpData<List<RechargeNumListApi.Bean>> result) {
                        if (result != null) {
                            // Appends to the list created in initData, and a null result is
                            // skipped.
                            mPayRecharge.addAll(result.getData());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

    /**
     * Works the same way as getRechargeNum, but fills mPayType with the available pay types.
     */
    private void getPayTypeList() {
        EasyHttp.post(this)
                .api(new PayTypeListApi())
                .request(new OnHttpListener<HttpData<List<PayTypeListApi.Bean>>>() {
                    @Override
                    public void onSucceed(HttpData<List<PayTypeListApi.Bean>> result) {
                        if (result != null) {
                            mPayType.addAll(result.getData());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

    /**
     * 商城购买
     */
    private void getPropstoreBuy(int id, String day, String type, String img) {
        // The numeric id is sent as a decimal string, so id 42 becomes "42".
        EasyHttp.post(this).api(new StoreBuyApi()
                .setProp_id(""+id)
                .setDays(day)
                .setType(type))
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onSucceed(HttpData result) {
                        // On success the server's message is shown to the user.
                        toast(result.getMessage());
                    }

                    @Override
                    public void onFail(Exception e) {
                        // The failure message is always shown first, whether or not the recharge
                        // dialog follows.
                        toast(e.getMessage());
                        // Failure text is matched against a fixed server message fragment to
                        // decide whether to offer a recharge; a failure with a null message does
                        // not offer one.
                        if (e.getMessage() != null && e.getMessage().contains("\u4f59\u989d")) {
                            showRechargeDialog();
                        }
                    }
                });
    }

    private void showRechargeDialog() {
        // The dialog is shown first, and its title, money, options and listener are set
        // afterwards.
        RechargeDialog rechargeDialog = new RechargeDialog(getActivity(), R.style.home_vip_dialog);
        rechargeDialog.show();
        rechargeDialog.setTitleTips("\u54ce\u5440,\u94bb\u77f3\u4e0d\u591f\u4e86!");
        // The amount starts at "0".
        rechargeDialog.setMoney("0");
        rechargeDialog.setPayRechargeNum(mPayRecharge);
        rechargeDialog.setPayType(mPayType);
        // Once an amount and a pay type are chosen, getPayOrder is called with them and the dialog
        // is dismissed.
        rechargeDialog.setPayTypeOnSelectListener(new RechargeDialog.PayOnSelectListener() {
            @Override
            public void pay(String money, String payType) {
                getPayOrder(money, payType);
                rechargeDialog.dismiss();
            }
        });
    }
}
