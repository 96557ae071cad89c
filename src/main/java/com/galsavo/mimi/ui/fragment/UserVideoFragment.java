/*
 * Shows a two-column grid of videos loaded page by page from the server, with pull-to-refresh and
 * load-more on a SmartRefreshLayout. pageNum is the state shared by the listeners and the response
 * callback. Refresh sets it to 1 and load-more raises it. The callback reads it to choose between
 * replacing and appending rows and to pick which indicator to finish. initData relies on the
 * layout, list and adapter that initView creates, and tapping a cell opens VideoMatchInfoActivity
 * with that item's image path and a page index.
 */
package com.galsavo.mimi.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppFragment;
import com.galsavo.mimi.http.api.UserVideoListApi;
import com.galsavo.mimi.http.model.HttpData;
import com.galsavo.mimi.sp.SpConfigUtils;
import com.galsavo.mimi.ui.activity.HomeActivity;
import com.galsavo.mimi.ui.activity.VideoMatchInfoActivity;
import com.galsavo.mimi.ui.adapter.VideoMatchListAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class UserVideoFragment extends AppFragment<HomeActivity> {

    private int sexType = 2;
    private SmartRefreshLayout mVideoMatchListSm;
    private RecyclerView mVideoMatchListRv;
    private List<UserVideoListApi.Bean.DataDTO> mList;
    private VideoMatchListAdapter videoMatchListAdapter;
    private View mEmptyView;
    /**
     * 1-based number of the page last requested; the response callback treats any value of 1 or
     * below as a refresh.
     */
    private int pageNum = 1;

    public static UserVideoFragment newInstance() {
        return new UserVideoFragment();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_video;
    }

    @Override
    protected void initView() {
        // Inflated without a parent and given to the adapter, which shows it in place of rows
        // whenever its data is empty.
        mEmptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_default_no_data, null);
        mVideoMatchListSm = findViewById(R.id.video_match_list_sm);
        mVideoMatchListRv = findViewById(R.id.video_match_list_rv);
        mVideoMatchListRv.setLayoutManager(new GridLayoutManager(this.getActivity(), 2));
        mList = new ArrayList<>();
        videoMatchListAdapter = new VideoMatchListAdapter(mList);
        videoMatchListAdapter.setEmptyView(mEmptyView);
        mVideoMatchListRv.setAdapter(videoMatchListAdapter);
        videoMatchListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the clicked item from the adapter's current data, not mList, since
                // setNewData may swap in the response list; passes the page (20 rows each) holding
                // the item.
                VideoMatchInfoActivity.start(getActivity(), videoMatchListAdapter.getData().get(position).getFile_path_image(), position / 20 + 1);
            }
        });
    }


    @Override
    protected void initData() {
        if (SpConfigUtils.getGender() == 1){
            sexType = 0;
        }else if (SpConfigUtils.getGender() == 0){
            sexType = 1;
        }
        // The first load runs with pageNum still 1, so its rows replace the adapter's data and it
        // finishes the refresh indicator.
        getDynamicList();
        mVideoMatchListSm.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request; a failed load-more steps pageNum back, so the
                // next attempt asks for the same page again.
                pageNum++;
                getDynamicList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Back to the first page so the response replaces the rows instead of appending to
                // them.
                pageNum = 1;
                getDynamicList();
            }
        });
    }

    //得到视频列表
    private void getDynamicList() {
        EasyHttp.post(this)
                .api(new UserVideoListApi().setList_rows().setPage("" + pageNum))
                .request(new HttpCallback<HttpData<UserVideoListApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<UserVideoListApi.Bean> data) {
                        // The indicator is finished before the body is inspected, so it stops even
                        // when the body or its lists are null.
                        if (pageNum <= 1) {
                            mVideoMatchListSm.finishRefresh();
                        } else {
                            mVideoMatchListSm.finishLoadMore();
                        }
                        // A null body changes nothing on screen.
                        if (null != data) {
                            if (null != data.getData()) {
                                if (null != data.getData().getData()) {
                                    // Non-empty page: page 1 replaces every row and later pages
                                    // append, so for example pageNum 3 adds its rows after those
                                    // of pages 1 and 2.
                                    if (data.getData().getData().size() > 0) {
                                        if (pageNum <= 1) {
                                            videoMatchListAdapter.setNewData(data.getData().getData());
                                        } else {
                                            videoMatchListAdapter.addData(data.getData().getData());
                                        }
                                    } else {
                                        // An empty first page clears the grid so the empty view
                                        // shows; an empty later page leaves the rows alone, and
                                        // pageNum stays at that page.
                                        if (pageNum <= 1) {
                                            videoMatchListAdapter.setNewData(data.getData().getData());
                                        }
                                    }
                                } else {
                                    // On a refresh a null row list is handed on as the new data.
                                    if (pageNum <= 1) {
                                        videoMatchListAdapter.setNewData(data.getData().getData());
                                    }
                                }
                            } else {
                                // With no inner data object a refresh also resets the adapter with
                                // null.
                                if (pageNum <= 1) {
                                    videoMatchListAdapter.setNewData(null);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // A failed refresh keeps the rows already shown and leaves pageNum at 1.
                        if (pageNum <= 1) {
                            mVideoMatchListSm.finishRefresh();
                        } else {
                            mVideoMatchListSm.finishLoadMore();
                            pageNum--;
                        }
                    }
                });
    }
}
