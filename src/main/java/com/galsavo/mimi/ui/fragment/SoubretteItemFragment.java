/*
 * Shows one paged list of invite-money records for a given type and user id, ten rows per page, in
 * a RecyclerView inside a pull-to-refresh layout. getInstance packs type and userid into the
 * fragment arguments, and initView reads them back and builds the adapter over an empty list.
 * initData makes the first request and wires refresh to page 1 and load-more to the next page.
 * loadData serves all three paths: it uses pageNum to build the request, and its callbacks read
 * pageNum again to choose between replacing and appending rows and to pick which spinner to stop.
 */
package com.galsavo.mimi.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppFragment;
import com.galsavo.mimi.http.api.InviteMoneyInfoApi;
import com.galsavo.mimi.http.model.HttpData;
import com.galsavo.mimi.ui.activity.SoubrettleInviteSYActivity;
import com.galsavo.mimi.ui.adapter.InviteMoneyAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class SoubretteItemFragment extends AppFragment<SoubrettleInviteSYActivity> {

    private String             type;
    private String             userid;
    private RecyclerView       mSoubrtteItemTv;
    private SmartRefreshLayout mSoubrtteItemSm;
    /**
     * Any value of 1 or less counts as the first page in both callbacks, so page 1 replaces the
     * list and higher pages append to it.
     */
    private int                pageNum = 1;
    private InviteMoneyAdapter mInviteMoneyAdapter;
    private List<InviteMoneyInfoApi.Bean.ListDTO.DataDTO> mList;
    /**
     * Inflated once and reused as the adapter's empty view whenever a first page comes back with
     * no rows.
     */
    private View                                          mEmptyView;

    public static SoubretteItemFragment getInstance(String type, String userid) {
        SoubretteItemFragment instance = new SoubretteItemFragment();
        Bundle                bundle   = new Bundle();
        bundle.putString("type", type);
        bundle.putString("userid", userid);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_soubre_item;
    }

    @Override
    protected void initView() {
        mEmptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_default_no_data, null);
        // Relies on the arguments set by getInstance; a fragment built another way has no bundle
        // here.
        Bundle bundle = getArguments();
        type = bundle.getString("type");
        userid = bundle.getString("userid");
        mSoubrtteItemTv = findViewById(R.id.soubrtte_item_tv);
        mSoubrtteItemSm = findViewById(R.id.soubrtte_item_sm);
        mSoubrtteItemTv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mList = new ArrayList<>();
        // The adapter receives type as well as the rows.
        mInviteMoneyAdapter = new InviteMoneyAdapter(mList, type);
        mSoubrtteItemTv.setAdapter(mInviteMoneyAdapter);
    }

    @Override
    protected void initData() {
        // The first load runs with pageNum at its starting value of 1, before the refresh listener
        // exists.
        loadData();
        mSoubrtteItemSm.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number rises before the request and is rolled back if the request
                // fails, so the next attempt asks for the same page again.
                pageNum++;
                loadData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 makes onSucceed replace the shown rows instead of appending to
                // them.
                pageNum = 1;
                loadData();
            }
        });
    }

    private void loadData() {
        EasyHttp.post(this).api(new InviteMoneyInfoApi()
                                                       .setType(type)
                                                       .setUser_id(userid)
                                                       .setList_rows("10").setPage(String.valueOf(pageNum)))
                .request(new OnHttpListener<HttpData<InviteMoneyInfoApi.Bean>>() {
                    @Override
                    public void onSucceed(HttpData<InviteMoneyInfoApi.Bean> result) {
                        // The spinner matches the request kind, for example pageNum 3 ends a
                        // load-more and pageNum 1 ends a refresh.
                        if (pageNum <= 1) {
                            mSoubrtteItemSm.finishRefresh();
                        } else {
                            mSoubrtteItemSm.finishLoadMore();
                        }
                        if (result != null) {
                            if (result.getData() != null) {
                                if (result.getData().getList() != null) {
                                    // A page with rows replaces the list when it is page 1 and is
                                    // appended when it is a later page.
                                    if (result.getData().getList().getData() != null && result.getData().getList().getData().size() > 0) {
                                        if (pageNum <= 1) {
                                            mInviteMoneyAdapter.setNewData(result.getData().getList().getData());
                                        } else {
                                            mInviteMoneyAdapter.addData(result.getData().getList().getData());
                                        }
                                    } else {
                                        // An empty later page adds nothing and leaves the rows
                                        // already shown; an empty first page clears the list and
                                        // shows the empty view.
                                        if (pageNum <= 1) {
                                            mInviteMoneyAdapter.setNewData(result.getData().getList().getData());
                                            mInviteMoneyAdapter.setEmptyView(mEmptyView);
                                        }
                                    }
                                } else {
                                    // A missing list, missing data or missing result are all
                                    // handled the same way: the list is cleared and the empty view
                                    // shown on page 1, and nothing changes on later pages.
                                    if (pageNum <= 1) {
                                        mInviteMoneyAdapter.setNewData(new ArrayList<>());
                                        mInviteMoneyAdapter.setEmptyView(mEmptyView);
                                    }
                                }
                            } else {
                                if (pageNum <= 1) {
                                    mInviteMoneyAdapter.setNewData(new ArrayList<>());
                                    mInviteMoneyAdapter.setEmptyView(mEmptyView);
                                }
                            }
                        } else {
                            if (pageNum <= 1) {
                                mInviteMoneyAdapter.setNewData(new ArrayList<>());
                                mInviteMoneyAdapter.setEmptyView(mEmptyView);
                            }
                        }
                    }

                    // A failure stops the spinner, restores the page number and shows the error.
                    @Override
                    public void onFail(Exception e) {
                        if (pageNum <= 1) {
                            mSoubrtteItemSm.finishRefresh(false);
                        } else {
                            // Undoes the increment from onLoadMore, so a failed move from page 2
                            // to page 3 leaves pageNum at 2.
                            pageNum--;
                            mSoubrtteItemSm.finishLoadMore(false);
                        }
                        // The toast shows the exception message as is, which may be null.
                        toast(e.getMessage());
                    }
                });
    }
}
