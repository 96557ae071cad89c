/*
 * Lists one user's video dynamic posts with pull-to-refresh and load-more, using the same flow as
 * the general personal list but with the request typed as "video" and a video row layout. initData
 * takes the user id from the arguments set in getInstance, fetches page 1, and then hooks refresh
 * and load-more to getMineDynamic. That method uses the shared page counter to choose between
 * replacing the rows and appending to them, and between finishing the refresh or the load-more
 * indicator. Tapping a row opens its details; the box button opens a chat or the box screen.
 */
package com.galsavo.mimi.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.PostRequest;
import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppActivity;
import com.galsavo.mimi.app.AppFragment;
import com.galsavo.mimi.http.api.DynamicListApi;
import com.galsavo.mimi.http.api.MindDynaApi;
import com.galsavo.mimi.http.model.HttpData;
import com.galsavo.mimi.ui.activity.ChatActivity;
import com.galsavo.mimi.ui.activity.DynamicDetailsActivity;
import com.galsavo.mimi.ui.activity.OpenBoxActivity;
import com.galsavo.mimi.ui.adapter.PersonalVideoDynamicAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class PersonalVideoDynamicFragment extends AppFragment<AppActivity> {

    private static final String PERSONAL_USER_ID = "personal_user_id";
    /**
     * Reassigned on each getInstance call, so it only ever refers to the latest fragment built
     * there.
     */
    private static PersonalVideoDynamicFragment instance;
    private RecyclerView personal_dynamic_rv;
    private SmartRefreshLayout personal_dynamic_smart;
    private PersonalVideoDynamicAdapter personalDynamicAdapter;
    /**
     * Current one-based page; a value of 1 or less marks a first-page load in the response and
     * failure handlers.
     */
    private int page = 1;
    private View emptyView;
    /**
     * Backing list given to the adapter at creation, again on refresh, and again on an empty first
     * page.
     */
    private List<DynamicListApi.Bean.DynamicData> mList;
    private String userId = "";

    /**
     * Creates a fresh fragment on each call, with the user id packed into its arguments.
     */
    public static PersonalVideoDynamicFragment getInstance(String userId) {
        instance = new PersonalVideoDynamicFragment();
        Bundle arguments = new Bundle();
        arguments.putString(PERSONAL_USER_ID, userId);
        instance.setArguments(arguments);
        return instance;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal_video;
    }

    @Override
    protected void initView() {
        personal_dynamic_rv = findViewById(R.id.personal_dynamic_rv);
        personal_dynamic_smart = findViewById(R.id.personal_dynamic_smart);
        personal_dynamic_rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mList = new ArrayList<>();
        // Rows use the video item layout; data arrives later through setNewData and addData.
        personalDynamicAdapter = new PersonalVideoDynamicAdapter(R.layout.item_personal_dyna_video, mList);
        personalDynamicAdapter.openLoadAnimation();
        personal_dynamic_rv.setAdapter(personalDynamicAdapter);
        personalDynamicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's live data, which is the server list once a
                // page has loaded.
                DynamicListApi.Bean.DynamicData dynamicData = (DynamicListApi.Bean.DynamicData) adapter.getData().get(position);
                // Passes the post id, the literal tag "bbs", and the author's verify-video, box
                // and easemob values to the details screen.
                DynamicDetailsActivity.start(getActivity(), dynamicData.getId(), "bbs",
                        dynamicData.getIs_verify_video(), dynamicData.getIs_open_box(), dynamicData.getEasemob_username());
            }
        });
        personalDynamicAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                DynamicListApi.Bean.DynamicData dynamicData = (DynamicListApi.Bean.DynamicData) adapter.getData().get(position);
                // Child clicks other than the box button are ignored.
                if (view.getId() == R.id.tv_dynamic_open_box) {
                    // An empty or null easemob username stops here with a toast, before either
                    // screen is started.
                    if (TextUtils.isEmpty(dynamicData.getEasemob_username())) {
                        toast("该用户暂未注册环信账号");
                        return;
                    }
                    // A box flag of 1 opens chat directly; any other value starts the box screen
                    // with the author's age, gender, avatar and verify status.
                    if (dynamicData.getIs_open_box() == 1) {
                        ChatActivity.actionStart(getActivity(), dynamicData.getEasemob_username(), 1, dynamicData.getNickname());
                    } else {
                        OpenBoxActivity.start(getContext(), dynamicData.getUser_id(), dynamicData.getNickname(),
                                dynamicData.getAge(), dynamicData.getGender(), dynamicData.getAvatar(), dynamicData.getIs_verify_video(), "bbs", false);

                    }
                }

            }
        });
        // Inflating without a parent lets the adapter host this view as its empty view once an
        // empty first page arrives.
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_default_no_data, null);
    }

    @Override
    protected void initData() {
        // Read before the first request, because getMineDynamic sends userId with every call.
        userId = getArguments().getString(PERSONAL_USER_ID);
        getMineDynamic();
        personal_dynamic_smart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Returning to page 1 with a new empty list makes the response replace rows rather
                // than add to the old ones.
                page = 1;
                mList = new ArrayList<>();
                personalDynamicAdapter.setNewData(mList);
                getMineDynamic();
            }
        });
        personal_dynamic_smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request, so page 2 is requested after page 1; onFail
                // decrements it again on error.
                page++;
                getMineDynamic();
            }
        });
    }

    private void getMineDynamic() {
        PostRequest post = EasyHttp.post(this)
                .api(new MindDynaApi().setUser_id(userId).setList_rows("20").setType("video").setPage(page + ""));
        post.request(new HttpCallback<HttpData<DynamicListApi.Bean>>(this) {
            @Override
            public void onSucceed(HttpData<DynamicListApi.Bean> result) {
                if (result != null) {
                    if (result.getData() != null) {
                        // Non-empty results replace the rows on the first page and are appended on
                        // later pages.
                        if (!result.getData().getData().isEmpty()) {
                            if (page <= 1) {
                                personal_dynamic_smart.finishRefresh();
                                personalDynamicAdapter.setNewData(result.getData().getData());
                            } else {
                                personal_dynamic_smart.finishLoadMore();
                                personalDynamicAdapter.addData(result.getData().getData());
                            }
                        } else {

                            // An empty first page shows the no-data view; an empty later page only
                            // finishes load-more.
                            if (page <= 1) {
                                personal_dynamic_smart.finishRefresh();
                                personalDynamicAdapter.setNewData(mList);
                                personalDynamicAdapter.setEmptyView(emptyView);
                            } else {
                                personal_dynamic_smart.finishLoadMore();
                            }
                        }
                    } else {
                        // A null data object follows the same path as an empty list.
                        if (page <= 1) {
                            personal_dynamic_smart.finishRefresh();
                            personalDynamicAdapter.setNewData(mList);
                            personalDynamicAdapter.setEmptyView(emptyView);
                        } else {
                            personal_dynamic_smart.finishLoadMore();
                        }
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                if (page <= 1) {
                    personal_dynamic_smart.finishRefresh();
                } else {
                    // Rolling back keeps page pointing at the last page that loaded. For example,
                    // a failure on page 3 returns it to 2, so the next load-more asks for page 3
                    // again.
                    page--;
                    personal_dynamic_smart.finishLoadMore();
                }
            }
        });
    }
}
