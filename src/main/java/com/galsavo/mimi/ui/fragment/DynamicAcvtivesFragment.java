/*
 * Shows a paged two-column feed of activity posts filtered by a gender value, and lets the user
 * open a poster's profile, toggle a like or start a chat from each item. Refresh, load-more,
 * resume and "sexType" bus events each set page (and sometimes sexType), then call
 * getActivityList. Its callback replaces the adapter data when page is 1 and appends otherwise.
 * activityLike changes the tapped item in place once the server call succeeds.
 */
package com.galsavo.mimi.ui.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppActivity;
import com.galsavo.mimi.app.AppFragment;
import com.galsavo.mimi.event.SelectEvent;
import com.galsavo.mimi.http.api.ActivityLikeApi;
import com.galsavo.mimi.http.api.ActivityListApi;
import com.galsavo.mimi.http.model.HttpData;
import com.galsavo.mimi.sp.SpConfigUtils;
import com.galsavo.mimi.ui.activity.ChatActivity;
import com.galsavo.mimi.ui.activity.PersonalCenterActivity;
import com.galsavo.mimi.ui.adapter.NewDynActivesAdapter;
import com.galsavo.mimi.ui.bean.MineActivesBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class DynamicAcvtivesFragment extends AppFragment<AppActivity> {
    private RecyclerView actives_dyn_rv;
    private SmartRefreshLayout actives_dyn_smart;
    private NewDynActivesAdapter dynActivesAdapter;
    /**
     * Backs getInstance, which creates one fragment lazily and then returns that same object on
     * every later call.
     */
    private static DynamicAcvtivesFragment instance;
    private List<MineActivesBean.DataBean> mList;
    /**
     * 1-based page sent with each list request; page 1 makes the response replace the list, any
     * larger value makes it append.
     */
    private int page = 1;
    /**
     * Gender filter sent as the request's gender parameter; set from the saved gender in initView
     * and later overwritten by bus events.
     */
    private int sexType = 0;

    private View emptyView;
    private boolean isUpdate = true;

    public static DynamicAcvtivesFragment getInstance() {
        if (instance == null) {
            instance = new DynamicAcvtivesFragment();
        }
        return instance;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_actives_dyn;
    }

    @Override
    protected void initView() {
        // Picks the opposite gender as the default filter: a saved gender of 0 gives sexType 1,
        // and any other value gives 0.
        if (SpConfigUtils.getGender() == 0) {
            sexType = 1;
        } else {
            sexType = 0;
        }
        actives_dyn_rv = findViewById(R.id.actives_dyn_rv);
        actives_dyn_smart = findViewById(R.id.actives_dyn_smart);
        // Two columns laid out vertically, with item heights free to differ.
        actives_dyn_rv.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mList = new ArrayList<>();
        dynActivesAdapter = new NewDynActivesAdapter(mList);
        dynActivesAdapter.openLoadAnimation();
        actives_dyn_rv.setAdapter(dynActivesAdapter);
        dynActivesAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Read from the adapter's current data, which after a page-1 response is the
                // response list rather than mList.
                MineActivesBean.DataBean dataBean = (MineActivesBean.DataBean) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.iv_activity_avatar:
                        isUpdate = false;
                        PersonalCenterActivity.start(getContext(), dataBean.getUser_id(), dataBean.getIs_open_box(), "activity");
                        break;
                    case R.id.tv_activity_list_like:
                        activityLike(dataBean.getId(), position);
                        break;
                    case R.id.tv_activity_open_box:
                        isUpdate = true;
                        // No chat is started when the post has no chat user name; the toast is
                        // shown and the click handling stops here.
                        if ((TextUtils.isEmpty(dataBean.getEasemob_username()))) {
                            toast("该用户暂未注册环信账号");
                            return;
                        }
                        ChatActivity.actionStart(getActivity(), dataBean.getEasemob_username(), 1, dataBean.getNickname());
                        break;
                }
            }
        });
        // Inflated once with no parent so it can be handed to the adapter as its empty view when
        // page 1 comes back empty.
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_default_no_data, null);
    }

    @Override
    protected void initData() {
        actives_dyn_smart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Starts over from page 1 and clears the shown list before the request, so old
                // items are not shown while the new page loads.
                page = 1;
                mList = new ArrayList<>();
                dynActivesAdapter.setNewData(mList);
                getActivityList();
            }
        });
        actives_dyn_smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Raises the page before the request; with page 2 the response is appended below
                // page 1.
                page = page + 1;
                getActivityList();
            }
        });
        // Only events whose index is 2 are acted on; each resets to page 1, clears the list, takes
        // the event's type as the new filter and reloads. The observer is bound to this fragment's
        // lifecycle.
        LiveEventBus.get("sexType", SelectEvent.class).observe(this, event -> {
            if (event.index == 2) {
                page = 1;
                mList = new ArrayList<>();
                dynActivesAdapter.setNewData(mList);
                sexType = event.type;
                getActivityList();
            }
        });
        isUpdate = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one. It starts again from page 1, so the
        // response replaces the shown list rather than appending to it.
        page = 1;
        getActivityList();
    }

    /**
     * page and sexType are read when the request is built, so callers must set them first. The
     * success callback branches on whether the returned list is empty and whether page is 1.
     */
    private void getActivityList() {
        EasyHttp.post(this)
                .api(new ActivityListApi().setList_rows().setPage(page + "").setGender(sexType + ""))
                .request(new HttpCallback<HttpData<MineActivesBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<MineActivesBean> data) {
                        if (data != null) {
                            if (data.getData() != null) {
                                if (!data.getData().getData().isEmpty()) {
                                    // Page 1 ends the refresh and replaces the adapter data with
                                    // the response; later pages end the load-more and append.
                                    if (page <= 1) {
                                        actives_dyn_smart.finishRefresh();
                                        dynActivesAdapter.setNewData(data.getData().getData());
                                    } else {
                                        actives_dyn_smart.finishLoadMore();
                                        dynActivesAdapter.addData(data.getData().getData());
                                    }
                                } else {
                                    // An empty page 1 shows whatever mList holds together with the
                                    // empty view; an empty later page only ends the load-more,
                                    // leaving earlier items in place.
                                    if (page <= 1) {
                                        actives_dyn_smart.finishRefresh();
                                        dynActivesAdapter.setNewData(mList);
                                        dynActivesAdapter.setEmptyView(emptyView);
                                    } else {
                                        actives_dyn_smart.finishLoadMore();
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Sends a like request for the given id with type "activity"; the reply body is not read, only
     * success matters.
     */
    private void activityLike(int user_id, int position) {
        EasyHttp.post(this)
                .api(new ActivityLikeApi()
                        .setId(user_id + "")
                        .setType("activity"))
                .request(new HttpCallback<HttpData<ActivityListApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<ActivityListApi.Bean> data) {
                        // position is the one captured at tap time. Flips is_like and moves likes
                        // by one: is_like 1 with 5 likes becomes 0 with 4, and 0 with 5 becomes 1
                        // with 6.
                        if (dynActivesAdapter.getData().get(position).getIs_like() == 1) {
                            dynActivesAdapter.getData().get(position).setIs_like(0);
                            dynActivesAdapter.getData().get(position).setLikes(dynActivesAdapter.getData().get(position).getLikes() - 1);
                        } else {
                            dynActivesAdapter.getData().get(position).setIs_like(1);
                            dynActivesAdapter.getData().get(position).setLikes(dynActivesAdapter.getData().get(position).getLikes() + 1);
                        }
                        // Rebinds just that row so the new like state and count show.
                        dynActivesAdapter.notifyItemChanged(position);
                    }
                });
    }
}
