/*
 * Shows the user's bag items of type "car" in a three-column grid, loaded 20 at a time with
 * refresh and load-more. Tapping an item puts it into use. getInstance hands out one fragment kept
 * in a static field. A successful use stores the item's image through SpConfigUtils.setCarProp and
 * reloads from page 1, the same reset a refresh performs. loadGift reads the shared page field to
 * decide whether a response replaces or extends the grid.
 */
package com.galsavo.mimi.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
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

public class BagCarFragment extends AppFragment<MyBagActivity> {

    private RecyclerView bag_head_rv;
    private MyBagHeadAndCarAdapter myBagAdapter;
    private SmartRefreshLayout bag_head_smart;
    private List<MyBagGiftBean.DataBean> mList;
    /**
     * Created lazily by getInstance and held in a static field, so every call after the first
     * returns the same fragment object.
     */
    private static BagCarFragment instance;
    private View emptyView;

    public static BagCarFragment getInstance() {

        if (instance == null) {
            instance = new BagCarFragment();
        }
        return instance;
    }

    /**
     * 1-based page number. Refresh and a successful use reset it to 1, load-more increments it,
     * and a failed load-more decrements it.
     */
    private int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bag_car;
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

        // The tapped row is read from the adapter's data at that position and passed on to be
        // used.
        myBagAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MyBagGiftBean.DataBean item = (MyBagGiftBean.DataBean) adapter.getData().get(position);
                getPropstoreUser(item);
            }
        });

        // Inflated once without a parent and attached only when the first page comes back empty.
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_default_no_data, null);
    }

    /**
     * Posts the item's purchase id. On success it shows the server's message, saves the item's
     * prop_image as the car prop and resets page. It swaps in a fresh empty list, so the grid
     * stays blank until loadGift's first-page response replaces it.
     */
    private void getPropstoreUser(MyBagGiftBean.DataBean item) {
        EasyHttp.post(this)
                .api(new PropstoreUserApi()
                        .setMypurchased_id(item.getId() + ""))
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onSucceed(HttpData result) {
                        toast(result.getMessage());
                        SpConfigUtils.setCarProp(item.getProp_image());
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

        // Refresh clears the grid and restarts at page 1 before requesting.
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
                // Incremented before loadGift, so page 1 loaded means page 2 is requested.
                page++;
                loadGift();
            }
        });
    }

    //加载列表数据
    private void loadGift() {
        // Requests the "car" type with 20 rows for the current page.
        EasyHttp.post(this)
                .api(new MyBagApi()
                        .setType("car")
                        .setList_rows("20")
                        .setPage(String.valueOf(page)))
                .request(new HttpCallback<HttpData<MyBagGiftBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<MyBagGiftBean> result) {

                        if (result != null) {

                            if (result.getData() != null) {
                                // An empty first page installs the empty list and shows emptyView,
                                // while an empty later page only ends load-more. A non-empty first
                                // page replaces the data, and a non-empty later page appends to
                                // it.
                                if (result.getData().getData().isEmpty()) {
                                    if (page <= 1) {
                                        myBagAdapter.setNewData(result.getData().getData());
                                        myBagAdapter.setEmptyView(emptyView);
                                        bag_head_smart.finishRefresh();
                                    } else {
                                        bag_head_smart.finishLoadMore();
                                    }
                                } else {
                                    if (page <= 1) {
                                        myBagAdapter.setNewData(result.getData().getData());
                                        bag_head_smart.finishRefresh();
                                    } else {
                                        myBagAdapter.addData(result.getData().getData());
                                        bag_head_smart.finishLoadMore();
                                    }
                                }
                            }
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // A failed later page is stepped back and load-more closes as failed. For
                        // example, if page 2 fails, page returns to 1 and the next load-more asks
                        // for page 2 again. A failed first page only ends the refresh.
                        if (page > 1) {
                            page--;
                            bag_head_smart.finishLoadMore(false);
                        } else {
                            bag_head_smart.finishRefresh();
                        }
                    }
                });
    }
}
