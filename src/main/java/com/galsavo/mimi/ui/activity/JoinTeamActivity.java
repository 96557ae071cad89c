/*
 * Lists guilds page by page from TeamListApi, filtered by a search term, and joins one after the
 * user confirms in a dialog. mPage and mSearch hold the query state: refresh and search reset the
 * page to 1, load-more increments it, and loadData reads both to build each request. A join goes
 * through JoinTeamApi; on success the server message is toasted and the screen closes.
 */
package com.galsavo.mimi.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppActivity;
import com.galsavo.mimi.http.api.JoinTeamApi;
import com.galsavo.mimi.http.api.TeamListApi;
import com.galsavo.mimi.http.model.HttpData;
import com.galsavo.mimi.ui.adapter.JoinTeamAdapter;
import com.galsavo.mimi.ui.bean.TeamListBean;
import com.galsavo.mimi.ui.dialog.MessageDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 加入公会: searchable, paged list of guilds; tapping one asks and then joins it.
 */
public final class JoinTeamActivity extends AppActivity {

    /**
     * Rows per request, and also the load-more threshold: a page shorter than this means there are
     * no more pages.
     */
    private static final String PAGE_SIZE = "20";

    private EditText mSearchInput;
    private SmartRefreshLayout mRefreshLayout;
    private JoinTeamAdapter mAdapter;
    private View mEmptyView;
    /**
     * 1-based page of the latest request. It is rolled back when a later page fails or comes back
     * empty, so the next load-more asks for that page again.
     */
    private int mPage = 1;
    /**
     * An empty string means no filter. Only search() updates it, so text typed without searching
     * does not affect refresh or paging.
     */
    private String mSearch = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_join_team;
    }

    @Override
    protected void initView() {
        mSearchInput = findViewById(R.id.et_join_team_search);
        mRefreshLayout = findViewById(R.id.sl_join_team);
        RecyclerView recyclerView = findViewById(R.id.rv_join_team);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        List<TeamListBean.DataBean> list = new ArrayList<>();
        mAdapter = new JoinTeamAdapter(list);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The row is read from the adapter's current data, so the dialog and the join use the
            // tapped guild's name and id.
            TeamListBean.DataBean team = mAdapter.getData().get(position);
            new MessageDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("确定要加入公会“" + team.getGuild_name() + "”吗？")
                    .setListener(dialog -> joinTeam(team.getId()))
                    .show();
        });
        // The keyboard's search action and the search button both go through search().
        mSearchInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
                return true;
            }
            return false;
        });
        setOnClickListener(R.id.tv_join_team_search);
        // Inflated once and reused as the adapter's empty view whenever a first page comes back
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
        loadData();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_join_team_search) {
            search();
        }
    }

    private void search() {
        hideKeyboard(mSearchInput);
        mSearch = mSearchInput.getText().toString().trim();
        mPage = 1;
        loadData();
    }

    private void loadData() {
        // The page is copied at send time, so the callbacks judge the reply by the page this
        // request asked for, even if mPage changes meanwhile.
        int page = mPage;
        EasyHttp.post(this)
                .api(new TeamListApi().setPage(String.valueOf(page)).setList_rows(PAGE_SIZE).setSearchvalue(mSearch))
                .request(new HttpCallback<HttpData<TeamListBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<TeamListBean> result) {
                        // A reply with no data, or data with no rows, is treated as an empty page.
                        List<TeamListBean.DataBean> rows = result.getData() == null ? null : result.getData().getData();
                        if (rows == null) {
                            rows = new ArrayList<>();
                        }
                        // Page 1 replaces the list and shows mEmptyView when it is empty. A later
                        // page appends its rows, or undoes the increment when it is empty.
                        if (page <= 1) {
                            mAdapter.setNewData(rows);
                            if (rows.isEmpty()) {
                                mAdapter.setEmptyView(mEmptyView);
                            }
                        } else if (!rows.isEmpty()) {
                            mAdapter.addData(rows);
                        } else {
                            mPage--;
                        }
                        // With a page size of 20, a page of 20 rows keeps load-more on, while 7
                        // rows turns it off until a refresh or search turns it back on.
                        mRefreshLayout.setEnableLoadMore(rows.size() >= Integer.parseInt(PAGE_SIZE));
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // A failed first page leaves mPage at 1; a failed later page rolls back so
                        // the retry asks for the same page.
                        if (page > 1) {
                            mPage--;
                        }
                    }

                    @Override
                    public void onEnd(Call call) {
                        // Runs after both success and failure and stops both indicators, since the
                        // callback doesn't track which one started the load.
                        super.onEnd(call);
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                    }
                });
    }

    private void joinTeam(int id) {
        EasyHttp.post(this)
                .api(new JoinTeamApi().setId(String.valueOf(id)))
                .request(new HttpCallback<HttpData<Object>>(this) {
                    @Override
                    public void onSucceed(HttpData<Object> data) {
                        // The screen closes only on success; a failed join leaves the list open.
                        toast(data.getMessage());
                        finish();
                    }
                });
    }
}
