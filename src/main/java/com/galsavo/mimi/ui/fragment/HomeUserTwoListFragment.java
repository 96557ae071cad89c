/*
 * Shows the same ten-per-page user list as the plain home list, with greeting and profile clicks,
 * on the same layout and adapter. Reloads can come from two places: the layout's own
 * pull-to-refresh and load-more gestures, or strings posted on the "home_user_two_refresh" and
 * "home_user_two_load_more" LiveEventBus channels. Both routes change the shared mPageNum the same
 * way and then call loadUserList. When the response arrives, that same counter picks between
 * replacing and appending rows and picks which spinner to stop. initData depends on the views and
 * adapter created in initView.
 */
package com.galsavo.mimi.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.jeremyliao.liveeventbus.LiveEventBus;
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

public class HomeUserTwoListFragment extends AppFragment<HomeActivity> {


    private HomeUserListAdapter mUserListAdapter;

    private RecyclerView mUserListRv;
    private SmartRefreshLayout mUserListSm;
    private AutoHeightViewPager viewPager;
    private View mEmptyView;

    /**
     * Page to request next, counted from 1. Refresh paths (gesture or event) set it to 1,
     * load-more paths raise it, and a failed load-more lowers it.
     */
    private int mPageNum = 1;

    /**
     * Backing list handed to the adapter once; later updates go through the adapter's setNewData
     * and addData.
     */
    private List<UserListApi.Bean.DataDTO> mList;

    private int position = 0;


    public static HomeUserTwoListFragment newInstance() {
        return new HomeUserTwoListFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_user_list;
    }

    @Override
    protected void initView() {
        // Inflated with no parent; the adapter shows it while it has no rows.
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
                // Opens the personal center of the user at the tapped position in the adapter's
                // current data.
                PersonalCenterActivity.start(getActivity(), mUserListAdapter.getData().get(position).getId(), 1, "bbs");
            }
        });
        mUserListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Reacts only to the greeting icon inside a row.
                if (view.getId() == R.id.user_list_say_hi_iv) {
                    // is_accost of 1 means the user was already greeted, so a chat opens with
                    // their getEasemob_username value and nickname; otherwise a greeting request
                    // is sent.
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
     * Posts SayHiApi for followId. On success it toasts the server message, sets row position's
     * is_accost to 1 and redraws only that row, so the next icon tap opens a chat.
     */
    private void setUserFollow(String followId, int position) {
        EasyHttp.post(HomeUserTwoListFragment.this)
                .api(new SayHiApi()
                        .setAccost_userid("" + followId))
                .request(new HttpCallback<HttpData<UserFollowApi.Bean>>(HomeUserTwoListFragment.this) {

                    @Override
                    public void onSucceed(HttpData<UserFollowApi.Bean> data) {
                        toast(data.getMessage());
                        mUserListAdapter.getData().get(position).setIs_accost(1);
                        mUserListAdapter.notifyItemChanged(position);
                    }

                });
    }

    @Override
    protected void initData() {
        // Initial load with mPageNum at 1, handled as a refresh.
        loadUserList();

        // Observed with this fragment as lifecycle owner, so events only reach it while it is
        // active. Any posted string, whose value is ignored, reloads from page 1 just as a
        // pull-to-refresh does.
        LiveEventBus.get("home_user_two_refresh", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String dateStr) {
                mPageNum = 1;
                loadUserList();
            }
        });

        // Any string posted here advances one page and appends, the same as the load-more gesture.
        // For example, two posts in a row from page 1 request pages 2 and 3.
        LiveEventBus.get("home_user_two_load_more", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String dateStr) {
                mPageNum++;
                loadUserList();
            }
        });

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
     * Requests ten rows of page mPageNum. Because the callbacks read mPageNum on arrival rather
     * than the value sent, they rely on it still matching this request.
     */
    private void loadUserList() {
        EasyHttp.post(HomeUserTwoListFragment.this)
                .api(new UserListApi()
                        .setPage("" + mPageNum)
                        .setList_rows("10")
                )
                .request(new OnHttpListener<HttpData<UserListApi.Bean>>() {
                    @Override
                    public void onSucceed(HttpData<UserListApi.Bean> data) {
                        // Page 1 finishes the refresh spinner; later pages finish load-more.
                        if (mPageNum <= 1) {
                            mUserListSm.finishRefresh();
                        } else {
                            mUserListSm.finishLoadMore();
                        }
                        if (data != null) {
                            if (data.getData() != null) {
                                // A non-empty page 1 replaces every row; later non-empty pages are
                                // appended after the existing ones.
                                if (data.getData().getData() != null && data.getData().getData().size() > 0) {
                                    if (mPageNum <= 1) {
                                        mUserListAdapter.setNewData(data.getData().getData());
                                    } else {
                                        mUserListAdapter.addData(data.getData().getData());
                                    }
                                } else {
                                    // An empty or null page 1 is passed to setNewData so old rows
                                    // are cleared and the empty view can show; an empty later page
                                    // changes nothing. A null data or body skips all list changes.
                                    if (mPageNum <= 1) {
                                        mUserListAdapter.setNewData(data.getData().getData());
                                    }
                                }
                            }
                        }
                    }

                    // Failures stop the running spinner, step a load-more page back and show the
                    // error message.
                    @Override
                    public void onFail(Exception e) {
                        if (mPageNum <= 1) {
                            mUserListSm.finishRefresh();
                        } else {
                            mPageNum--;
                            mUserListSm.finishLoadMore();
                        }
                        toast(e.getMessage());
                    }
                });
    }
}
