/*
 * Shows a paged feed of recommended video posts for the gender in sexType, with pull-to-refresh,
 * load-more, liking, and opening a post in VideoListActivity. initView sets sexType to the other
 * value of the stored gender and builds the adapter and listeners. initData fires the first
 * request and subscribes to the sexType bus. Every list request goes through getDynamicList, whose
 * callbacks read the shared PageNum and Model fields to decide whether to replace or append rows
 * and which spinner to close. Paging assumes 20 rows per full page: onLoadMore and the refresh
 * failure path both derive the page from the adapter's item count divided by 20.
 */
package com.galsavo.mimi.ui.fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.galsavo.mimi.R;
import com.galsavo.mimi.aop.Log;
import com.galsavo.mimi.app.AppActivity;
import com.galsavo.mimi.app.AppFragment;
import com.galsavo.mimi.event.SelectEvent;
import com.galsavo.mimi.http.api.DynamicLikeApi;
import com.galsavo.mimi.http.api.DynamicListApi;
import com.galsavo.mimi.http.model.HttpData;
import com.galsavo.mimi.sp.SpConfigUtils;
import com.galsavo.mimi.ui.activity.VideoListActivity;
import com.galsavo.mimi.ui.adapter.RecommendAdapter;
import com.galsavo.mimi.widget.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class VideoListFragment extends AppFragment<AppActivity> implements OnRefreshLoadMoreListener {

    /**
     * Which gesture started the pending list request: MODEL_REFRESH, MODEL_LOAD_MORE, or
     * COMMON_EMPTY for the first load and bus reloads; both callbacks switch on it, and it is not
     * reset after a reply.
     */
    private String Model = "";

    private RecyclerView rvVideoList;
    private SmartRefreshLayout rlVideoListRefresh;
    private StatusLayout slVideoListStatus;
    private RecommendAdapter mRecommendAdapter;
    /**
     * 1-based page sent with each list request; onLoadMore raises it before the call and onFail
     * walks it back.
     */
    private int PageNum = 1;
    /**
     * Gender value sent with the list request, set in initView and replaced by sexType bus events
     * for index 2.
     */
    private int sexType = 0; //异性

    //数据更新
    public static final String MODEL_REFRESH = "Refresh";
    public static final String MODEL_LOAD_MORE = "LoadMore";
    public static final String COMMON_EMPTY = "";

    @Log
    public static VideoListFragment newInstance() {
        return new VideoListFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_list;
    }

    @Override
    protected void initView() {
        // Stored gender 0 requests sexType 1; any other stored value requests 0.
        if (SpConfigUtils.getGender() == 0) {
            sexType = 1;
        } else {
            sexType = 0;
        }
        rvVideoList = findViewById(R.id.rv_video_list);
        rlVideoListRefresh = findViewById(R.id.rl_video_list_refresh);
        slVideoListStatus = findViewById(R.id.sl_video_list_status);

        rlVideoListRefresh.setOnRefreshLoadMoreListener(this);
        mRecommendAdapter = new RecommendAdapter(getAttachActivity());
        // Opens the player with the tapped post's first images_url entry and the current PageNum.
        mRecommendAdapter.setOnItemClickListener((adapter, view, position) ->
                VideoListActivity.start(getContext(), mRecommendAdapter.getItem(position).getImages_url().get(0), PageNum));

        //点赞
        mRecommendAdapter.setOnChildClickListener(R.id.tv_dynamic_list_like,
                (adapter, view, position) -> dynamicLike(position));

        rvVideoList.setAdapter(mRecommendAdapter);
    }

    @Override
    protected void initData() {
        getDynamicList();
        // Only index 2 (this page's place in DynamicFragment) of a sexType event reloads this
        // list with its gender; the clear, the page reset and the empty Model come before the
        // request, so the reply starts a fresh list without closing any spinner.
        LiveEventBus.get("sexType", SelectEvent.class).observe(
                this,
                selectEvent -> {
                    if (selectEvent.index == 2) {
                        sexType = selectEvent.type;
                        mRecommendAdapter.clearData();
                        PageNum = 1;
                        Model = COMMON_EMPTY;
                        getDynamicList();
                    }
                }
        );
    }

    private void getDynamicList() {
        EasyHttp.post(this)
                .api(new DynamicListApi()
                        .setList_rows()
                        .setPage("" + PageNum)
                        .setSort("recommend")
                        .setGender("2")
                        .setType("video")
                        .setGender("" + sexType))
                .request(new HttpCallback<HttpData<DynamicListApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<DynamicListApi.Bean> data) {
                        // A first-page reply replaces the current rows; later pages are appended.
                        List<DynamicListApi.Bean.DynamicData> list = new ArrayList<>();
                        list.addAll(data.getData().getData());
                        if (PageNum == 1) {
                            mRecommendAdapter.clearData();
                        }
                        mRecommendAdapter.addData(list);
                        // A failed request never reaches this switch; onFail finishes the spinner
                        // started by that gesture.
                        switch (Model) {
                            case MODEL_LOAD_MORE:
                                rlVideoListRefresh.finishLoadMore();
                                toast(VideoListFragment.this.getString(R.string.common_load_complete));
                                break;
                            case MODEL_REFRESH:
                                rlVideoListRefresh.finishRefresh();
                                toast(VideoListFragment.this.getString(R.string.common_refresh_complete));
                                break;
                            case COMMON_EMPTY:
                            default:
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        switch (Model) {
                            case MODEL_LOAD_MORE:
                                // Undoes the increment made in onLoadMore, so the next load-more
                                // asks for the same page again.
                                PageNum--;
                                rlVideoListRefresh.finishLoadMore(false);
                                break;
                            case MODEL_REFRESH:
                                // Rebuilds the page from rows already shown: 40 rows give page 2,
                                // and 0 or 15 rows give page 1 because of the floor of 1; passing
                                // false marks the refresh as failed.
                                PageNum = Math.max(1, mRecommendAdapter.getItemCount() / 20);
                                rlVideoListRefresh.finishRefresh(false);
                                break;
                            default:
                        }
                    }
                });
    }

    /**
     * Sends a like request of type bbs for the row at position and, on success, flips its state
     * locally instead of reloading the list.
     */
    private void dynamicLike(int position) {
        DynamicListApi.Bean.DynamicData item = mRecommendAdapter.getItem(position);
        EasyHttp.post(this)
                .api(new DynamicLikeApi()
                        .setId(item.getId().toString())
                        .setType("bbs"))
                .request(new HttpCallback<HttpData<DynamicLikeApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<DynamicLikeApi.Bean> data) {
                        // is_like 0 becomes 1 with likes plus one, and any other value becomes 0
                        // with likes minus one, so 0 with 5 likes turns into 1 with 6; setItem
                        // then redraws that row.
                        if (item.getIs_like() == 0) {
                            item.setIs_like(1);
                            item.setLikes(item.getLikes() + 1);
                        } else {
                            item.setIs_like(0);
                            item.setLikes(item.getLikes() - 1);
                        }
                        mRecommendAdapter.setItem(position, item);
                    }
                });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        //如果每一页数据数量等于 item总数量 就从新请求
        if (mRecommendAdapter.getItemCount() % 20 == 0) {
            PageNum++;
            Model = MODEL_LOAD_MORE;
            getDynamicList();
        } else {
            rlVideoListRefresh.finishLoadMore();
            toast(getString(R.string.common_not_more_data));
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting to page 1 makes the success callback clear the old rows before adding the new
        // ones.
        PageNum = 1;
        Model = MODEL_REFRESH;
        getDynamicList();
    }

}
