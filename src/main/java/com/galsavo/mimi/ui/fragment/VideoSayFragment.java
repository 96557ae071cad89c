/*
 * Lists the current user's own video posts ten per page, lets the user delete one after a
 * confirmation dialog, and opens a post's file in VideoListActivity. initView wires the list and
 * its child-click handling; initData issues the first load and then attaches the refresh and
 * load-more listener. All loads go through loadVideoData, which reads the shared mPage to choose
 * between replacing the rows and appending them. A successful delete resets mPage to 1 and
 * reloads, so the list is rebuilt from the server.
 */
package com.galsavo.mimi.ui.fragment;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppFragment;
import com.galsavo.mimi.http.api.DelVideoSayApi;
import com.galsavo.mimi.http.api.VideoSayApi;
import com.galsavo.mimi.http.model.HttpData;
import com.galsavo.mimi.sp.SpConfigUtils;
import com.galsavo.mimi.ui.activity.MineBoxCenterActivity;
import com.galsavo.mimi.ui.activity.VideoListActivity;
import com.galsavo.mimi.ui.adapter.VideoSayListAdapter;
import com.galsavo.mimi.ui.dialog.MessageDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class VideoSayFragment extends AppFragment<MineBoxCenterActivity> {
    private SmartRefreshLayout mVideoSaySm;
    private RecyclerView mVideoSayRv;
    /**
     * 1-based page index; a value of 1 or less means the next reply replaces the list instead of
     * extending it.
     */
    private int mPage = 1;
    private List<VideoSayApi.Bean.DataDTO> mList;
    private VideoSayListAdapter videoSayListAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_say;
    }

    @Override
    protected void initView() {
        mVideoSaySm = findViewById(R.id.video_say_sm);
        mVideoSayRv = findViewById(R.id.video_say_rv);
        mVideoSayRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mList = new ArrayList<>();
        videoSayListAdapter = new VideoSayListAdapter(mList);
        mVideoSayRv.setAdapter(videoSayListAdapter);
        videoSayListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // A tap on the delete icon asks for confirmation first; a tap on the file icon
                // opens the player with the post's file_path_image and page 0.
                if (view.getId() == R.id.video_say_del_iv) {
                    new MessageDialog.Builder(getActivity())
                            .setTitle("提示")
                            .setMessage("确定删除此条视频吗？")
                            .setListener(new MessageDialog.OnListener() {
                                @Override
                                public void onConfirm(BaseDialog dialog) {
                                    // The row is looked up by the click position at the moment the
                                    // user confirms, and its id is sent to the delete API.
                                    delWordSay(videoSayListAdapter.getData().get(position).getId());
                                }
                            }).show();
                } else if (view.getId() == R.id.video_say_file_iv) {
                    VideoListActivity.start(getActivity(), videoSayListAdapter.getData().get(position).getFile_path_image(), 0);
                }
            }
        });
    }

    /**
     * On success shows the server message and reloads from page 1 so the deleted row disappears;
     * on failure only the exception message is shown.
     */
    private void delWordSay(int id) {
        EasyHttp.post(this)
                .api(new DelVideoSayApi().setId(id+""))
                .request(new OnHttpListener<HttpData>() {
                    @Override
                    public void onSucceed(HttpData data) {
                        toast(data.getMessage());
                        mPage = 1;
                        loadVideoData();
                    }

                    @Override
                    public void onFail(Exception e) {
                        toast(e.getMessage());
                    }
                });
    }

    @Override
    protected void initData() {
        loadVideoData();
        mVideoSaySm.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before the request, so loadVideoData takes its append branch
                // for the reply.
                mPage += 1;
                loadVideoData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPage = 1;
                loadVideoData();
            }
        });
    }

    private void loadVideoData() {
        EasyHttp.post(this)
                .api(new VideoSayApi()
                        .setUser_id(SpConfigUtils.getUserId() + "")
                        .setList_rows("10")
                        .setPage(mPage + ""))
                .request(new OnHttpListener<HttpData<VideoSayApi.Bean>>() {
                    @Override
                    public void onSucceed(HttpData<VideoSayApi.Bean> data) {
                        // The branch follows mPage, not the gesture, so a delete-triggered reload
                        // also takes the replace path and calls finishRefresh.
                        if (mPage <= 1) {
                            mVideoSaySm.finishRefresh();
                            videoSayListAdapter.setNewData(data.getData().getData());
                        } else {
                            mVideoSaySm.finishLoadMore();
                            videoSayListAdapter.addData(data.getData().getData());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Closes the same spinner the success path would, marks it failed, and
                        // shows the exception message.
                        if (mPage <= 1) {
                            mVideoSaySm.finishRefresh(false);
                        } else {
                            mVideoSaySm.finishLoadMore(false);
                        }
                        toast(e.getMessage());
                    }
                });
    }


}
