/*
 * Shows a paged list of activity posts filtered by a gender value, with the fragment itself acting
 * as the refresh and load-more listener. The tab type arrives through newInstance's arguments and
 * is read in getLayoutId. A "sexType" LiveEventBus event aimed at this tab updates the filter, and
 * only for type "3" it also clears the list and reloads. All loads share PageNum and Model. Model
 * records which gesture started a request, so the callback knows which indicator to close and
 * which toast to show. Row clicks open the open-box screen, toggle a like, or open the poster's
 * personal center.
 */
package com.galsavo.mimi.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.galsavo.mimi.R;
import com.galsavo.mimi.aop.Log;
import com.galsavo.mimi.app.AppActivity;
import com.galsavo.mimi.app.AppFragment;
import com.galsavo.mimi.event.SelectEvent;
import com.galsavo.mimi.http.api.ActivityLikeApi;
import com.galsavo.mimi.http.api.ActivityListApi;
import com.galsavo.mimi.http.model.HttpData;
import com.galsavo.mimi.ui.activity.OpenBoxActivity;
import com.galsavo.mimi.ui.activity.PersonalCenterActivity;
import com.galsavo.mimi.ui.adapter.ActivityAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class ActivesListFragment extends AppFragment<AppActivity> implements OnRefreshLoadMoreListener {

    /**
     * Values for Model. COMMON_EMPTY marks a load started by code, such as the initial load or a
     * filter change, which has no indicator to close.
     */
    public static final String MODEL_REFRESH = "Refresh";
    public static final String MODEL_LOAD_MORE = "LoadMore";
    public static final String COMMON_EMPTY = "";
    private RecyclerView rvActivesList;
    private SmartRefreshLayout rlActivesListRefresh;
    private LinearLayout boxLayoutNoDataLl;

    private ActivityAdapter mActivityAdapter;
    private String mType;
    /**
     * Set by onRefresh, onLoadMore and the filter handler just before they request. The initial
     * load in initData runs with the default COMMON_EMPTY.
     */
    private String Model = COMMON_EMPTY;
    private int PageNum = 1;

    /**
     * Gender value sent with each list request. It starts at 2 and is replaced by the type of any
     * SelectEvent that matches this tab.
     */
    private int sexType = 2;

    /**
     * Stores the tab type under "Type" in the arguments bundle, where getLayoutId reads it back.
     */
    @Log
    public static ActivesListFragment newInstance(String type) {
        ActivesListFragment fragment = new ActivesListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("Type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        // mType is captured from the arguments here. initData's event filter calls equals on it.
        mType = getString("Type");
        return R.layout.fragment_actives_list;
    }

    @Override
    protected void initView() {
        rlActivesListRefresh = findViewById(R.id.rl_actives_list_refresh);
        rvActivesList = findViewById(R.id.rv_actives_list);
        boxLayoutNoDataLl = findViewById(R.id.box_layout_no_data_ll);

        rlActivesListRefresh.setOnRefreshLoadMoreListener(this);

        mActivityAdapter = new ActivityAdapter(getAttachActivity());
        // Each handler re-reads the row with getItem(position) at click time. This one passes the
        // poster's details, the source "activity" and false to OpenBoxActivity.
        mActivityAdapter.setOnChildClickListener(R.id.tv_activity_open_box, (v, adapter, position) -> {
            OpenBoxActivity.start(getContext(), mActivityAdapter.getItem(position).getUser_id(), mActivityAdapter.getItem(position).getNickname(), mActivityAdapter.getItem(position).getAge(), mActivityAdapter.getItem(position).getGender(), mActivityAdapter.getItem(position).getAvatar(), mActivityAdapter.getItem(position).getIs_verify_video(), "activity", false);
        });

        mActivityAdapter.setOnChildClickListener(R.id.tv_activity_list_like, (v, adapter, position) -> {
            activityLike(position);
        });

        mActivityAdapter.setOnChildClickListener(R.id.iv_activity_avatar, (v, adapter, position) -> {
            PersonalCenterActivity.start(getContext(), mActivityAdapter.getItem(position).getUser_id(), mActivityAdapter.getItem(position).getIs_open_box(), "activity");

        });
        rvActivesList.setAdapter(mActivityAdapter);
    }

    @Override
    protected void initData() {
        getActivityList();
        // The event matches this tab when its index plus one equals mType. Java evaluates
        // event.index + 1 as integer addition before appending "", so index 2 gives "3". A
        // matching tab other than "3" only stores sexType, which takes effect on its next request.
        LiveEventBus.get("sexType", SelectEvent.class).observe(this, event -> {
            if (mType.equals(event.index + 1 + "")) {
                sexType = event.type;
                if (mType.equals("3")) {
                    mActivityAdapter.clearData();
                    PageNum = 1;
                    Model = COMMON_EMPTY;
                    getActivityList();
                }
            }
        });
    }

    /**
     * Results are always appended to the adapter, so callers that want a fresh list (onRefresh and
     * the filter handler) clear it first. After appending, the item count decides whether the
     * no-data layout or the list is visible.
     */
    private void getActivityList() {
        EasyHttp.post(this)
                .api(new ActivityListApi()
                        .setList_rows()
                        .setPage(PageNum + "")
                        .setGender(sexType + ""))
                .request(new HttpCallback<HttpData<ActivityListApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ActivityListApi.Bean> result) {
                        List<ActivityListApi.Bean.ActivityData> activityDataList = new ArrayList<>();
                        activityDataList.addAll(result.getData().getData());
                        mActivityAdapter.addData(activityDataList);
                        if (mActivityAdapter.getItemCount() <= 0) {
                            boxLayoutNoDataLl.setVisibility(View.VISIBLE);
                            rvActivesList.setVisibility(View.GONE);
                        } else {
                            boxLayoutNoDataLl.setVisibility(View.GONE);
                            rvActivesList.setVisibility(View.VISIBLE);
                        }
                        // Closes only the indicator that Model names and shows the matching toast.
                        // COMMON_EMPTY closes nothing.
                        switch (Model) {
                            case MODEL_REFRESH:
                                rlActivesListRefresh.finishRefresh();
                                toast(getString(R.string.common_refresh_complete));
                                break;
                            case MODEL_LOAD_MORE:
                                rlActivesListRefresh.finishLoadMore();
                                toast(getString(R.string.common_load_complete));
                                break;
                            case COMMON_EMPTY:
                                break;
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // A failed refresh closes with false. A failed load-more also steps
                        // PageNum back, so the next attempt asks for the same page again.
                        switch (Model) {
                            case MODEL_REFRESH:
                                rlActivesListRefresh.finishRefresh(false);
                                break;
                            case MODEL_LOAD_MORE:
                                PageNum--;
                                rlActivesListRefresh.finishLoadMore(false);
                                break;
                            case COMMON_EMPTY:
                                break;
                        }
                    }
                });
    }

    /**
     * Captures the row before the request. On success it flips is_like between 0 and 1 and moves
     * likes by one: is_like 0 with likes 5 becomes 1 with 6, and the reverse gives 0 with 4. The
     * response body is not read, and setItem redraws the row.
     */
    private void activityLike(int position) {
        ActivityListApi.Bean.ActivityData activityData = mActivityAdapter.getItem(position);
        EasyHttp.post(this)
                .api(new ActivityLikeApi()
                        .setId(activityData.getId().toString())
                        .setType("activity"))
                .request(new HttpCallback<HttpData<ActivityListApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ActivityListApi.Bean> result) {
                        if (activityData.getIs_like() == 0) {
                            activityData.setIs_like(1);
                            activityData.setLikes(activityData.getLikes() + 1);
                        } else {
                            activityData.setIs_like(0);
                            activityData.setLikes(activityData.getLikes() - 1);
                        }
                        mActivityAdapter.setItem(position,activityData);
                    }
                });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // A full page is taken to be 20 rows, so a count that is a multiple of 20 may have another
        // page behind it. For example, 40 items requests page 3, while 35 items shows the no-more
        // toast. A count of 0 also passes the check.
        if (mActivityAdapter.getItemCount() % 20 == 0) {
            PageNum++;
            Model = MODEL_LOAD_MORE;
            getActivityList();
        } else {
            rlActivesListRefresh.finishLoadMore();
            toast(getString(R.string.common_not_more_data));
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The adapter is cleared first because getActivityList only appends.
        mActivityAdapter.clearData();
        PageNum = 1;
        Model = MODEL_REFRESH;
        getActivityList();
    }


}
