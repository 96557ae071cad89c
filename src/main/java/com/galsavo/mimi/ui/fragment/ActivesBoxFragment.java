/*
 * Shows the signed-in user's own activity posts in a paged list with pull-to-refresh and
 * load-more, and lets each post be deleted from a bottom menu. initView builds the list, the row
 * "more" click handler and an empty-state view whose button starts HomeActivity with
 * DynamicFragment. initData loads the first page and wires the refresh gestures. Every load goes
 * through getActivesList, which reads the shared page field to decide whether the response
 * replaces the list or is appended. A successful delete resets page to 1 and reloads.
 */
package com.galsavo.mimi.ui.fragment;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppActivity;
import com.galsavo.mimi.app.AppFragment;
import com.galsavo.mimi.http.api.ActivityDelApi;
import com.galsavo.mimi.http.api.MineActivesApi;
import com.galsavo.mimi.http.model.HttpData;
import com.galsavo.mimi.sp.SpConfigUtils;
import com.galsavo.mimi.ui.activity.HomeActivity;
import com.galsavo.mimi.ui.adapter.MineActivesAdapter;
import com.galsavo.mimi.ui.bean.MineActivesBean;
import com.galsavo.mimi.ui.dialog.MenuDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class ActivesBoxFragment extends AppFragment<AppActivity> {

    private RecyclerView actives_box_rv;
    private SmartRefreshLayout actives_box_smart;
    private MineActivesAdapter mineActivesAdapter;

    private List<MineActivesBean.DataBean> mList;
    private View emptyView;
    private TextView release_tv;
    /**
     * 1-based page number sent to the server. Refresh and delete set it to 1, load-more increments
     * it before requesting, and a failed load-more decrements it again.
     */
    private int page = 1;

    @Override
    protected void initView() {
        actives_box_rv = findViewById(R.id.actives_box_rv);
        actives_box_smart = findViewById(R.id.actives_box_smart);

        // mList starts empty and is handed to the adapter. Empty first-page responses later pass
        // it back to setNewData before the empty view is attached.
        mList = new ArrayList<>();
        actives_box_rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mineActivesAdapter = new MineActivesAdapter(R.layout.item_actives_list, mList);
        mineActivesAdapter.openLoadAnimation();

        actives_box_rv.setAdapter(mineActivesAdapter);

        // Only clicks on the actives_list_more child react. The row is read from the adapter's
        // current data at that position, and its id is passed to the menu as a string.
        mineActivesAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                if (id == R.id.actives_list_more) {
                    MineActivesBean.DataBean dataBean = (MineActivesBean.DataBean) adapter.getData().get(position);
                    showDataSelect("" + dataBean.getId());
                }
            }
        });

        // Inflated once without a parent and reused as the adapter's empty view whenever a
        // first-page load returns nothing.
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_default_no_box_data_release, null);
        release_tv = emptyView.findViewById(R.id.release_tv);
        release_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeActivity.start(getActivity(),DynamicFragment.class);
            }
        });
    }

    /**
     * The menu list holds a single entry plus a separate cancel button, so position 0 is the only
     * row that can be selected. That row calls delActives with the id captured here.
     */
    private void showDataSelect(String id) {
        List<String> data = new ArrayList<>();
        data.add("删除");

        new MenuDialog.Builder(getActivity())
                .setGravity(Gravity.BOTTOM)
                .setCancel("取消")
                .setList(data)
                .setListener(new MenuDialog.OnListener() {

                    @Override
                    public void onSelected(BaseDialog dialog, int position, Object object) {
                        if (position == 0) {
                            delActives(id);
                        }
                    }

                })
                .show();
    }

    /**
     * Posts a delete of type "activity" for this id. On success it shows the server's message and
     * reloads from page 1 so the removed row is gone. Failures are not overridden, so the base
     * HttpCallback handling applies.
     */
    private void delActives(String id) {
        EasyHttp.post(this)
                .api(new ActivityDelApi()
                        .setId(id)
                        .setType("activity"))
                .request(new HttpCallback<HttpData>(this) {
                    @Override
                    public void onSucceed(HttpData result) {
                        toast(result.getMessage());
                        page = 1;
                        getActivesList();
                    }
                });
    }

    @Override
    protected void initData() {
        // The first page loads at once. The listeners registered below only change page before
        // calling the same loader.
        getActivesList();

        actives_box_smart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getActivesList();
            }
        });

        actives_box_smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented before the request, so getActivesList asks for the next page. For
                // example, with page 1 loaded the request is for page 2.
                page++;
                getActivesList();
            }
        });
    }

    /**
     * Requests the current page, 20 rows at a time, for the user id stored in SpConfigUtils. On
     * success with rows, page 1 replaces the adapter data and ends the refresh animation, while a
     * later page appends and ends load-more. With empty or missing data, page 1 shows mList plus
     * the empty view, while a later page only ends load-more.
     */
    private void getActivesList() {
        EasyHttp.post(this)
                .api(new MineActivesApi()
                        .setPage(page + "")
                        .setList_rows("20")
                        .setUser_id(SpConfigUtils.getUserId() + ""))
                .request(new HttpCallback<HttpData<MineActivesBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<MineActivesBean> result) {
                        if (result != null) {

                            if (result.getData() != null) {
                                if (!result.getData().getData().isEmpty()) {
                                    if (page <= 1) {
                                        actives_box_smart.finishRefresh();
                                        mineActivesAdapter.setNewData(result.getData().getData());
                                    } else {
                                        actives_box_smart.finishLoadMore();
                                        mineActivesAdapter.addData(result.getData().getData());
                                    }
                                } else {
                                    if (page <= 1) {
                                        actives_box_smart.finishRefresh();
                                        mineActivesAdapter.setNewData(mList);
                                        mineActivesAdapter.setEmptyView(emptyView);
                                    } else {
                                        actives_box_smart.finishLoadMore();
                                    }
                                }
                            } else {
                                if (page <= 1) {
                                    actives_box_smart.finishRefresh();
                                    mineActivesAdapter.setNewData(mList);
                                    mineActivesAdapter.setEmptyView(emptyView);
                                } else {
                                    actives_box_smart.finishLoadMore();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // On failure, a first-page load only stops the refresh indicator. A later
                        // page is stepped back so the next load-more retries it: if page 3 fails,
                        // page becomes 2, and the next load-more asks for page 3 again.
                        if (page <= 1) {
                            actives_box_smart.finishRefresh();
                        } else {
                            page--;
                            actives_box_smart.finishLoadMore();
                        }
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_actives_box;
    }
}
