/*
 * Lists blocked users page by page, with pull-to-refresh, load-more and a remove button on each
 * row. The shared mPageNum drives everything. Refresh and a successful removal reset it to 1,
 * load-more raises it, and loadData reads it to decide whether to replace or append rows and which
 * indicator to stop. When the adapter holds no rows it shows the inflated no-data layout.
 */
package com.galsavo.mimi.ui.activity;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppActivity;
import com.galsavo.mimi.http.api.BlackUserListApi;
import com.galsavo.mimi.http.api.DelBlackUserApi;
import com.galsavo.mimi.http.model.HttpData;
import com.galsavo.mimi.ui.adapter.BlackListAdapter;
import com.galsavo.mimi.ui.bean.BlackUserListBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class BlackListActivity extends AppActivity {

    private SmartRefreshLayout blackListSm;
    private RecyclerView blackListRv;
    private BlackListAdapter blackListAdapter;
    private View mEmptyView;
    private List<BlackUserListBean.DataDTO> mList;
    /**
     * Pages start at 1, and loadData treats any value of 1 or less as the first page.
     */
    private int mPageNum = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_black_list;
    }

    @Override
    protected void initView() {
        // Inflated with no parent because the adapter, not a layout, takes it as the empty view.
        mEmptyView = LayoutInflater.from(this).inflate(R.layout.layout_default_no_data, null);
        blackListSm = findViewById(R.id.black_list_sm);
        blackListRv = findViewById(R.id.black_list_rv);
        blackListRv.setLayoutManager(new LinearLayoutManager(this));
        mList = new ArrayList<>();
        blackListAdapter = new BlackListAdapter(mList);
        blackListRv.setAdapter(blackListAdapter);
        blackListAdapter.setEmptyView(mEmptyView);
        // Only the delete button inside a row is handled, using the row's data at the clicked
        // position.
        blackListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                switch (view.getId()) {
                    case R.id.black_user_del_st:
                        // The friend id is sent as a String built by concatenation.
                        delUser(blackListAdapter.getData().get(position).getFriend_id() + "");
                        break;
                }
            }
        });
    }

    private void delUser(String id) {
        EasyHttp.post(this)
                .api(new DelBlackUserApi().setId(id))
                .request(new OnHttpListener<HttpData>() {
                    @Override
                    public void onSucceed(HttpData data) {
                        toast(data.getMessage());
                        // After a removal the list reloads from page 1 instead of dropping the row
                        // locally. Pages loaded earlier are therefore replaced by a fresh first
                        // page.
                        mPageNum = 1;
                        loadData();

                    }

                    @Override
                    public void onFail(Exception e) {
                        toast(e.getMessage());

                    }
                });
    }

    @Override
    protected void initData() {
        // The first page is loaded before the refresh and load-more listeners are attached.
        loadData();
        blackListSm.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page counter goes up before the request and is rolled back only if the
                // request fails.
                mPageNum++;
                loadData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh always restarts from page 1, so loadData will replace the adapter
                // data.
                mPageNum = 1;
                loadData();
            }
        });
    }

    private void loadData() {
        // The page number is sent as a String, together with the "blacklist" event and the row
        // setting from setList_rows().
        EasyHttp.post(this)
                .api(new BlackUserListApi()
                        .setEvent("blacklist")
                        .setList_rows()
                        .setPage(mPageNum + "")
                )
                .request(new OnHttpListener<HttpData<BlackUserListBean>>() {
                    @Override
                    public void onSucceed(HttpData<BlackUserListBean> data) {
                        // Page 1 stops the refresh indicator and any later page stops the
                        // load-more one. For example, page 3 calls finishLoadMore.
                        if (mPageNum <= 1) blackListSm.finishRefresh();
                        else blackListSm.finishLoadMore();
                        if (data != null) {
                            if ((data.getData() != null)) {
                                // A non-empty page 1 replaces the rows, and a non-empty later page
                                // appends. For example, page 2 with 10 users adds 10 rows under
                                // the existing ones.
                                if (data.getData().getData() != null && data.getData().getData().size() > 0) {
                                    if (mPageNum <= 1)
                                        blackListAdapter.setNewData(data.getData().getData());
                                    else blackListAdapter.addData(data.getData().getData());
                                } else {
                                    // An empty or null first page still replaces the data, which
                                    // clears old rows so the empty view appears. An empty later
                                    // page leaves the list unchanged.
                                    if (mPageNum <= 1)
                                        blackListAdapter.setNewData(data.getData().getData());
                                }
                            }
                        }
                    }

                    // On failure the matching indicator is stopped and a load-more page is rolled back.
                    @Override
                    public void onFail(Exception e) {
                        if (mPageNum <= 1) blackListSm.finishRefresh();
                        else {
                            blackListSm.finishLoadMore();
                            // For example, if loading page 3 fails, the counter drops back to 2,
                            // so the next load-more asks for page 3 again.
                            mPageNum--;
                        }
                        toast(e.getMessage());
                    }
                });
    }


}
