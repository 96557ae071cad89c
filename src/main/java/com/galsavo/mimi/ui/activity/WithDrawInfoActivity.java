/*
 * A paged list of withdrawal records with pull-to-refresh and load-more, ten rows per page.
 * pageNum is shared between the refresh listener and the request callbacks. It decides whether a
 * reply replaces or extends the list, and which loading indicator to stop. An empty first page
 * shows a placeholder view.
 */
package com.galsavo.mimi.ui.activity;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppActivity;
import com.galsavo.mimi.http.api.WithDrawInfoApi;
import com.galsavo.mimi.http.model.HttpData;
import com.galsavo.mimi.ui.adapter.WithDrawInfoAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class WithDrawInfoActivity extends AppActivity {

    private SmartRefreshLayout mWithDrawInfoSm;
    private RecyclerView mWithDrawInfoRv;
    private WithDrawInfoAdapter mWithDrawInfoAdapter;
    private List<WithDrawInfoApi.Bean.DataDTO> mList;

    /**
     * One-based. Page 1 means a refresh and replaces the list; higher pages append.
     */
    private int pageNum = 1;
    private View mEmptyView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_with_draw_info;
    }

    @Override
    protected void initView() {
        // Inflated once with no parent and reused as the adapter's empty view.
        mEmptyView = LayoutInflater.from(this).inflate(R.layout.layout_default_no_data,null);
        mWithDrawInfoSm = findViewById(R.id.with_draw_info_sm);
        mWithDrawInfoRv = findViewById(R.id.with_draw_info_rv);
        mList = new ArrayList<>();
        mWithDrawInfoRv.setLayoutManager(new LinearLayoutManager(this));
        mWithDrawInfoAdapter = new WithDrawInfoAdapter(mList);
        mWithDrawInfoRv.setAdapter(mWithDrawInfoAdapter);
    }

    @Override
    protected void initData() {
        loadData();
        mWithDrawInfoSm.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number is raised before the request and is lowered again only if the
                // request fails, not if it returns nothing.
                pageNum = pageNum + 1;
                loadData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNum = 1;
                loadData();
            }
        });
    }

    private void loadData() {
        // Requests page pageNum with ten rows.
        EasyHttp.post(this).api(new WithDrawInfoApi().setPage(String.valueOf(pageNum)).setList_rows("10")).request(new OnHttpListener<HttpData<WithDrawInfoApi.Bean>>() {
            @Override
            public void onSucceed(HttpData<WithDrawInfoApi.Bean> result) {
                // The indicator is stopped before the data is checked, so it ends whether or not
                // rows arrive.
                if (pageNum <= 1) {
                    mWithDrawInfoSm.finishRefresh();
                } else {
                    mWithDrawInfoSm.finishLoadMore();
                }
                if (result != null) {
                    if(result.getData()!=null){
                        if (result.getData().getData() != null && result.getData().getData().size() > 0) {
                            // Page 1 replaces the rows and later pages append. For example, after
                            // pages 1 and 2 the list holds rows 1 to 20.
                            if (pageNum <= 1) {
                                mWithDrawInfoAdapter.setNewData(result.getData().getData());
                            } else {
                                mWithDrawInfoAdapter.addData(result.getData().getData());
                            }
                        } else {
                            // An empty later page changes nothing, so the rows already loaded
                            // stay.
                            if (pageNum <= 1) {
                                mWithDrawInfoAdapter.setNewData(result.getData().getData());
                                mWithDrawInfoAdapter.setEmptyView(mEmptyView);
                            }
                        }
                    }else {
                        // No data at all on page 1 clears the list and shows the empty view.
                        if (pageNum <= 1) {
                            mWithDrawInfoAdapter.setNewData(new ArrayList<>());
                            mWithDrawInfoAdapter.setEmptyView(mEmptyView);
                        }
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                if (pageNum <= 1) {
                    mWithDrawInfoSm.finishRefresh();
                } else {
                    mWithDrawInfoSm.finishLoadMore();
                    // A failed load-more steps back, so the next pull asks for the same page
                    // again. A failed refresh keeps the rows already shown.
                    pageNum = pageNum - 1;
                }
            }
        });
    }
}
