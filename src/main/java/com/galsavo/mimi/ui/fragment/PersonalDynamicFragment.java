/*
 * Shows one user's dynamic posts in a pull-to-refresh, load-more list. initData reads the user id
 * that getInstance stored in the arguments, requests the first page, and then wires the refresh
 * and load-more gestures to the same getMineDynamic request. The shared page field decides what a
 * response does: page 1 replaces the adapter's data and may show the empty view, while later pages
 * append to it. Tapping a row opens the post's details, and a row's box button either starts a
 * chat or opens the box screen, depending on the row's is_open_box flag.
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
import com.galsavo.mimi.ui.adapter.PersonalDynamicAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class PersonalDynamicFragment extends AppFragment<AppActivity> {


    /**
     * Argument key under which getInstance stores the user id and initData reads it back.
     */
    private static final String PERSONAL_USER_ID = "personal_user_id";
    /**
     * Overwritten by every getInstance call, so it holds only the most recently created fragment.
     */
    private static PersonalDynamicFragment instance;
    private RecyclerView personal_dynamic_rv;
    private SmartRefreshLayout personal_dynamic_smart;
    private PersonalDynamicAdapter personalDynamicAdapter;
    /**
     * One-based page of the last request; the response handler also uses it to tell a first page
     * (1 or less) from an appended page.
     */
    private int page = 1;
    private View emptyView;
    /**
     * List handed to the adapter; a refresh swaps in a fresh empty list so old rows vanish while
     * the first page loads.
     */
    private List<DynamicListApi.Bean.DynamicData> mList;
    private String userId = "";

    /**
     * Builds a new fragment carrying the user id in its arguments; each call creates a separate
     * fragment.
     */
    public static PersonalDynamicFragment getInstance(String userId) {
        instance = new PersonalDynamicFragment();
        Bundle arguments = new Bundle();
        arguments.putString(PERSONAL_USER_ID, userId);
        instance.setArguments(arguments);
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
        // The adapter starts on the empty mList and is later fed server data through setNewData
        // and addData.
        personalDynamicAdapter = new PersonalDynamicAdapter(R.layout.item_personal_dyna, mList);
        personalDynamicAdapter.openLoadAnimation();
        personal_dynamic_rv.setAdapter(personalDynamicAdapter);
        personalDynamicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked row's data comes from the adapter's current list, which after a
                // response is the server list rather than mList.
                DynamicListApi.Bean.DynamicData dynamicData = (DynamicListApi.Bean.DynamicData) adapter.getData().get(position);
                // Opens the details screen with the post id, the literal source tag "bbs", and the
                // author's verify, box and easemob fields.
                DynamicDetailsActivity.start(getActivity(), dynamicData.getId(), "bbs",
                        dynamicData.getIs_verify_video(), dynamicData.getIs_open_box(), dynamicData.getEasemob_username());
            }
        });
        personalDynamicAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                DynamicListApi.Bean.DynamicData dynamicData = (DynamicListApi.Bean.DynamicData) adapter.getData().get(position);
                // Only the box button is handled; other child clicks do nothing.
                if (view.getId() == R.id.tv_dynamic_open_box) {
                    // Without an easemob username the row shows a toast, and neither the chat nor
                    // the box screen opens.
                    if (TextUtils.isEmpty(dynamicData.getEasemob_username())) {
                        toast("该用户暂未注册环信账号");
                        return;
                    }
                    // An is_open_box value of 1 goes straight to chat with the author's easemob
                    // username; any other value opens the box screen with the author's profile
                    // fields.
                    if (dynamicData.getIs_open_box() == 1) {
                        ChatActivity.actionStart(getActivity(), dynamicData.getEasemob_username(), 1, dynamicData.getNickname());
                    } else {
                        OpenBoxActivity.start(getContext(), dynamicData.getUser_id(), dynamicData.getNickname(),
                                dynamicData.getAge(), dynamicData.getGender(), dynamicData.getAvatar(), dynamicData.getIs_verify_video(), "bbs", false);
                    }
                }

            }
        });
        // Inflated without a parent so the adapter can attach it as its empty view when the first
        // page comes back with no rows.
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_default_no_data, null);
    }

    @Override
    protected void initData() {
        // The user id must be set before the first request, because getMineDynamic sends it.
        userId = getArguments().getString(PERSONAL_USER_ID);
        getMineDynamic();
        personal_dynamic_smart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh resets to page 1 and clears the list, so the response replaces the data
                // instead of appending to it.
                page = 1;
                mList = new ArrayList<>();
                personalDynamicAdapter.setNewData(mList);
                getMineDynamic();
            }
        });
        personal_dynamic_smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advances the page before requesting. For example, from page 1 this asks for page
                // 2, and onFail steps the page back if that request fails.
                page++;
                getMineDynamic();
            }
        });
    }

    private void getMineDynamic() {
        // Posts the user id, a fixed page size of 20 and the current page number, all as strings;
        // page 3 is sent as "3".
        PostRequest post = EasyHttp.post(this)
                .api(new MindDynaApi().setUser_id(userId).setList_rows("20").setPage(page + ""));
        post.request(new HttpCallback<HttpData<DynamicListApi.Bean>>(this) {
            @Override
            public void onSucceed(HttpData<DynamicListApi.Bean> result) {
                if (result != null) {
                    if (result.getData() != null) {
                        // A non-empty page either replaces the list (first page) or appends to it,
                        // and finishes the matching refresh or load-more indicator.
                        if (!result.getData().getData().isEmpty()) {
                            if (page <= 1) {
                                personal_dynamic_smart.finishRefresh();
                                personalDynamicAdapter.setNewData(result.getData().getData());
                            } else {
                                personal_dynamic_smart.finishLoadMore();
                                personalDynamicAdapter.addData(result.getData().getData());
                            }
                        } else {

                            // An empty first page shows the empty view over the empty mList; an
                            // empty later page only stops the load-more indicator.
                            if (page <= 1) {
                                personal_dynamic_smart.finishRefresh();
                                personalDynamicAdapter.setNewData(mList);
                                personalDynamicAdapter.setEmptyView(emptyView);
                            } else {
                                personal_dynamic_smart.finishLoadMore();
                            }
                        }
                    } else {
                        // A missing data object is handled the same way as an empty page.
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
                // A failed first page only stops the refresh indicator, and the page stays at 1.
                if (page <= 1) {
                    personal_dynamic_smart.finishRefresh();
                } else {
                    // Undoing the increment from onLoadMore makes the next load-more retry the
                    // same page. For example, a failure on page 2 resets the page to 1, and the
                    // next swipe asks for page 2 again.
                    page--;
                    personal_dynamic_smart.finishLoadMore();
                }
            }
        });
    }
}
