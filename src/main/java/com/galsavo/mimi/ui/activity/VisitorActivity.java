/*
 * Shows a paged list of visitors with pull-to-refresh and load-more, and opens the tapped
 * visitor's personal center. initView builds the adapter over an empty list, and initData fires
 * the first request and wires both gestures into loadVisitor. The page field is the only state
 * linking a gesture to its reply: refresh resets it to 1, load-more raises it before the request,
 * and loadVisitor reads it on reply to choose between replacing and appending rows.
 */
package com.galsavo.mimi.ui.activity;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppActivity;
import com.galsavo.mimi.http.api.VisitorListApi;
import com.galsavo.mimi.http.model.HttpData;
import com.galsavo.mimi.ui.adapter.VisitorListAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 访客界面
 */
public class VisitorActivity extends AppActivity {

    private SmartRefreshLayout herOpenBoxSmart;
    private RecyclerView herOpenBoxRv;
    private VisitorListAdapter visitorListAdapter;
    private List<VisitorListApi.Bean.DataBean> mList;
    private View emptyView;
    /**
     * 1-based page sent with each request; on reply, 1 or less means the result replaces the list
     * and stops the refresh spinner, anything larger appends and stops the load-more spinner.
     */
    private int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_visitor;
    }

    @Override
    protected void initView() {
        herOpenBoxSmart = findViewById(R.id.her_open_box_smart);
        herOpenBoxRv = findViewById(R.id.her_open_box_rv);
        herOpenBoxRv.setLayoutManager(new LinearLayoutManager(this));
        mList = new ArrayList<>();
        visitorListAdapter = new VisitorListAdapter(R.layout.item_her_visitor_box, mList);
        visitorListAdapter.openLoadAnimation();
        herOpenBoxRv.setAdapter(visitorListAdapter);
        visitorListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the row from the adapter's current data by the clicked position, so it
                // matches whatever the last setNewData or addData left in place.
                VisitorListApi.Bean.DataBean item = (VisitorListApi.Bean.DataBean) adapter.getData().get(position);
                PersonalCenterActivity.start(VisitorActivity.this, item.getGuest_id(), 1, "other");
            }
        });
        // Inflated once with no parent and reused; it is attached only when the first page comes
        // back empty.
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_default_no_data, null);
    }

    @Override
    protected void initData() {
        // Runs before the listener is set, with page still 1, so its reply is handled as a
        // refresh.
        loadVisitor();
        herOpenBoxSmart.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Raised before the request so loadVisitor asks for the next page; onFail steps it
                // back if that request fails.
                page++;
                loadVisitor();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                loadVisitor();
            }
        });
    }

    private void loadVisitor() {
        EasyHttp.post(VisitorActivity.this)
                .api(new VisitorListApi()
                        .setPage("" + page))
                .request(new OnHttpListener<HttpData<VisitorListApi.Bean>>() {
                    @Override
                    public void onSucceed(HttpData<VisitorListApi.Bean> result) {
                        if (page <= 1) {
                            herOpenBoxSmart.finishRefresh();
                        } else {
                            herOpenBoxSmart.finishLoadMore();
                        }
                        if (result != null && result.getData() != null) {
                            // A non-empty first page replaces every row, while a non-empty page 3
                            // is appended after pages 1 and 2.
                            if (!result.getData().getData().isEmpty()) {
                                if (page <= 1) {
                                    visitorListAdapter.setNewData(result.getData().getData());
                                } else {
                                    visitorListAdapter.addData(result.getData().getData());
                                }
                            } else {
                                // An empty later page leaves the existing rows as they are; only
                                // an empty first page clears the list and shows emptyView.
                                if (page <= 1) {
                                    visitorListAdapter.setNewData(result.getData().getData());
                                    visitorListAdapter.setEmptyView(emptyView);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        if (page <= 1) {
                            herOpenBoxSmart.finishRefresh();
                        } else {
                            herOpenBoxSmart.finishLoadMore();
                            // Undoes the increment from onLoadMore so the next load-more requests
                            // the same page again; a failed refresh leaves page at 1.
                            page--;
                        }

                    }
                });
    }

}
