/*
 * Shows a vertically scrolling list of users fetched from UserListApi ten rows at a time, with
 * pull-to-refresh and load-more driven by a SmartRefreshLayout. initView builds the adapter and
 * its click handlers, and initData then sends the first request and wires the refresh listener,
 * relying on the views and adapter that initView has already set up. The shared mPageNum counter
 * decides which page is requested. When a response arrives, it also decides whether the adapter's
 * rows are replaced or appended and which spinner is stopped. Tapping a row opens that user's
 * personal center, while tapping the greeting icon either opens a chat or sends a say-hi request.
 */
package com.galsavo.mimi.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppFragment;
import com.galsavo.mimi.http.api.SayHiApi;
import com.galsavo.mimi.http.api.UserFollowApi;
import com.galsavo.mimi.http.api.UserListApi;
import com.galsavo.mimi.http.model.HttpData;
import com.galsavo.mimi.ui.activity.ChatActivity;
import com.galsavo.mimi.ui.activity.HomeActivity;
import com.galsavo.mimi.ui.activity.PersonalCenterActivity;
import com.galsavo.mimi.ui.adapter.HomeUserListAdapter;
import com.galsavo.mimi.widget.AutoHeightViewPager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class HomeUserListFragment extends AppFragment<HomeActivity> {


    private HomeUserListAdapter mUserListAdapter;

    private RecyclerView mUserListRv;
    private SmartRefreshLayout mUserListSm;
    private AutoHeightViewPager viewPager;
    private View mEmptyView;

    /**
     * Page to request next, counted from 1. Refresh resets it to 1, load-more raises it before
     * requesting, and a failed load-more lowers it again.
     */
    private int mPageNum = 1;

    /**
     * Backing list given to the adapter once at construction; later changes go through setNewData
     * and addData on the adapter.
     */
    private List<UserListApi.Bean.DataDTO> mList;

    private int position = 0;


    public static HomeUserListFragment newInstance() {
        return new HomeUserListFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_user_list;
    }

    @Override
    protected void initView() {
        // Inflated with no parent container. The adapter shows it in place of rows while its data
        // is empty.
        mEmptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_default_no_data, null);
        mUserListRv = findViewById(R.id.user_list_rv);
        mUserListSm = findViewById(R.id.user_list_sm);
        mUserListRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mList = new ArrayList<>();
        mUserListAdapter = new HomeUserListAdapter(mList);
        mUserListAdapter.setEmptyView(mEmptyView);
        mUserListRv.setAdapter(mUserListAdapter);
        mUserListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Looks the tapped user up by position in the adapter's current data and opens
                // their personal center with that id.
                PersonalCenterActivity.start(getActivity(), mUserListAdapter.getData().get(position).getId(), 1, "bbs");
            }
        });
        mUserListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the greeting icon is handled; clicks on any other child view are ignored.
                if (view.getId() == R.id.user_list_say_hi_iv) {
                    // An is_accost of 1 marks a user already greeted, so a chat opens with their
                    // getEasemob_username value and nickname; any other value sends the greeting
                    // first.
                    if (mUserListAdapter.getData().get(position).getIs_accost() == 1) {
                        ChatActivity.actionStart(getActivity(), mUserListAdapter.getData().get(position).getEasemob_username(), 1, mUserListAdapter.getData().get(position).getNickname());
                    } else {
                        setUserFollow(mUserListAdapter.getData().get(position).getId().toString(), position);
                    }

                }
            }
        });
    }


    /**
     * Sends SayHiApi for followId. On success it shows the server's message and marks row position
     * as greeted, so the next tap on the icon opens a chat instead.
     */
    private void setUserFollow(String followId, int position) {
        EasyHttp.post(HomeUserListFragment.this)
                .api(new SayHiApi()
                        .setAccost_userid("" + followId))
                .request(new HttpCallback<HttpData<UserFollowApi.Bean>>(HomeUserListFragment.this) {

                    @Override
                    public void onSucceed(HttpData<UserFollowApi.Bean> data) {
                        toast(data.getMessage());
                        // Changing the local item and calling notifyItemChanged redraws only that
                        // row, with no list reload.
                        mUserListAdapter.getData().get(position).setIs_accost(1);
                        mUserListAdapter.notifyItemChanged(position);
                    }

                });
    }

    @Override
    protected void initData() {
        // The first call runs with mPageNum at 1, so its result goes through the replace branch.
        loadUserList();
        // Refresh resets to page 1; load-more advances the page before requesting, and a failed
        // request steps it back.
        mUserListSm.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                mPageNum++;
                loadUserList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPageNum = 1;
                loadUserList();
            }
        });
    }

    /**
     * Requests page mPageNum with ten rows. The callback reads mPageNum again when the response
     * arrives to choose between refresh and load-more handling.
     */
    private void loadUserList() {
        EasyHttp.post(HomeUserListFragment.this)
                .api(new UserListApi()
                        .setPage("" + mPageNum)
                        .setList_rows("10")
                )
                .request(new OnHttpListener<HttpData<UserListApi.Bean>>() {
                    @Override
                    public void onSucceed(HttpData<UserListApi.Bean> data) {
                        // Page 1 comes from the first load or a refresh, so the refresh spinner is
                        // stopped; any later page ends a load-more instead.
                        if (mPageNum <= 1) {
                            mUserListSm.finishRefresh();
                        } else {
                            mUserListSm.finishLoadMore();
                        }
                        if (data != null) {
                            if (data.getData() != null) {
                                // For a non-empty page, page 1 replaces all rows (a refresh after
                                // reaching page 3 drops the 30 shown rows for the new 10), while
                                // later pages are appended.
                                if (data.getData().getData() != null && data.getData().getData().size() > 0) {
                                    if (mPageNum <= 1) {
                                        mUserListAdapter.setNewData(data.getData().getData());
                                    } else {
                                        mUserListAdapter.addData(data.getData().getData());
                                    }
                                } else {
                                    // An empty or null page 1 is still passed to setNewData,
                                    // clearing old rows so the empty view can show. An empty later
                                    // page leaves the rows and mPageNum untouched.
                                    if (mPageNum <= 1) {
                                        mUserListAdapter.setNewData(data.getData().getData());
                                    }
                                }
                            }
                        }
                    }

                    // Failures stop the matching spinner and step a load-more page number back.
                    @Override
                    public void onFail(Exception e) {
                        if (mPageNum <= 1) {
                            mUserListSm.finishRefresh();
                        } else {
                            mUserListSm.finishLoadMore();
                            mPageNum--;
                        }
                        // Shows the exception's message for both refresh and load-more failures.
                        toast(e.getMessage());
                    }
                });
    }
}
