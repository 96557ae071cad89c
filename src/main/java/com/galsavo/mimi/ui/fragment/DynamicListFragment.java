/*
 * Shows a two-column staggered feed of "bbs" posts fetched page by page, with pull-to-refresh,
 * load-more, a like toggle and taps that open a post's detail screen. initView turns the stored
 * gender into sexType and wires the adapter. initData issues the first request and subscribes to
 * "sexType" events, which reset and reload the feed. getDynamicList is the one request path: it
 * reads PageNum, mDynaType and sexType, appends the results to the adapter and, according to
 * Model, closes the refresh or load-more animation. Each reload path clears the adapter and sets
 * PageNum back to 1 before calling it.
 */
package com.galsavo.mimi.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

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
import com.galsavo.mimi.ui.activity.DynamicDetailsActivity;
import com.galsavo.mimi.ui.adapter.RecommendAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐
 */
public class DynamicListFragment extends AppFragment<AppActivity> implements OnRefreshLoadMoreListener {
    /**
     * Model holds one of these values; the empty value marks a request from neither gesture, so no
     * finish call or toast follows it.
     */
    public static final String COMMON_EMPTY = "";
    public  static final String MODEL_LOAD_MORE = "LoadMore";
    public  static final String MODEL_REFRESH = "Refresh";
    private SmartRefreshLayout rlDynamicListRefresh;
    private RecyclerView rvDynamicList;

    private String mDynaType = "recommend";
    private RecommendAdapter mRecommendAdapter;

    /**
     * Set before each request so the shared callbacks know which gesture to close; the first load
     * and event reloads leave it empty.
     */
    private String Model = COMMON_EMPTY;
    /**
     * One-based page sent with each request; raised in onLoadMore and lowered again when that
     * request fails.
     */
    private int PageNum = 1;

    private LinearLayout box_layout_no_data_ll;
    /**
     * Sent as the gender parameter of each request; derived from the stored gender in initView and
     * replaced by "sexType" events.
     */
    private int sexType = 2;
    @Log

    public static DynamicListFragment newInstance() {
        return new DynamicListFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dynamic_recommend;
    }

    @Override
    protected void initView() {

        // A stored gender of 0 gives sexType 1; any other value gives 0.
        if(SpConfigUtils.getGender()==0){
            sexType =1;
        }else{
            sexType =0;
        }
        rlDynamicListRefresh = (SmartRefreshLayout)findViewById(R.id.rl_dynamic_list_refresh);
        rvDynamicList = (RecyclerView)findViewById(R.id.rv_dynamic_list);
        box_layout_no_data_ll = findViewById(R.id.box_layout_no_data_ll);


        rlDynamicListRefresh.setOnRefreshLoadMoreListener(this);
        mDynaType = "recommend";
        mRecommendAdapter = new RecommendAdapter(getAttachActivity());
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager( 2, StaggeredGridLayoutManager.VERTICAL);
        rvDynamicList.setLayoutManager(manager);
        // The like button has its own child listener, so tapping it toggles the like rather than
        // opening the detail screen.
        mRecommendAdapter.setOnChildClickListener(R.id.tv_dynamic_list_like,(recyclerView, childView, position) -> {
            dynamicLike(position);
        });

        mRecommendAdapter.setOnItemClickListener((recyclerView, itemView, position) -> {
            // Items without a username stop here with a toast instead of opening the detail
            // screen.
            if (TextUtils.isEmpty(mRecommendAdapter.getItem(position).getEasemob_username())) {
                toast("该用户暂未注册环信账号");
                return;
            }
            DynamicDetailsActivity.start(getContext(),mRecommendAdapter.getItem(position).getId(),"bbs",mRecommendAdapter.getItem(position).getIs_verify_video(),mRecommendAdapter.getItem(position).getIs_open_box(),mRecommendAdapter.getItem(position).getEasemob_username());
        });
        rvDynamicList.setAdapter(mRecommendAdapter);

    }
    @Override
    protected void initData() {

        getDynamicList();

        // Observing with the fragment as owner ties the subscription to its lifecycle; only events
        // with index 0 are handled, and they restart paging from page 1 with the new type.
        LiveEventBus.get("sexType", SelectEvent.class).observe(this, event -> {
            if (event.index == 0) {
                sexType = event.type;
                mRecommendAdapter.clearData();
                PageNum=1;
                Model= COMMON_EMPTY;
                getDynamicList();
            }
        });

    }

