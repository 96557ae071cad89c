/*
 * Shows a paged list of one user's activity posts, with pull-to-refresh and load-more. getInstance
 * stores the user id in the arguments, and initData reads it, loads page 1 and wires the two
 * gestures, which reset or advance the shared page counter. getActivesList requests 20 rows per
 * page. For page 1 or below it replaces the list and ends the refresh, showing an empty view when
 * nothing comes back. For later pages it appends and ends the load-more. Each row's open-box
 * button either opens a chat or starts the box-opening screen, depending on whether that user's
 * box is already open.
 */
package com.galsavo.mimi.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppActivity;
import com.galsavo.mimi.app.AppFragment;
import com.galsavo.mimi.http.api.MineActivesApi;
import com.galsavo.mimi.http.model.HttpData;
import com.galsavo.mimi.ui.activity.ChatActivity;
import com.galsavo.mimi.ui.activity.OpenBoxActivity;
import com.galsavo.mimi.ui.adapter.PersonalActivesAdapter;
import com.galsavo.mimi.ui.bean.MineActivesBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class PersonalActivesFragment extends AppFragment<AppActivity> {


    /**
     * Holds the most recent fragment made by getInstance. Each call replaces it with a new
     * instance.
     */
    private static PersonalActivesFragment instance = null;
    private RecyclerView personal_dynamic_rv;
    private SmartRefreshLayout personal_dynamic_smart;
    private List<MineActivesBean.DataBean> mList;
    /**
     * A 1-based page number shared by the refresh and load-more listeners and by the response
     * handler, which uses it to choose between replace and append.
     */
    private int page = 1;
    private View emptyView;
    private PersonalActivesAdapter personalActivesAdapter;
    private String userId = "";

    private static final String PERSONAL_USER_ID = "personal_user_id";

    /**
     * The user id travels in the arguments Bundle, which the framework keeps when it recreates the
     * fragment.
     */
    public static PersonalActivesFragment getInstance(String id) {

        instance = new PersonalActivesFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PERSONAL_USER_ID, id);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal;
    }

    @Override
    protected void initView() {
        personal_dynamic_rv = findViewById(R.id.personal_dynamic_rv);
        personal_dynamic_smart = findViewById(R.id.personal_dynamic_smart);
        personal_dynamic_rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mList = new ArrayList<>();
        personalActivesAdapter = new PersonalActivesAdapter(R.layout.item_activity_list, mList);
        personalActivesAdapter.openLoadAnimation();
        personal_dynamic_rv.setAdapter(personalActivesAdapter);
        personalActivesAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The row is read from the adapter's current data at the clicked position, so it
                // reflects appended pages.
                MineActivesBean.DataBean activesBean = (MineActivesBean.DataBean) adapter.getData().get(position);

                switch (view.getId()) {
                    case R.id.tv_activity_open_box: {

                        // Users without a messaging username can neither be chatted with nor
                        // opened, so only a toast is shown.
                        if (TextUtils.isEmpty(activesBean.getEasemob_username())) {
                            toast("该用户暂未注册环信账号");
                        } else {
                            // An is_open_box of 1 goes straight to chat. Any other value starts
                            // OpenBoxActivity with the row's profile fields and the "activty"
                            // source tag.
                            if (activesBean.getIs_open_box() == 1) {
                                ChatActivity.actionStart(getActivity(), activesBean.getEasemob_username(), 1, activesBean.getNickname());
                            } else {
                                OpenBoxActivity.start(getContext(), activesBean.getUser_id(), activesBean.getNickname(), activesBean.getAge(), activesBean.getGender(), activesBean.getAvatar(), activesBean.getIs_verify_video(), "activty", false);
                            }
                        }
                    }
                    break;
                    default:
                        break;
                }

            }
        });
        // Inflated once with no parent. It is attached via setEmptyView only when the first page
        // comes back empty.
        emptyView = LayoutInflater.from(getActivity()).inflate(
                R.layout.layout_default_no_data, null);
    }

    @Override
    protected void initData() {
        // This requires the fragment to have been created through getInstance. Otherwise
        // getArguments() returns null.
        userId = getArguments().getString(PERSONAL_USER_ID);
        getActivesList();
        personal_dynamic_smart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The adapter gets a fresh empty list before the request, so stale rows disappear
                // while page 1 reloads.
                page = 1;
                mList = new ArrayList<>();
                personalActivesAdapter.setNewData(mList);
                getActivesList();
            }
        });
        personal_dynamic_smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page advances before the request, so the response handler sees a page above
                // 1 and appends.
                page++;
                getActivesList();
            }
        });
    }

    /**
     * The page number and user id are sent as strings, with a fixed page size of "20".
     */
    private void getActivesList() {
        EasyHttp.post(this)
                .api(new MineActivesApi()
                        .setPage(page + "")
                        .setList_rows("20")
                        .setUser_id(userId + ""))
                .request(new HttpCallback<HttpData<MineActivesBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<MineActivesBean> result) {
                        if (result != null) {
                            if (result.getData() != null) {
                                // Non-empty data replaces the list for page 1 or below. For a
                                // later page, such as page 2, the new rows are appended after the
                                // existing ones.
                                if (!result.getData().getData().isEmpty()) {
                                    if (page <= 1) {
                                        personal_dynamic_smart.finishRefresh();
                                        personalActivesAdapter.setNewData(result.getData().getData());
                                    } else {
                                        personal_dynamic_smart.finishLoadMore();
                                        personalActivesAdapter.addData(result.getData().getData());
                                    }
                                } else {
                                    // An empty first page shows the empty view. An empty later
                                    // page only stops the load-more spinner and keeps the rows
                                    // already shown.
                                    if (page <= 1) {
                                        personal_dynamic_smart.finishRefresh();
                                        personalActivesAdapter.setNewData(mList);
                                        personalActivesAdapter.setEmptyView(emptyView);
                                    } else {
                                        personal_dynamic_smart.finishLoadMore();
                                    }
                                }

                            } else {
                                if (page <= 1) {
                                    personal_dynamic_smart.finishRefresh();
                                    personalActivesAdapter.setNewData(mList);
                                    personalActivesAdapter.setEmptyView(emptyView);
                                } else {
                                    personal_dynamic_smart.finishLoadMore();
                                }
                            }

                        } else {
                            // With no result at all, only the running indicator is stopped, chosen
                            // by the page number.
                            if (page <= 1) {
                                personal_dynamic_smart.finishRefresh();
                            } else {
                                personal_dynamic_smart.finishLoadMore();
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // The base class's failure handling runs first. The refresh or load-more
                        // indicator is then stopped so the gesture does not stay stuck.
                        super.onFail(e);
                        if (page <= 1) {
                            personal_dynamic_smart.finishRefresh();
                        } else {
                            personal_dynamic_smart.finishLoadMore();
                        }
                    }
                });

    }
}
