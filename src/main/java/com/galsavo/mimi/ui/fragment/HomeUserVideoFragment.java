/*
 * Shows users' videos in a two-column grid loaded page by page from UserVideoListApi, with
 * pull-to-refresh and load-more from a SmartRefreshLayout. initView sets up the grid, adapter and
 * click handler, and initData sends the first request and registers the listeners. The shared
 * pageNum counter picks the page to request. When the response arrives, it also decides whether
 * the grid is replaced or extended and which spinner to stop. Tapping a cell opens
 * VideoMatchInfoActivity for that video.
 */
package com.galsavo.mimi.ui.fragment;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppFragment;
import com.galsavo.mimi.http.api.UserVideoListApi;
import com.galsavo.mimi.http.model.HttpData;
import com.galsavo.mimi.sp.SpConfigUtils;
import com.galsavo.mimi.ui.activity.HomeActivity;
import com.galsavo.mimi.ui.activity.VideoMatchInfoActivity;
import com.galsavo.mimi.ui.adapter.VideoMatchListAdapter;
import com.galsavo.mimi.widget.AutoHeightViewPager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class HomeUserVideoFragment extends AppFragment<HomeActivity> {


    private RecyclerView mVideoMatchListRv;
    private SmartRefreshLayout mVideoMatchListSm;
    private AutoHeightViewPager viewPager;
    private View mEmptyView;

    private List<UserVideoListApi.Bean.DataDTO> mList;

    private VideoMatchListAdapter videoMatchListAdapter;

    private int sexType = 2;
    /**
     * Page to request next, counted from 1. Refresh resets it, load-more raises it first, and a
     * failed load-more lowers it back.
     */
    private int pageNum = 1;


    public static HomeUserVideoFragment newInstance() {
        return new HomeUserVideoFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_video;
    }

    @Override
    protected void initView() {
        // Inflated with no parent; the adapter shows it while the grid has no items.
        mEmptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_default_no_data, null);
        mVideoMatchListRv = findViewById(R.id.video_match_list_rv);
        // Two columns, so items fill left to right in rows of two.
        mVideoMatchListRv.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mList = new ArrayList<>();
        videoMatchListAdapter = new VideoMatchListAdapter(mList);
        videoMatchListAdapter.setEmptyView(mEmptyView);
        mVideoMatchListRv.setAdapter(videoMatchListAdapter);
        videoMatchListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Passes the tapped row's image path and the page (20 rows each) that holds it.
                VideoMatchInfoActivity.start(getActivity(), videoMatchListAdapter.getData().get(position).getFile_path_image(), position / 20 + 1);
            }
        });
        // Looked up here so that initData can attach the refresh and load-more listener.
        mVideoMatchListSm = findViewById(R.id.video_match_list_sm);
    }

    @Override
    protected void initData() {
        if (SpConfigUtils.getGender() == 1) {
            sexType = 0;
        } else if (SpConfigUtils.getGender() == 0) {
            sexType = 1;
        }
        // First request runs with pageNum at 1, so it takes the replace path.
        getDynamicList();

        LiveEventBus.get("home_user_video_refresh", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String dateStr) {
            }
        });

        LiveEventBus.get("home_user_video_load_more", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String dateStr) {
            }
        });

        mVideoMatchListSm.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageNum++;
                getDynamicList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNum = 1;
                getDynamicList();
            }
        });

    }


    /**
     * Posts UserVideoListApi for page pageNum, calling setList_rows with no argument. HttpCallback
     * is bound to this fragment, and the callbacks read pageNum when the response arrives.
     */
    private void getDynamicList() {

        EasyHttp.post(this)
                .api(new UserVideoListApi()
                        .setList_rows()
                        .setPage("" + pageNum)
                )
                .request(new HttpCallback<HttpData<UserVideoListApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<UserVideoListApi.Bean> data) {
                        // Logs the whole response serialized to JSON with Gson at error level on
                        // every success.
                        Log.e("\u89c6\u9891\u5217\u8868", new Gson().toJson(data));
                        // Page 1 finishes the refresh spinner; any later page finishes load-more.
                        if (pageNum <= 1) {
                            mVideoMatchListSm.finishRefresh();
                        } else {
                            mVideoMatchListSm.finishLoadMore();
                        }
                        if (data != null) {
                            if (data.getData() != null) {
                                // A non-empty page 1 replaces the grid, while later pages are
                                // appended, so page 2 adds its items after those of page 1.
                                if (data.getData().getData() != null && data.getData().getData().size() > 0) {
                                    if (pageNum <= 1) {
                                        videoMatchListAdapter.setNewData(data.getData().getData());
                                    } else {
                                        videoMatchListAdapter.addData(data.getData().getData());
                                    }
                                } else {
                                    // An empty or null page 1 is still given to setNewData,
                                    // clearing the grid so the empty view shows; an empty later
                                    // page leaves the grid as it is.
                                    if (pageNum <= 1) {
                                        videoMatchListAdapter.setNewData(data.getData().getData());
                                    }
                                }
                            } else if (pageNum <= 1) {
                                // When page 1 has no body at all, the grid is cleared as well; a
                                // missing body on a later page changes nothing.
                                videoMatchListAdapter.setNewData(null);
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Passes the failure to HttpCallback's own handling before stopping the
                        // spinner.
                        super.onFail(e);
                        if (pageNum <= 1) {
                            // Passing false ends the spinner and marks the refresh or load-more as
                            // failed. A failed load-more also undoes its page increment, so the
                            // next attempt asks for the same page.
                            mVideoMatchListSm.finishRefresh(false);
                        } else {
                            pageNum--;
                            mVideoMatchListSm.finishLoadMore(false);
                        }
                    }
                });
    }
}
