/*
 * One list screen for three user lists, chosen by the "type" extra. Type 2 uses MeLikeApi, 3 uses
 * LikeMeApi, and 1 or any other value uses OpenMyBoxApi; all three are decoded as MelikeBean.
 * Refresh sets mPage to 1 and load-more increments it before loadList sends a request built from
 * the current mPage. The callbacks read mPage again to choose between replacing and appending and
 * to pick which indicator to close. Tapping a row opens PersonalCenterActivity for that row's
 * user.
 */
package com.galsavo.mimi.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppActivity;
import com.galsavo.mimi.http.api.LikeMeApi;
import com.galsavo.mimi.http.api.MeLikeApi;
import com.galsavo.mimi.http.api.OpenMyBoxApi;
import com.galsavo.mimi.http.model.HttpData;
import com.galsavo.mimi.ui.adapter.HerOpenBoxAdapter;
import com.galsavo.mimi.ui.bean.MelikeBean;
import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

/**
 * 用户列表：1 ta开的我，2 我喜欢的，3 喜欢我的。
 */
public class HerOpenBoxActivity extends AppActivity {

    private static final String INTENT_KEY_TITLE = "title";
    private static final String INTENT_KEY_TYPE = "type";
    /**
     * Rows per page, sent with every request.
     */
    private static final String LIST_ROWS = "20";

    private SmartRefreshLayout mRefreshLayout;
    private HerOpenBoxAdapter mAdapter;
    private View mEmptyView;
    private int mType;
    private int mPage = 1;

    /**
     * The title is shown as given. The type picks the list as in createApi.
     */
    public static void start(Activity activity, String title, int type) {
        Intent intent = new Intent(activity, HerOpenBoxActivity.class);
        intent.putExtra(INTENT_KEY_TITLE, title);
        intent.putExtra(INTENT_KEY_TYPE, type);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_visitor;
    }

    @Override
    protected void initView() {
        mRefreshLayout = findViewById(R.id.her_open_box_smart);
        RecyclerView recyclerView = findViewById(R.id.her_open_box_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new HerOpenBoxAdapter(R.layout.item_her_visitor_box, new ArrayList<>());
        mAdapter.openLoadAnimation();
        // The clicked row is looked up in the adapter's current data by position. The 1 and
        // "other" arguments are passed unchanged for every row.
        mAdapter.setOnItemClickListener((adapter, view, position) ->
                PersonalCenterActivity.start(this, mAdapter.getData().get(position).getUser_id(), 1, "other"));
        recyclerView.setAdapter(mAdapter);
        mEmptyView = LayoutInflater.from(this).inflate(R.layout.layout_default_no_data, null);
    }

    @Override
    protected void initData() {
        setTitle(getString(INTENT_KEY_TITLE));
        // A missing type extra defaults to 1.
        mType = getInt(INTENT_KEY_TYPE, 1);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                mPage++;
                loadList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPage = 1;
                loadList();
            }
        });
        loadList();
    }

    /**
     * Built fresh on each load so the page number reflects mPage at request time. OpenMyBoxApi
     * takes the page as a string, the other two as an int.
     */
    private IRequestApi createApi() {
        switch (mType) {
            case 2:
                return new MeLikeApi().setPage(mPage).setList_rows(LIST_ROWS);
            case 3:
                return new LikeMeApi().setPage(mPage).setList_rows(LIST_ROWS);
            default:
                return new OpenMyBoxApi().setPage(String.valueOf(mPage)).setList_rows(LIST_ROWS);
        }
    }

    private void loadList() {
        EasyHttp.post(this)
                .api(createApi())
                .request(new OnHttpListener<HttpData<MelikeBean>>() {
                    @Override
                    public void onSucceed(HttpData<MelikeBean> result) {
                        // Called before any rollback of mPage, so the indicator closed matches the
                        // gesture that started the request.
                        finishLoading();
                        MelikeBean bean = result == null ? null : result.getData();
                        if (bean != null && bean.getData() != null && !bean.getData().isEmpty()) {
                            // The first page replaces the list; later pages append.
                            if (mPage <= 1) {
                                mAdapter.setNewData(bean.getData());
                            } else {
                                mAdapter.addData(bean.getData());
                            }
                        } else if (mPage <= 1) {
                            // Clearing with null before showing the empty view removes rows left
                            // over from an earlier load.
                            mAdapter.setNewData(null);
                            mAdapter.setEmptyView(mEmptyView);
                        } else {
                            // An empty later page undoes the onLoadMore increment, so the next
                            // load-more asks for the same page.
                            mPage--;
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        finishLoading();
                        // Same rollback on failure. Page 1 stays at 1.
                        if (mPage > 1) {
                            mPage--;
                        }
                    }
                });
    }

    private void finishLoading() {
        // Decides by mPage: page 1 means an initial load or a refresh. For example, if load-more
        // for page 2 comes back empty, this runs while mPage is still 2 and closes the load-more
        // indicator; only then does mPage roll back to 1.
        if (mPage <= 1) {
            mRefreshLayout.finishRefresh();
        } else {
            mRefreshLayout.finishLoadMore();
        }
    }
}
