/*
 * Shows a paged history of either diamonds or score in one list. The API and title are chosen from
 * the "type" extra. Pull-to-refresh resets mPage to 1 and load-more increments it; both then call
 * loadData, which captures the page, picks the request and merges the result into the adapter.
 * mPage is advanced before the request and rolled back when a later page comes back empty or
 * fails, so the next load-more asks for the same page again.
 */
package com.galsavo.mimi.ui.activity;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.HttpCallback;
import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppActivity;
import com.galsavo.mimi.http.api.DiamondsInfoApi;
import com.galsavo.mimi.http.api.ScoreInfoApi;
import com.galsavo.mimi.http.model.HttpData;
import com.galsavo.mimi.ui.adapter.DiamondDetailsAdapter;
import com.galsavo.mimi.ui.bean.DiamondDetailsBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Paged statement of my diamonds (extra "type" = "diamond") or score ("score").
 */
public final class DiamondDetailsActivity extends AppActivity {

    /**
     * Kept as a string because both APIs take list_rows as text. It is parsed back to an int to
     * decide whether another page may exist.
     */
    private static final String PAGE_SIZE = "20";

    private String mType;
    private int mPage = 1;
    private SmartRefreshLayout mRefreshLayout;
    private DiamondDetailsAdapter mAdapter;
    private View mEmptyView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_diamond_details;
    }

    @Override
    protected void initView() {
        mType = getString("type");
        // Any value other than "score", including a missing extra, falls back to "diamond". From
        // here on mType is always one of those two values.
        if (!"score".equals(mType)) {
            mType = "diamond";
        }
        setTitle("score".equals(mType) ? "积分明细" : "钻石明细");
        mRefreshLayout = findViewById(R.id.sl_diamond_details);
        RecyclerView recyclerView = findViewById(R.id.rv_diamond_details);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        List<DiamondDetailsBean.DataBean> list = new ArrayList<>();
        mAdapter = new DiamondDetailsAdapter(R.layout.item_diamond_details, list);
        // Passes the same normalized type to the adapter that picks the request, so rows and API
        // stay in step.
        mAdapter.setType(mType);
        recyclerView.setAdapter(mAdapter);
        // Inflated once with no parent and reused as the empty view whenever the first page is
        // empty.
        mEmptyView = LayoutInflater.from(this).inflate(R.layout.layout_default_no_data, null);
    }

    @Override
    protected void initData() {
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPage = 1;
                loadData();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                mPage++;
                loadData();
            }
        });
        // Loads page 1 on open without waiting for a pull gesture.
        loadData();
    }

    private void loadData() {
        // Copied to a local so the callbacks judge by the page this request asked for, even if
        // mPage changes meanwhile. For example, a refresh may reset mPage to 1 while page 3 is
        // still loading.
        int page = mPage;
        IRequestApi api = "score".equals(mType)
                ? new ScoreInfoApi().setPage(String.valueOf(page)).setList_rows(PAGE_SIZE)
                : new DiamondsInfoApi().setPage(String.valueOf(page)).setList_rows(PAGE_SIZE);
        EasyHttp.post(this).api(api).request(new HttpCallback<HttpData<DiamondDetailsBean>>(this) {

            @Override
            public void onSucceed(HttpData<DiamondDetailsBean> result) {
                // A missing body or missing list is treated as an empty page.
                List<DiamondDetailsBean.DataBean> rows = result.getData() == null ? null : result.getData().getData();
                if (rows == null) {
                    rows = new ArrayList<>();
                }
                // Page 1 replaces all rows, and the empty view is attached only when that first
                // page has no rows.
                if (page <= 1) {
                    mAdapter.setNewData(rows);
                    if (rows.isEmpty()) {
                        mAdapter.setEmptyView(mEmptyView);
                    }
                } else if (!rows.isEmpty()) {
                    mAdapter.addData(rows);
                } else {
                    // An empty later page undoes the increment made in onLoadMore. Without this,
                    // the next load-more would skip a page.
                    mPage--;
                }
                // Load-more stays enabled only after a full page. With 20 rows it stays on; with 7
                // rows, or an empty first page, it is turned off.
                mRefreshLayout.setEnableLoadMore(rows.size() >= Integer.parseInt(PAGE_SIZE));
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                // A failed first page leaves mPage at 1. A failed later page rolls back so it can
                // be retried.
                if (page > 1) {
                    mPage--;
                }
            }

            @Override
            public void onEnd(Call call) {
                super.onEnd(call);
                // onEnd runs after success or failure. Both indicators are finished because either
                // gesture may have started the request.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
            }
        });
    }
}
