/*
 * Shows the user's gift items in a three-column grid, loaded from MyBagApi with type gift and
 * twenty rows per page. initView builds the grid, adapter and empty view. initData loads page 1
 * and wires pull-to-refresh and load-more, and both feed the shared page counter into loadGift.
 * Its callback replaces the list on page 1 and appends on later pages, while onLoadFailed ends
 * whichever gesture is pending. getInstance hands out one static instance, so its fields persist
 * between uses.
 */
package com.galsavo.mimi.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppFragment;
import com.galsavo.mimi.http.api.MyBagApi;
import com.galsavo.mimi.http.model.HttpData;
import com.galsavo.mimi.ui.activity.MyBagActivity;
import com.galsavo.mimi.ui.adapter.MyBagAdapter;
import com.galsavo.mimi.ui.bean.MyBagGiftBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class BagGiftFragment extends AppFragment<MyBagActivity> {


    /**
     * Created on the first getInstance call and returned on every later call; nothing resets it.
     */
    private static BagGiftFragment instance;
    private View emptyView;

    public static BagGiftFragment getInstance() {
        if (instance == null) {
            instance = new BagGiftFragment();
        }
        return instance;
    }

    private SmartRefreshLayout bag_head_smart;
    private RecyclerView bag_head_rv;

    /**
     * Next page to request, starting at 1; loadGift reads it when building the request and again
     * in the callback, where 1 means replace and any higher value means append.
     */
    private int page = 1;
    private MyBagAdapter myBagAdapter;
    private List<MyBagGiftBean.DataBean> mList;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bag_gift;
    }

    @Override
    protected void initView() {

        bag_head_smart = findViewById(R.id.bag_head_smart);
        bag_head_rv = findViewById(R.id.bag_head_rv);

        mList = new ArrayList<>();
        bag_head_rv.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        myBagAdapter = new MyBagAdapter(R.layout.item_my_bag, mList);
        myBagAdapter.openLoadAnimation();
        bag_head_rv.setAdapter(myBagAdapter);

        // Inflated once without a parent, and attached to the adapter only when the first page
        // comes back empty.
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_default_no_data, null);
    }

    @Override
    protected void initData() {
        loadGift();
        bag_head_smart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to page 1 and emptying the adapter before the request makes the
                // callback replace the shown items instead of appending to them.
                page = 1;
                mList = new ArrayList<>();
                myBagAdapter.setNewData(mList);
                loadGift();
            }
        });
        bag_head_smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request and is rolled back only if the request
                // fails.
                page++;
                loadGift();
            }
        });

    }

    private void loadGift() {
        EasyHttp.post(this)
                .api(new MyBagApi()
                        .setType("gift")
                        .setList_rows("20")
                        .setPage(String.valueOf(page)))
                .request(new HttpCallback<HttpData<MyBagGiftBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<MyBagGiftBean> result) {
                        // A null body or null data leaves the list untouched and is handled as a
                        // failed request.
                        if (result == null || result.getData() == null) {
                            onLoadFailed();
                            return;
                        }
                        // An empty page 1 shows the empty view. An empty later page ends load-more
                        // and leaves page at its advanced value, so the next load-more asks for
                        // the page after it.
                        if (result.getData().getData().isEmpty()) {
                            if (page <= 1) {
                                myBagAdapter.setNewData(result.getData().getData());
                                myBagAdapter.setEmptyView(emptyView);
                                bag_head_smart.finishRefresh();
                            } else {
                                bag_head_smart.finishLoadMore();
                            }
                            return;
                        }
                        // Example: page 1 with 20 items replaces the list, then page 2 with 20
                        // more appends them, giving 40 cells.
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
                        // The base callback's own failure handling runs first, then the pending
                        // gesture is closed.
                        super.onFail(e);
                        onLoadFailed();
                    }
                });
    }

    /**
     * Shared by the null-data path and onFail. A page above 1 means a load-more was pending, so a
     * failure on page 3 drops back to 2 and the next load-more retries 3. Otherwise the refresh is
     * ended. The false argument marks either gesture as unsuccessful in SmartRefreshLayout.
     */
    private void onLoadFailed() {
        if (page > 1) {
            page--;
            bag_head_smart.finishLoadMore(false);
        } else {
            bag_head_smart.finishRefresh(false);
        }
    }


}
