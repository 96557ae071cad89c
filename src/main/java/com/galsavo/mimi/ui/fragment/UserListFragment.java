/*
 * Lists users 20 per page with pull-to-refresh and load-more, and lets the user open a profile or
 * greet someone. Tapping a row opens PersonalCenterActivity. Tapping the greet icon opens a chat
 * if the row's is_accost is 1; otherwise it sends a SayHiApi request and marks the row on success,
 * so the next tap opens the chat. mPageNum is shared by both listeners and loadUserList, which
 * uses it to decide whether to replace or append rows and which spinner to stop.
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

public class UserListFragment extends AppFragment<HomeActivity> {

    private RecyclerView mUserListRv;
    private SmartRefreshLayout mUserListSm;
    private View mEmptyView;
    /**
     * One-based page number; page 1 or below replaces the rows, and higher pages append.
     */
    private int mPageNum = 1;
    private List<UserListApi.Bean.DataDTO> mList;
    private HomeUserListAdapter mUserListAdapter;
    private AutoHeightViewPager viewPager;

    public static UserListFragment newInstance() {
        return new UserListFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_list;
    }

    @Override
    protected void initView() {
        // Inflated with no parent; the adapter shows it whenever its data is empty.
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
                // Uses the id of the tapped row in the adapter's current data and passes the
                // remaining arguments as the fixed values shown.
                PersonalCenterActivity.start(getActivity(), mUserListAdapter.getData().get(position).getId(),1,"bbs");
            }
        });
        mUserListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the greet icon is handled; taps on other child views do nothing.
                if (view.getId() == R.id.user_list_say_hi_iv) {
                    // 1 is the value set below after a successful greeting, so a greeted row goes
                    // straight to chat.
                    if (mUserListAdapter.getData().get(position).getIs_accost() == 1) {
                        ChatActivity.actionStart(getActivity(),
                                mUserListAdapter.getData().get(position).getEasemob_username(),
                                1,
                                mUserListAdapter.getData().get(position).getNickname());
                    } else {
                        setUserFollow(mUserListAdapter.getData().get(position).getId().toString(),position);
                    }
                }
            }
        });
    }

    //打招呼
    private void setUserFollow(String userId, int position) {
        // The response is read as a UserFollowApi.Bean, but only its message is used.
        EasyHttp.post(this)
                .api(new SayHiApi().setAccost_userid(""+userId))
                .request(new HttpCallback<HttpData<UserFollowApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<UserFollowApi.Bean> result) {
                        toast(result.getMessage());
                        // Marks the row as greeted in place and redraws only that row instead of
                        // reloading the list; position is the one captured at the moment of the
                        // tap.
                        mUserListAdapter.getData().get(position)
                                .setIs_accost(1);
                        mUserListAdapter.notifyItemChanged(position);
                    }
                });
    }

    @Override
    protected void initData() {
        // Page 1 is requested before the refresh and load-more listener is attached.
        loadUserList();
        mUserListSm.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number is advanced before the request and restored on failure.
                mPageNum++;
                loadUserList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Unlike the store grid, refresh clears nothing first; the old rows stay visible
                // until setNewData replaces them.
                mPageNum = 1;
                loadUserList();
            }
        });
    }

    private void loadUserList() {
        EasyHttp.post(this)
                .api(new UserListApi().setPage(""+mPageNum).setList_rows("20"))
                .request(new OnHttpListener<HttpData<UserListApi.Bean>>() {
                    @Override
                    public void onSucceed(HttpData<UserListApi.Bean> result) {
                        // Whichever spinner matches the current page is finished before the result
                        // is checked, so a null response never leaves it spinning.
                        if (mPageNum <= 1) {
                            mUserListSm.finishRefresh();
                        } else {
                            mUserListSm.finishLoadMore();
                        }
                        if (result != null && result.getData() !=null){
                            // Rows from page 1 replace the list and later pages append, so after
                            // three successful loads there are up to 60 rows.
                            if (result.getData().getData() != null && result.getData().getData().size() > 0){
                                if (mPageNum <= 1) {
                                    mUserListAdapter.setNewData(result.getData().getData());
                                }else {
                                    mUserListAdapter.addData(result.getData().getData());
                                }
                            }else {
                                // An empty or null page 1 is still passed to setNewData, which
                                // clears the rows so the empty view appears. An empty later page
                                // leaves the rows alone, and mPageNum stays advanced.
                                if (mPageNum <= 1) {
                                    mUserListAdapter.setNewData(result.getData().getData());
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failed page-1 request only stops the refresh spinner; this handler
                        // shows nothing to the user.
                        if (mPageNum <= 1) {
                            mUserListSm.finishRefresh();
                        } else {
                            mPageNum--;
                            mUserListSm.finishLoadMore();
                        }
                    }
                });
    }
}
