/*
 * Lists the posts of the user id saved in SpConfigUtils, 20 at a time in a vertical list, opens a
 * post's details on tap, and offers deletion from a bottom menu behind each item's more button.
 * The first load, pull-to-refresh, load-more and a finished delete all set page and then call
 * getMineDynamic. Its callback replaces the list for page 1 and appends for later pages. On
 * failure it steps page back, so the failed page is requested again next time.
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
import com.galsavo.mimi.ui.activity.DynamicDetailsActivity;
import com.galsavo.mimi.ui.adapter.MineDynamicAdapter;
import com.galsavo.mimi.ui.bean.MineDynamicBean;
import com.galsavo.mimi.ui.dialog.MenuDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class DynamicBoxFragment extends AppFragment<AppActivity> {
    private RecyclerView dynamic_box_rv;
    private SmartRefreshLayout dynamic_box_smart;
    private MineDynamicAdapter mineDynamicAdapter;
    private List<MineDynamicBean.DataBean> mList;
    /**
     * 1-based page for getMineDynamic; reset to 1 on refresh and after a delete, raised by one per
     * load-more and lowered again if that load fails.
     */
    private int page = 1;
    private TextView release_tv;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dynamic_box;
    }

    /**
     * Shown by the adapter when page 1 yields no items; inflated once in initView.
     */
    private View emptyView;

    @Override
    protected void initView() {
        dynamic_box_smart = findViewById(R.id.dynamic_box_smart);
        dynamic_box_rv = findViewById(R.id.dynamic_box_rv);
        dynamic_box_rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mList = new ArrayList<>();
        // The adapter starts on the empty mList; the first non-empty page-1 response replaces it.
        mineDynamicAdapter = new MineDynamicAdapter(R.layout.item_mine_dynamic, mList);
        mineDynamicAdapter.openLoadAnimation();
        dynamic_box_rv.setAdapter(mineDynamicAdapter);
        mineDynamicAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                switch (view.getId()) {
                    case R.id.mine_dynamic_more:
                        // Cast from the adapter's current data at the tapped position; only its id
                        // is passed on, as a string.
                        MineDynamicBean.DataBean dataBean = (MineDynamicBean.DataBean) adapter.getData().get(position);
                        showDataSelect(dataBean.getId() + "");
                        break;
                    default:
                        break;
                }
            }
        });
        mineDynamicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Opens the tapped post's details with type "bbs", its verify flag, the fixed
                // value 1 and the account from SpConfigUtils.getHxAccount().
                DynamicDetailsActivity.start(getContext(), mineDynamicAdapter.getItem(position).getId(), "bbs", mineDynamicAdapter.getItem(position).getIs_verify(), 1, SpConfigUtils.getHxAccount());
            }
        });
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_default_no_data, null);
    }

    /**
     * Builds a bottom menu with one entry, 删除 (delete), plus a 取消 (cancel) button; choosing
     * position 0, the only entry, deletes the post with this id.
     */
    private void showDataSelect(String id) {
        List<String> list = new ArrayList<>();
        list.add("删除");
        new MenuDialog.Builder(getActivity())
                .setGravity(Gravity.BOTTOM)
                .setCancel("取消")
                .setList(list)
                .setListener(new MenuDialog.OnListener() {
                    @Override
                    public void onSelected(BaseDialog dialog, int position, Object object) {
                        if (position == 0) {
                            delDynamic(id);
                        }
                    }


                }).show();
    }

    private void delDynamic(String id) {
        EasyHttp.post(this)
                .api(new DelDynamicApi().setId(id).setType("bbs"))
                .request(new HttpCallback<HttpData>(this) {

                    @Override
                    public void onSucceed(HttpData data) {
                        // After the server answers, its message is toasted and the list reloads
                        // from page 1, so the page-1 replace drops the removed post.
                        toast(data.getMessage());
                        page = 1;
                        getMineDynamic();
                    }
                });
    }


    @Override
    protected void initData() {
        // Loads page 1 once here, before the refresh and load-more listeners are set; page starts
        // at 1.
        getMineDynamic();
        dynamic_box_smart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                getMineDynamic();
            }
        });
        dynamic_box_smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // For example, after page 2 this asks for page 3; if that fails, onFail sets page
                // back to 2.
                page = page + 1;
                getMineDynamic();
            }
        });
    }

    private void getMineDynamic() {
        EasyHttp.post(this)
                .api(new MindDynaApi().setUser_id(SpConfigUtils.getUserId() + "").setList_rows("20").setPage(page + ""))
                .request(new HttpCallback<HttpData<MineDynamicBean>>(this) {

                    @Override
                    public void onSucceed(HttpData<MineDynamicBean> data) {
                        if (data != null) {
                            if (data.getData() != null) {
                                // A null list and an empty list both count as no items here.
                                if (null != data.getData().getData() && !data.getData().getData().isEmpty()) {
                                    if (page <= 1) {
                                        dynamic_box_smart.finishRefresh();
                                        mineDynamicAdapter.setNewData(data.getData().getData());
                                    } else {
                                        dynamic_box_smart.finishLoadMore();
                                        mineDynamicAdapter.addData(data.getData().getData());
                                    }
                                } else {
                                    // No items on page 1 shows mList with the empty view; on a
                                    // later page it only ends the load-more, keeping earlier items
                                    // shown.
                                    if (page <= 1) {
                                        dynamic_box_smart.finishRefresh();
                                        mineDynamicAdapter.setNewData(mList);
                                        mineDynamicAdapter.setEmptyView(emptyView);
                                    } else {
                                        dynamic_box_smart.finishLoadMore();
                                    }
                                }
                            } else {
                                // A null data object is handled the same way as an empty list.
                                if (page <= 1) {
                                    dynamic_box_smart.finishRefresh();
                                    mineDynamicAdapter.setNewData(mList);
                                    mineDynamicAdapter.setEmptyView(emptyView);
                                } else {
                                    dynamic_box_smart.finishLoadMore();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Undoes the load-more increment so the next load-more retries the same
                        // page; a failed page 3 leaves page at 2. Passing false ends the refresh
                        // or load-more as failed.
                        if (page > 1) {
                            page--;
                            dynamic_box_smart.finishLoadMore(false);
                        } else {
                            dynamic_box_smart.finishRefresh(false);
                        }
                    }
                });
    }
}