    private void getDynamicList(){

        EasyHttp.post(this).api(new DynamicListApi().setList_rows().setPage(PageNum+"").setSort(mDynaType).setType("bbs").setGender(sexType+""))
                .request(new HttpCallback<HttpData<DynamicListApi.Bean>>(this){
                    @Override
                    public void onSucceed(HttpData<DynamicListApi.Bean> data) {
                        List<DynamicListApi.Bean.DynamicData>  list = new ArrayList<>();
                        list.addAll(data.getData().getData());
                        // The no-data view appears only when the first page comes back empty; an
                        // empty later page leaves the list shown.
                        if (PageNum ==1 && list.size()<=0){
                            box_layout_no_data_ll.setVisibility(View.VISIBLE);
                            rvDynamicList.setVisibility(View.GONE);
                        }else{
                            box_layout_no_data_ll.setVisibility(View.GONE);
                            rvDynamicList.setVisibility(View.VISIBLE);
                        }
                        // Results are appended, so callers that want a fresh list must clear the
                        // adapter first.
                        mRecommendAdapter.addData(list);
                        switch (Model){
                            case MODEL_REFRESH:{
                                rlDynamicListRefresh.finishRefresh();
                                toast(getString(R.string.common_refresh_complete));
                            }break;
                            case MODEL_LOAD_MORE:{
                                rlDynamicListRefresh.finishLoadMore();
                                toast(getString(R.string.common_load_complete));
                            }break;
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        switch (Model){
                            case MODEL_REFRESH:{
                                rlDynamicListRefresh.finishRefresh(false);
                            }break;
                            case MODEL_LOAD_MORE:{
                                // Undoes the increment from onLoadMore so the next load-more asks
                                // for the same page again; if page 3 fails, PageNum returns to 2.
                                PageNum--;
                                rlDynamicListRefresh.finishLoadMore(false);
                            }break;
                        }
                    }
                });
    }
    private void dynamicLike(int position) {
        // The item is captured now and changed in place when the response arrives.
        DynamicListApi.Bean.DynamicData item = mRecommendAdapter.getItem(position);
        EasyHttp.post(this).api(new DynamicLikeApi().setId(item.getId().toString()).setType("bbs"))
                .request(new HttpCallback<HttpData<DynamicLikeApi.Bean>>(this){
                    @Override
                    public void onSucceed(HttpData<DynamicLikeApi.Bean> data) {

                        // The flag and count are toggled locally rather than read from the
                        // response: is_like 0 with 5 likes becomes 1 with 6, and back again.
                        if (item.getIs_like()==0){
                            item.setIs_like(1);
                            item.setLikes(item.getLikes()+1);
                        }
                        else {
                            item.setIs_like(0);
                            item.setLikes(item.getLikes()-1);
                        }
                        // Writes the item back at the tapped position so the adapter redraws that
                        // row.
                        mRecommendAdapter.setItem(position,item);
                    }
                });
    }
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // A count that is a multiple of 20 counts as a full last page: 40 items request the next
        // page, while 35 items show the no-more toast. An empty adapter also passes this test.
        if (mRecommendAdapter.getItemCount() % 20 == 0) {
            PageNum++;
            Model = MODEL_LOAD_MORE;
            getDynamicList();
        } else {
            rlDynamicListRefresh.finishLoadMore();
            toast(getString(R.string.common_not_more_data));
        }
        // Runs on both branches, right after the request has been issued.
        rlDynamicListRefresh.finishLoadMore();

    }
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mRecommendAdapter.clearData();
        PageNum=1;
        Model = MODEL_REFRESH;
        getDynamicList();
    }
}
