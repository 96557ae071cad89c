/*
 * Shows recommended video posts of the opposite gender as a vertical pager with one item at a
 * time, starting at a given page with the tapped video first. initData reads the URL and the page,
 * and loadVideos fetches a page and appends it to VideoListAdapter. The ViewPagerLayoutManager
 * listener tracks mCurrentPosition, starts playback on the selected page and requests the next
 * page near the end. mPage, mHasMore and mCurrentPosition are shared between the pager callbacks
 * and the network callbacks. Row buttons call like, showComments, chat and showMore with the
 * adapter item at the tapped position.
 */
package com.galsavo.mimi.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppActivity;
import com.galsavo.mimi.http.api.DynamicCommentsApi;
import com.galsavo.mimi.http.api.DynamicLikeApi;
import com.galsavo.mimi.http.api.DynamicListApi;
import com.galsavo.mimi.http.model.HttpData;
import com.galsavo.mimi.manager.ViewPagerLayoutManager;
import com.galsavo.mimi.other.ConstantUtils;
import com.galsavo.mimi.other.OnViewPagerListener;
import com.galsavo.mimi.sp.SpConfigUtils;
import com.galsavo.mimi.ui.adapter.VideoListAdapter;
import com.galsavo.mimi.ui.dialog.MenuDialog;
import com.galsavo.mimi.ui.dialog.VideoCommentDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

/**
 * 竖屏翻页的视频动态：从推荐视频列表的某一页开始，点开的视频排在第一条。
 */
public final class VideoListActivity extends AppActivity {

    private static final String INTENT_KEY_VIDEO_URL = "video_url";
    private static final String INTENT_KEY_PAGE = "page";
    /**
     * Used only to decide whether more pages remain: a response with fewer items than this ends
     * paging.
     */
    private static final int PAGE_SIZE = 20;

    private RecyclerView mRecyclerView;
    private VideoListAdapter mAdapter;
    private String mVideoUrl;
    /**
     * Current page number, starting at 1; it is incremented before a next-page request and rolled
     * back if that request fails.
     */
    private int mPage = 1;
    /**
     * Position of the page now playing; it stays -1 until the pager reports its first layout, so
     * onInitComplete cannot restart playback later.
     */
    private int mCurrentPosition = -1;
    /**
     * Cleared by every successful load and set again only when the response was a full page.
     */
    private boolean mHasMore = true;

    /**
     * Opens the pager at the given page; videoUrl is the video to show first and may be empty, in
     * which case no item is moved or added.
     */
    public static void start(Context context, String videoUrl, int page) {
        Intent intent = new Intent(context, VideoListActivity.class);
        intent.putExtra(INTENT_KEY_VIDEO_URL, videoUrl);
        intent.putExtra(INTENT_KEY_PAGE, page);
        // Starting an activity from a non-Activity context, such as the application context,
        // requires the new-task flag.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_list;
    }

