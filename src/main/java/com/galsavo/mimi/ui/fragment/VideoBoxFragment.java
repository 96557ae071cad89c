/*
 * Lists the videos of the user whose id SpConfigUtils holds, 20 per request, with pull-to-refresh,
 * load-more and deletion from a bottom menu. page is shared by the listeners, the delete callback
 * and the response callback. Refresh and a successful delete set it to 1, load-more raises it, and
 * a failed load-more lowers it again. The response callback uses page to decide whether to replace
 * or append rows and which indicator to finish. When the first page comes back empty or missing,
 * an empty view is attached whose release button calls HomeActivity.start with DynamicFragment.
 */
package com.galsavo.mimi.ui.fragment;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppActivity;
import com.galsavo.mimi.app.AppFragment;
import com.galsavo.mimi.http.api.DelDynamicApi;
import com.galsavo.mimi.http.api.MindDynaApi;
import com.galsavo.mimi.http.model.HttpData;
import com.galsavo.mimi.sp.SpConfigUtils;
import com.galsavo.mimi.ui.activity.HomeActivity;
import com.galsavo.mimi.ui.adapter.MineVideoAdapter;
import com.galsavo.mimi.ui.bean.MineDynamicBean;
import com.galsavo.mimi.ui.dialog.MenuDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class VideoBoxFragment extends AppFragment<AppActivity> {
    private List<MineDynamicBean.DataBean> mList;
    private RecyclerView dynamic_box_rv;
    private MineVideoAdapter mineVideoAdapter;
    private SmartRefreshLayout dynamic_box_smart;
    private View emptyView;
    /**
     * 1-based number of the page being loaded; values of 1 or below mean a first-page load.
     */
    private int page = 1;
    private TextView release_tv;


    @Override
    protected void initView() {
        dynamic_box_smart = findViewById(R.id.dynamic_box_smart);
        dynamic_box_rv = findViewById(R.id.dynamic_box_rv);
        dynamic_box_rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mList = new ArrayList<>();
        // mList is the list the adapter starts with; the empty-first-page branches pass it back to
        // setNewData.
        mineVideoAdapter = new MineVideoAdapter(R.layout.item_mine_video,mList);
        mineVideoAdapter.openLoadAnimation();
        dynamic_box_rv.setAdapter(mineVideoAdapter);

        mineVideoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the item's more button reacts; the row is read from the adapter's current
                // data so it matches what is on screen.
                if (view.getId() == R.id.mine_dynamic_more) {
                    MineDynamicBean.DataBean mineDynamicBean = (MineDynamicBean.DataBean) adapter.getData().get(position);
                    showDataSelect("" + mineDynamicBean.getId());
                }

            }
        });
        // Inflated once here but attached to the adapter only after an empty or missing first
        // page.
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_default_no_box_data_release, null);
        release_tv = emptyView.findViewById(R.id.release_tv);
        release_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeActivity.start(getActivity(), DynamicFragment.class);
            }
        });
    }


    /**
     * Builds a one-entry bottom menu with a cancel label; the single entry is the delete action,
     * so position 0 is the only selection that does anything.
     */
    private void showDataSelect(String dataId) {
        List list = new ArrayList<>();
        list.add("删除");
        new MenuDialog.Builder(getActivity())
                .setCancel("取消")
                .setGravity(Gravity.BOTTOM)
                .setList(list)
                .setListener(new MenuDialog.OnListener() {
                    @Override
                    public void onSelected(BaseDialog dialog, int position, Object o) {
                        if (position == 0) {
                            delDynamic(dataId);
                        }

                    }
                })
                .show();
    }

    private void delDynamic(String dataId) {

        // Deletes the item by id with type "bbs"; on success it shows the server's message and
        // reloads from page 1, so the removed row goes away and any pages loaded after the first
        // are dropped.
        EasyHttp.post(this)
                .api(new DelDynamicApi().setId(dataId).setType("bbs"))
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onSucceed(HttpData data) {
                        toast(data.getMessage());
                        page = 1;
                        getMineDynamic();

                    }
                });
    }

    @Override
    protected void initData() {
        // Initial load with page at 1.
        getMineDynamic();
        dynamic_box_smart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                getMineDynamic();
            }
        });
        // Refresh and load-more use separate listeners but feed the same request.
        dynamic_box_smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request; a failed request steps it back.
                page++;
                getMineDynamic();

            }
        });
    }

    private void getMineDynamic() {
        // Sends the user id from SpConfigUtils, 20 rows, type "video" and the current page, all as
        // strings.
        EasyHttp.post(this)
                .api(new MindDynaApi().setUser_id("" + SpConfigUtils.getUserId()).setList_rows("20").setType("video").setPage("" + page))
                .request(new HttpCallback<HttpData<MineDynamicBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<MineDynamicBean> data) {
                        if (null != data) {
                            if (null != data.getData()) {
                                // A null inner list is treated like an empty one.
                                if (null != data.getData().getData() && !data.getData().getData().isEmpty()) {
                                    // First page: finish the refresh and replace every row; later
                                    // pages: finish load-more and append, so page 2 lands after
                                    // the rows of page 1.
                                    if (page <= 1) {
                                        dynamic_box_smart.finishRefresh();
                                        mineVideoAdapter.setNewData(data.getData().getData());
                                    } else {
                                        dynamic_box_smart.finishLoadMore();
                                        mineVideoAdapter.addData(data.getData().getData());
                                    }
                                } else {
                                    // Empty first page: the adapter is reset to mList and given
                                    // the empty view; an empty later page only finishes load-more,
                                    // keeping page at its new value.
                                    if (page <= 1) {
                                        dynamic_box_smart.finishRefresh();
                                        mineVideoAdapter.setNewData(mList);
                                        mineVideoAdapter.setEmptyView(emptyView);
                                    } else {
                                        dynamic_box_smart.finishLoadMore();
                                    }
                                }
                            } else {
                                // A missing data object is handled the same way as an empty list.
                                if (page <= 1) {
                                    dynamic_box_smart.finishRefresh();
                                    mineVideoAdapter.setNewData(mList);
                                    mineVideoAdapter.setEmptyView(emptyView);
                                } else {
                                    dynamic_box_smart.finishLoadMore();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Only load-more failures are rolled back, e.g. a failed page 3 sets page
                        // to 2 so the next pull asks for 3 again; finishLoadMore(false) reports
                        // the load as unsuccessful.
                        if (page > 1) {
                            page--;
                            dynamic_box_smart.finishLoadMore(false);
                        }
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_box;
    }
}
