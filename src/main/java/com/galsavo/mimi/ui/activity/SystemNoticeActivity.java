/*
 * Pages notices of one type, chosen by the system_type extra, from SystemListApi into a
 * pull-to-refresh list. mPage and mType hold the query state: refresh resets the page to 1,
 * load-more increments it, and loadNotices reads both when sending. mPage is read again when the
 * reply arrives to choose between replace, append and rollback. finishLoading stops the indicator
 * that matches the current page.
 */
package com.galsavo.mimi.ui.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppActivity;
import com.galsavo.mimi.http.api.SystemListApi;
import com.galsavo.mimi.http.model.HttpData;
import com.galsavo.mimi.ui.bean.SystemNoticeBean;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

/**
 * 通知列表：extra "system_type" 为 "0" 系统通知，"1" 提醒（礼物、收益、充值等）。
 */
public final class SystemNoticeActivity extends AppActivity {

    private static final String INTENT_KEY_TYPE = "system_type";

    private SmartRefreshLayout mRefreshLayout;
    private NoticeAdapter mAdapter;
    private View mEmptyView;
    private String mType;
    /**
     * 1-based page of the latest request. It is undone on failure or on an empty later page, so a
     * retry asks for the same page.
     */
    private int mPage = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_system_notice;
    }

    @Override
    protected void initView() {
        mRefreshLayout = findViewById(R.id.sl_system_notice_refresh);
        RecyclerView recyclerView = findViewById(R.id.rv_system_notice_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new NoticeAdapter();
        recyclerView.setAdapter(mAdapter);
        mEmptyView = LayoutInflater.from(this).inflate(R.layout.layout_default_no_data, null);
    }

    @Override
    protected void initData() {
        // A missing or empty extra falls back to "0". Any value other than "1" gets the 通知 title
        // but is still sent to the server unchanged.
        mType = TextUtils.isEmpty(getString(INTENT_KEY_TYPE)) ? "0" : getString(INTENT_KEY_TYPE);
        setTitle("1".equals(mType) ? "提醒" : "通知");
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                mPage++;
                loadNotices();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPage = 1;
                loadNotices();
            }
        });
        loadNotices();
    }

    private void loadNotices() {
        EasyHttp.post(this)
                .api(new SystemListApi().setPage(String.valueOf(mPage)).setList_rows("20").setType(mType))
                .request(new OnHttpListener<HttpData<SystemNoticeBean>>() {
                    @Override
                    public void onSucceed(HttpData<SystemNoticeBean> result) {
                        // The indicator is stopped before any rollback below. For an empty page 2,
                        // finishLoading still sees 2 and ends load-more before mPage drops back to
                        // 1.
                        finishLoading();
                        // A null result, null data or an empty list all count as no rows.
                        SystemNoticeBean bean = result == null ? null : result.getData();
                        if (bean != null && bean.getData() != null && !bean.getData().isEmpty()) {
                            if (mPage <= 1) {
                                mAdapter.setNewData(bean.getData());
                            } else {
                                mAdapter.addData(bean.getData());
                            }
                        } else if (mPage <= 1) {
                            mAdapter.setNewData(null);
                            mAdapter.setEmptyView(mEmptyView);
                        } else {
                            mPage--;
                            toast(R.string.common_not_more_data);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        finishLoading();
                        // The rollback runs after finishLoading for the same reason as on success;
                        // a failed first page stays at 1.
                        if (mPage > 1) {
                            mPage--;
                        }
                        toast(e.getMessage());
                    }
                });
    }

    private void finishLoading() {
        // Page 1 belongs to refresh and later pages to load-more, so the page number decides which
        // indicator to stop.
        if (mPage <= 1) {
            mRefreshLayout.finishRefresh();
        } else {
            mRefreshLayout.finishLoadMore();
        }
    }

    /**
     * Static, so it holds no reference to the activity. It starts with an empty list that
     * setNewData and addData replace or extend.
     */
    private static final class NoticeAdapter extends BaseQuickAdapter<SystemNoticeBean.DataBean, BaseViewHolder> {

        NoticeAdapter() {
            super(R.layout.item_system_notice, new ArrayList<>());
        }

        @Override
        protected void convert(BaseViewHolder helper, SystemNoticeBean.DataBean item) {
            if (item == null) {
                return;
            }
            // createtime is multiplied by 1000, so it is treated as seconds (e.g. 1 becomes 1000
            // ms). The long literal keeps the product in long arithmetic, so large second counts
            // can't overflow int.
            helper.setText(R.id.tv_system_notice_title, item.getTitle())
                    .setText(R.id.tv_system_notice_content, item.getContent())
                    .setText(R.id.tv_system_notice_time, TimeUtils.millis2String(item.getCreatetime() * 1000L));
        }
    }
}