    @Override
    protected void initView() {
        mRecyclerView = findViewById(R.id.rv_video_list_pager);
        ViewPagerLayoutManager layoutManager = new ViewPagerLayoutManager(this, OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new VideoListAdapter(this);
        mAdapter.setOnChildClickListener(R.id.tv_video_list_like, (recyclerView, childView, position) -> like(position, (TextView) childView));
        mAdapter.setOnChildClickListener(R.id.tv_video_list_comment, (recyclerView, childView, position) -> showComments(position, (TextView) childView));
        mAdapter.setOnChildClickListener(R.id.tv_video_list_open_box, (recyclerView, childView, position) -> chat(mAdapter.getItem(position)));
        mAdapter.setOnChildClickListener(R.id.iv_video_list_more, (recyclerView, childView, position) -> showMore(mAdapter.getItem(position)));
        mRecyclerView.setAdapter(mAdapter);
        layoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                // Acts only on the first layout: it marks position 0 as current and plays it, and
                // later layouts leave the current page alone.
                if (mCurrentPosition < 0) {
                    mCurrentPosition = 0;
                    autoPlayVideo();
                }
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                // Players are stopped only when the page being released is the one that was
                // playing, so releasing a neighbouring page leaves the current video running.
                if (mCurrentPosition == position) {
                    Jzvd.releaseAllVideos();
                }
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                // Selecting the same page again does nothing, so the video does not restart and no
                // duplicate page load is sent.
                if (mCurrentPosition == position) {
                    return;
                }
                // Prefetch trigger: with 20 items loaded, reaching position 18 (count minus 2)
                // increments mPage to 2 and loads it. When no more pages exist, reaching the
                // bottom only shows the no-more-data toast.
                if (mHasMore && position == mAdapter.getCount() - 2) {
                    mPage++;
                    loadVideos(false);
                } else if (isBottom) {
                    toast(R.string.common_not_more_data);
                }
                mCurrentPosition = position;
                // Playback starts from the views already attached, before any newly requested page
                // arrives.
                autoPlayVideo();
            }
        });
    }

    @Override
    protected void initData() {
        mVideoUrl = getString(INTENT_KEY_VIDEO_URL);
        // The start page from the intent is clamped to at least 1, so 0 or a negative value
        // becomes page 1.
        mPage = Math.max(1, getInt(INTENT_KEY_PAGE, 1));
        loadVideos(true);
    }

    /** 推荐的异性视频动态；首次加载时把点开的视频放在第一条 */
    private void loadVideos(boolean first) {
        // Always asks for the opposite gender: a stored gender of 0 requests "1", and any other
        // value requests "0".
        EasyHttp.post(this)
                .api(new DynamicListApi()
                        .setList_rows()
                        .setPage(String.valueOf(mPage))
                        .setSort("recommend")
                        .setType("video")
                        .setGender(SpConfigUtils.getGender() == 0 ? "1" : "0"))
                .request(new OnHttpListener<HttpData<DynamicListApi.Bean>>() {
                    @Override
                    public void onSucceed(HttpData<DynamicListApi.Bean> result) {
                        List<DynamicListApi.Bean.DynamicData> list = new ArrayList<>();
                        // Starts as false so that a null body or a missing list stops further
                        // paging.
                        mHasMore = false;
                        if (result != null && result.getData() != null && result.getData().getData() != null) {
                            // For example, 20 returned items keep paging on, while 13 mark this as
                            // the last page.
                            mHasMore = result.getData().getData().size() >= PAGE_SIZE;
                            for (DynamicListApi.Bean.DynamicData item : result.getData().getData()) {
                                // Items without a media URL are dropped, which also guarantees
                                // that moveToFront can read the first URL of every remaining item.
                                if (!item.getImages_url().isEmpty()) {
                                    list.add(item);
                                }
                            }
                        }
                        // Only the initial load is reordered; later pages are appended as
                        // returned.
                        if (first) {
                            moveToFront(list);
                        }
                        mAdapter.addData(list);
                    }

                    @Override
                    public void onFail(Exception e) {
                        // If the first load fails, the pager still shows the tapped video alone,
                        // built from its URL. A failed next page only undoes the page increment,
                        // so the same page is requested again at the next trigger.
                        if (first) {
                            List<DynamicListApi.Bean.DynamicData> list = new ArrayList<>();
                            moveToFront(list);
                            mAdapter.addData(list);
                        } else {
                            mPage--;
                        }
                    }
                });
    }

    /**
     * Puts the tapped video at index 0. If an item's first media URL equals mVideoUrl, that item
     * is swapped with the first one; otherwise an item built from the URL is inserted in front,
     * growing the list by one. With an empty URL the list is left as it is.
     */
    private void moveToFront(List<DynamicListApi.Bean.DynamicData> list) {
        if (TextUtils.isEmpty(mVideoUrl)) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            if (mVideoUrl.equals(list.get(i).getImages_url().get(0))) {
                Collections.swap(list, 0, i);
                return;
            }
        }
        list.add(0, DynamicListApi.Bean.DynamicData.ofVideo(mVideoUrl));
    }

    private void autoPlayVideo() {
        // Uses the first child attached to the RecyclerView rather than looking up
        // mCurrentPosition; if there is no child, or it has no player view, nothing plays.
        View child = mRecyclerView.getChildAt(0);
        JzvdStd player = child == null ? null : child.findViewById(R.id.jtt_video_list_videoplayer);
        if (player != null) {
            player.startVideo();
        }
    }

    private void like(int position, TextView likeView) {
        DynamicListApi.Bean.DynamicData item = mAdapter.getItem(position);
        // Items without an id cannot be liked; the same check also guards the comments and the
        // report menu.
        if (item.getId() == null) {
            return;
        }
        EasyHttp.post(this)
                .api(new DynamicLikeApi().setId(item.getId().toString()).setType("bbs"))
                .request(new HttpCallback<HttpData<DynamicLikeApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<DynamicLikeApi.Bean> data) {
                        // The local count changes only after the server accepts the request. For
                        // example, is_like 0 with 5 likes becomes 1 with 6, and a second like
                        // takes it back to 5. The view is updated directly rather than by
                        // rebinding the row.
                        if (item.getIs_like() == 0) {
                            item.setIs_like(1);
                            item.setLikes(item.getLikes() + 1);
                        } else {
                            item.setIs_like(0);
                            item.setLikes(item.getLikes() - 1);
                        }
                        likeView.setSelected(item.getIs_like() != 0);
                        likeView.setText(ConstantUtils.toW(item.getLikes()));
                    }
                });
    }

    private void showComments(int position, TextView commentView) {
        DynamicListApi.Bean.DynamicData item = mAdapter.getItem(position);
        if (item.getId() == null) {
            return;
        }
        // Loads only the first 50 comments; the server's total is passed to the dialog alongside
        // them.
        int id = item.getId();
        EasyHttp.post(this)
                .api(new DynamicCommentsApi().setId(String.valueOf(id)).setList_rows("50").setPage("1").setType("bbs"))
                .request(new HttpCallback<HttpData<DynamicCommentsApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<DynamicCommentsApi.Bean> data) {
                        List<DynamicCommentsApi.Bean.DataDTO> comments = new ArrayList<>();
                        if (data.getData().getData() != null) {
                            comments.addAll(data.getData().getData());
                        }
                        // The dialog reports a new count through its listener, which rewrites the
                        // comment count on the tapped row.
                        new VideoCommentDialog.Builder(VideoListActivity.this)
                                .setList(id, data.getData().getTotal(), comments)
                                .setListener(number -> commentView.setText(ConstantUtils.toW((long) number)))
                                .show();
                    }
                });
    }

    /** 私聊ta：已开过ta的良缘直接聊天，否则先去开良缘 */
    private void chat(DynamicListApi.Bean.DynamicData item) {
        // A user without a chat account name cannot be messaged, so the flow stops here with a
        // toast.
        if (TextUtils.isEmpty(item.getEasemob_username())) {
            toast("该用户暂未注册环信账号");
            return;
        }
        // Comparing against Integer 1 this way treats a null is_open_box as "not opened" instead
        // of failing on unboxing.
        if (Integer.valueOf(1).equals(item.getIs_open_box())) {
            ChatActivity.actionStart(this, item.getEasemob_username(), 1, item.getNickname());
        } else {
            OpenBoxActivity.start(this, item.getUser_id(), item.getNickname(), item.getAge(), item.getGender(),
                    item.getAvatar(), item.getIs_verify_video(), "bbs", false);
        }
    }

    private void showMore(DynamicListApi.Bean.DynamicData item) {
        if (item.getId() == null) {
            return;
        }
        List<String> menu = new ArrayList<>();
        menu.add("举报");
        // The menu has a single entry, so any selection opens the feedback page reporting the
        // post's author by user id.
        new MenuDialog.Builder(this)
                .setCancel(getString(R.string.common_cancel))
                .setList(menu)
                .setListener((MenuDialog.OnListener<String>) (dialog, position, string) ->
                        FeedbackActivity.start(this, String.valueOf(item.getUser_id()), "user", "举报用户"))
                .show();
    }

    @Override
    public void onLeftClick(View view) {
        // When the player consumes the back action, for example to leave fullscreen, the activity
        // stays open; the title-bar back button and the system back key behave the same way.
        if (Jzvd.backPress()) {
            return;
        }
        super.onLeftClick(view);
    }

    @Override
    public void onBackPressed() {
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing on pause stops playback when the screen leaves the foreground; playback starts
        // again from onPageSelected on the next page change.
        Jzvd.releaseAllVideos();
    }
}
