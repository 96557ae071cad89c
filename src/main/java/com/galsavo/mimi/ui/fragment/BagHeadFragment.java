/*
 * Lists the user's owned head items in a three-column grid from MyBagApi with type head and twenty
 * rows per page, and a tap on an item applies it. loadGift shares the page counter with the
 * refresh and load-more listeners. Page 1 replaces the list, later pages append, and an empty or
 * failed later page steps the counter back. A tap calls PropstoreUserApi, stores the item's image
 * as the header prop, posts a user-info update on the event bus and reloads from page 1.
 * getInstance hands out one static instance whose fields persist.
 */
package com.galsavo.mimi.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppFragment;
import com.galsavo.mimi.http.api.MyBagApi;
import com.galsavo.mimi.http.api.PropstoreUserApi;
import com.galsavo.mimi.http.model.HttpData;
import com.galsavo.mimi.sp.SpConfigUtils;
import com.galsavo.mimi.ui.activity.MyBagActivity;
import com.galsavo.mimi.ui.adapter.MyBagHeadAndCarAdapter;
import com.galsavo.mimi.ui.bean.MyBagGiftBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class BagHeadFragment extends AppFragment<MyBagActivity> {
    /**
     * Created on the first call; every later getInstance call returns the same fragment.
     */
    private static BagHeadFragment instance;
    private View emptyView;

    public static BagHeadFragment getInstance() {
        if (instance == null) {
            instance = new BagHeadFragment();
        }
        return instance;
    }


    private SmartRefreshLayout bag_head_smart;
    private RecyclerView bag_head_rv;
    /**
     * Next page to request, starting at 1; both the success and the failure callbacks read it to
     * choose between the refresh and load-more branches.
     */
    private int page = 1;
    private MyBagHeadAndCarAdapter myBagAdapter;
    private List<MyBagGiftBean.DataBean> mList;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bag_head;
    }

    @Override
    protected void initView() {
        bag_head_smart = findViewById(R.id.bag_head_smart);
        bag_head_rv = findViewById(R.id.bag_head_rv);

        mList = new ArrayList<>();
        bag_head_rv.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        myBagAdapter = new MyBagHeadAndCarAdapter(R.layout.item_me_packsack, mList);
        myBagAdapter.openLoadAnimation();
        bag_head_rv.setAdapter(myBagAdapter);
        // The tapped row is read back from the adapter's current data by position and cast to the
        // bean type the adapter was built with.
        myBagAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MyBagGiftBean.DataBean item_bean = (MyBagGiftBean.DataBean) adapter.getData().get(position);
                getPropstoreUser(item_bean);
            }
        });

        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_default_no_data, null);

    }

    /**
     * Applies the given item through PropstoreUserApi, sending its id converted to a string.
     */
    private void getPropstoreUser(MyBagGiftBean.DataBean dataBean) {
        EasyHttp.post(this)
                .api(new PropstoreUserApi().setMypurchased_id(dataBean.getId() + ""))
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onSucceed(HttpData result) {
                        // On success the server's message is shown as a toast, and the item's prop
                        // image is saved through SpConfigUtils.
                        toast(result.getMessage());
                        SpConfigUtils.setHeaderProp(dataBean.getProp_image());
                        // Posts 1 on the updata_user_info key of LiveEventBus, so observers of
                        // that key can refresh user data.
                        LiveEventBus.get("updata_user_info").post(1);
                        // The list is then cleared and reloaded from page 1, the same steps as a
                        // pull-to-refresh, so the grid is fetched again after the change.
                        page = 1;
                        mList = new ArrayList<>();
                        myBagAdapter.setNewData(mList);
                        loadGift();
                    }
                });
    }

    @Override
    protected void initData() {
        loadGift();
        bag_head_smart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                mList = new ArrayList<>();
                myBagAdapter.setNewData(mList);
                loadGift();
            }
        });
        bag_head_smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advanced before the request and rolled back on failure or on an empty page.
                page++;
                loadGift();
            }
        });

    }

    private void loadGift() {
        EasyHttp.post(this)
                .api(new MyBagApi()
                        .setType("head")
                        .setList_rows("20")
                        .setPage(String.valueOf(page)))
                .request(new HttpCallback<HttpData<MyBagGiftBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<MyBagGiftBean> result) {
                        // A null body or null data returns at once, without touching the list and
                        // without ending the refresh or load-more.
                        if (result == null || result.getData() == null) {
                            return;
                        }
                        if (result.getData().getData().isEmpty()) {
                            // An empty first page shows the empty view, while an empty later page
                            // steps the page back and ends load-more.
                            if (page <= 1) {
                                myBagAdapter.setNewData(result.getData().getData());
                                myBagAdapter.setEmptyView(emptyView);
                                bag_head_smart.finishRefresh();
                            } else {
                                page--;
                                bag_head_smart.finishLoadMore();
                            }
                            return;
                        }
                        // Example: a load-more that advanced page to 3 and gets 20 items appends
                        // them and keeps page at 3 for the next step.
                        if (page <= 1) {
                            myBagAdapter.setNewData(result.getData().getData());
                            bag_head_smart.finishRefresh();
                        } else {
                            myBagAdapter.addData(result.getData().getData());
                            bag_head_smart.finishLoadMore();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // A failed load-more steps page back, so from page 3 it returns to 2 and
                        // the next load-more asks for 3 again. A failed page 1 just ends the
                        // refresh. Both gestures are ended with SmartRefreshLayout's default
                        // success state, not with false.
                        if (page > 1) {
                            page--;
                            bag_head_smart.finishLoadMore();
                        } else {
                            bag_head_smart.finishRefresh();
                        }
                    }
                });
    }

}
