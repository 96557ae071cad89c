/*
 * Shows store items of type "car" in a three-column grid with pull-to-refresh and load-more,
 * twenty items per page. The user can buy an item for themself or pass it on to a gift screen.
 * initData first requests payment channels and recharge amounts into two lists kept for later,
 * then loads the first page of items. Tapping an item opens a purchase dialog, and buying calls
 * getPropstoreBuy. A failed purchase whose message mentions the balance opens RechargeDialog
 * filled from those two lists. page is shared by the request builder and the list callbacks, which
 * use it to choose between replacing and appending and to decide which spinner to end.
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

public class StoreCarFragment extends AppFragment<StoreActivity> {
    /**
     * A static field holds the one instance that getInstance hands out, so page, the item list and
     * the payment lists carry over between uses.
     */
    private static StoreCarFragment instance;

    private RecyclerView       store_car_rv;
    private SmartRefreshLayout store_car_smart;
    private List<StoreItemBean.DataBean>      mList;
    private StoreCarAdapter                   storeCarAdapter;
    /**
     * Fixed to "car" and sent with every store list request.
     */
    private String                            type = "car";
    private int                               page = 1;
    private PayWebViewDialog.Builder          mPayWebViewDialog;
    /**
     * Filled by a request that runs on its own. If the recharge dialog opens before the response
     * arrives, it gets whatever has arrived so far, which may be nothing.
     */
    private List<RechargeNumListApi.Bean>     mPayRecharge;
    private List<PayTypeListApi.Bean>         mPayType;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_store_item;
    }

    public static StoreCarFragment getInstance() {
        // Created on the first call only; every later call returns the same fragment object.
        if (instance == null) {
            instance = new StoreCarFragment();
        }
        return instance;
    }

    @Override
    protected void initView() {
        store_car_rv = findViewById(R.id.store_car_rv);
        store_car_smart = findViewById(R.id.store_car_smart);
        mList = new ArrayList<>();


        store_car_rv.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        storeCarAdapter = new StoreCarAdapter(mList);
        storeCarAdapter.openLoadAnimation();
        store_car_rv.setAdapter(storeCarAdapter);
        storeCarAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped item is read from the adapter's current data at that position.
                StoreItemBean.DataBean item = (StoreItemBean.DataBean) adapter.getData().get(position);

                // The price string is parsed as a double and cut to an int, so "12.9" becomes 12,
                // and a price that is not a number throws here.
                new BuyDressupDialog.Builder(getActivity())
                        .setCarUrl(item.getProp_thumbimage(), item.getProp_image())
                        .setCanceledOnTouchOutside(true)
                        .setGiftName(item.getProp_name())
                        .setGiftPrice(item.getGet_method(), (int) Double.parseDouble(item.getProp_price()))
                        .setListener(new BuyDressupDialog.OnListener() {
                            @Override
                            public void onBuyConfirm(BaseDialog dialog, String days) {
                                // A null duration means nothing was chosen, and the tap is
                                // ignored.
                                if (days == null) return;
                                // The buy type "self" is paired with an empty user id.
                                getPropstoreBuy(item.getId(), days, "self", "");
                            }

                            @Override
                            public void onGiveConfirm(BaseDialog dialog, String days) {
                                if (days == null) return;
                                // Giving does not buy anything here; it passes the prop id,
                                // duration and name to GiveHeadAndCarActivity.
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
        // The lists are created before their requests start, so the callbacks have targets for
        // addAll.
        mPayRecharge = new ArrayList<>();
        mPayType = new ArrayList<>();
        getPayTypeList();//获取支付渠道
        getRechargeNum();//获取充值金额列表
        getStoreList();
        store_car_smart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                // The grid is emptied at once by giving the adapter a fresh empty list before the
                // request goes out.
                mList = new ArrayList<>();
                storeCarAdapter.setNewData(mList);
                getStoreList();
            }
        });

        store_car_smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page rises before the request and is rolled back on failure.
                page++;
                getStoreList();
            }
        });
    }

    private void getRechargeNum() {
        EasyHttp.post(this)
                .api(new RechargeNumListApi())
                .request(new OnHttpListener<HttpData<List<RechargeNumListApi.Bean>>>() {
                    @Override
                    public void onSucceed(HttpData<List<RechargeNumListApi.Bean>> result) {
                        if (result != null) {
                            // Appends rather than replaces, so each successful call adds to
                            // whatever the list already holds.
                            mPayRecharge.addAll(result.getData());
                        }
                    }

                    // A failure is silent and leaves the list as it was.
                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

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
     * 获取商店列表数据
     */
    private void getStoreList() {
        EasyHttp.post(this)
                .api(new StoreItemApi().setList_rows("20").setPage(String.valueOf(page)).setType(type))
                .request(new HttpCallback<HttpData<StoreItemBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<StoreItemBean> result) {
                        // A non-empty page replaces the rows on page 1 and appends on later pages.
                        // An empty first page clears the grid, and an empty later page only stops
                        // the load-more spinner.
                        if (result.getData() != null) {
                            if (!result.getData().getData().isEmpty()) {
                                if (page <= 1) {
                                    storeCarAdapter.setNewData(result.getData().getData());
                                    store_car_smart.finishRefresh();
                                } else {
                                    storeCarAdapter.addData(result.getData().getData());
                                    store_car_smart.finishLoadMore();
                                }
                            } else {
                                if (page <= 1) {
                                    storeCarAdapter.setNewData(result.getData().getData());
                                    store_car_smart.finishRefresh();
                                } else {
                                    store_car_smart.finishLoadMore();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // The base HttpCallback handling runs first, then the page and spinner are
                        // restored here.
                        super.onFail(e);
                        if (page > 1) {
                            // Rolls back the increment from onLoadMore, for example a failed page
                            // 3 leaves page at 2 so the next load-more asks for 3 again.
                            page--;
                            store_car_smart.finishLoadMore(false);
                        } else {
                            store_car_smart.finishRefresh(false);
                        }
                    }
                });
    }

    //获取购买接口
    private void getPropstoreBuy(int propid, String days, String tyep, String user_id) {
        EasyHttp.post(this)
                .api(new StoreBuyApi().setProp_id("" + propid).setDays(days).setType(tyep))
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onSucceed(HttpData result) {
                        // On success only the server's message is shown; the list is not reloaded.
                        toast(result.getMessage());
                    }

                    @Override
                    public void onFail(Exception e) {

                        toast(e.getMessage());
                        // A balance shortage is found by searching the failure message for the
                        // word 余额; a null message skips it.
                        if (e.getMessage() != null && e.getMessage().contains("余额")) {
                            showRechargeDialog();
                        }
                    }
                });
    }
    /**
     * Builds the recharge dialog from mPayRecharge and mPayType as they are when it opens.
     */
    private void showRechargeDialog() {
        final RechargeDialog dialog = new RechargeDialog(getActivity(), R.style.home_vip_dialog);
        // The dialog is shown first, and its title, amount and lists are set after it is already
        // visible.
        dialog.show();
        dialog.setTitleTips("哎呀,钻石不够了!");
        dialog.setMoney("0");
        dialog.setPayRechargeNum(mPayRecharge);
        dialog.setPayType(mPayType);
        dialog.setPayTypeOnSelectListener(new RechargeDialog.PayOnSelectListener() {
            @Override
            public void pay(String member_order_id, String num) {
                // Passes the order id and number chosen in the dialog on to getPayOrder, then
                // closes the dialog.
                getPayOrder(member_order_id, num);
                dialog.dismiss();
            }
        });
    }
}
