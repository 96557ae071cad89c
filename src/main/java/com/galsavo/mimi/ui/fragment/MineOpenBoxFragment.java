/*
 * Shows a paged list of users from MineOpenBoxListApi, fetched 20 rows at a time, with
 * pull-to-refresh and load-more. The page field is shared by the refresh, load-more and resume
 * paths: each one sets it and then calls getMineOpenList. That call's callback either replaces the
 * list for page 1 or appends rows for later pages, and on a failed load-more it steps page back so
 * the same page is retried. Tapping a row opens a profile, and a row's child views open a
 * complaint menu or a chat. An empty first page shows a view that links to the box screen.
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
import com.hjq.http.request.PostRequest;
import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppFragment;
import com.galsavo.mimi.http.api.MineOpenBoxListApi;
import com.galsavo.mimi.http.model.HttpData;
import com.galsavo.mimi.ui.activity.ChatActivity;
import com.galsavo.mimi.ui.activity.FeedbackActivity;
import com.galsavo.mimi.ui.activity.HomeActivity;
import com.galsavo.mimi.ui.activity.MineBoxActivity;
import com.galsavo.mimi.ui.activity.PersonalCenterActivity;
import com.galsavo.mimi.ui.adapter.MineOpenBoxAdapter;
import com.galsavo.mimi.ui.bean.MineOpenListBean;
import com.galsavo.mimi.ui.dialog.MenuDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MineOpenBoxFragment extends AppFragment<MineBoxActivity> {
    private RecyclerView mine_open_box_rv;
    private MineOpenBoxAdapter mineOpenBoxAdapter;
    private SmartRefreshLayout mine_open_smart;
    /**
     * 1-based number of the last requested page; a value of 1 means the next response replaces the
     * list instead of appending to it.
     */
    private int page = 1;
    /**
     * Initial adapter data; this fragment never adds rows to it directly, so passing it back to
     * the adapter displays an empty list.
     */
    private List<MineOpenListBean.DataBean> mList;
    private TextView goOpenTv;
    private View emptyView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine_open;
    }

    @Override
    protected void initView() {
        mine_open_box_rv = findViewById(R.id.mine_open_box_rv);
        mine_open_smart = findViewById(R.id.mine_open_smart);
        mList = new ArrayList<>();
        mine_open_box_rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mineOpenBoxAdapter = new MineOpenBoxAdapter(R.layout.item_mine_open_box,mList);
        mineOpenBoxAdapter.openLoadAnimation();
        mine_open_box_rv.setAdapter(mineOpenBoxAdapter);
        mineOpenBoxAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

               // A row tap opens the profile with the row's user id, a fixed value of 1 and the
               // row's from field.
               MineOpenListBean.DataBean dataBean= (MineOpenListBean.DataBean) adapter.getData().get(position);
                PersonalCenterActivity.start(getContext(),dataBean.getUser_id(),1,dataBean.getFrom());
            }
        });
        mineOpenBoxAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                MineOpenListBean.DataBean dataBean= (MineOpenListBean.DataBean) adapter.getData().get(position);
                // The mine_open_box_iv view opens the complaint menu for the user id, while the
                // chat view starts a chat with chat type 1, using the easemob username as the id
                // and the nickname as the title.
                switch (view.getId()){
                    case R.id.mine_open_box_iv:
                       showDataSelect(dataBean.getUser_id()+"");
                        break;
                    case R.id.mine_open_any_goto_chat:
                        ChatActivity.actionStart(getActivity(),dataBean.getEasemob_username(),1,dataBean.getNickname());
                        break;
                }
            }
        });
        // Inflated once and reused as the empty view; its button opens the home screen on
        // BlindBoxFragment.
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.box_layout_default_no_box_data, null);
        goOpenTv = emptyView.findViewById(R.id.tv_go_open_box);
        goOpenTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeActivity.start(getActivity(), BlindBoxFragment.class);
            }
        });
    }
    private void showDataSelect(String id){
        // The menu holds a single entry, so only position 0 opens the feedback screen, which
        // receives the user id and the type "user".
        List<String> list = new ArrayList<>();
        list.add("投诉ta");
        new MenuDialog.Builder(getActivity())
                .setGravity(Gravity.BOTTOM)
                .setCancel("取消")
                // 设置数据
                .setList(list)
                // 设置监听器
                .setListener(new MenuDialog.OnListener() {
                    @Override
                    public void onSelected(BaseDialog dialog, int position, Object object) {
                      if (position==0){
                          FeedbackActivity.start(getContext(),id,"user","举报用户");
                      }
                    }
                    
                })
                .show();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 on every resume, so pages already loaded are not appended again.
        page = 1;
        getMineOpenList();
    }

    @Override
    protected void initData() {
        mine_open_smart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh restarts at the first page so that the response replaces the list.
                page=1;
                getMineOpenList();
            }
        });
        mine_open_smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advances page before the request; on failure onFail steps it back, so a failed
                // load of page 3 leaves page at 2 and the next load-more asks for page 3 again.
                page++;
                getMineOpenList();
            }
        });
    }

    private void getMineOpenList() {
        MineOpenBoxListApi api = new MineOpenBoxListApi();
        // The page number and row count are sent as strings; every page asks for 20 rows.
        api.setPage(page+"");
        api.setList_rows("20");
        EasyHttp.post(this)
                .api(api)
                .request(new HttpCallback<HttpData<MineOpenListBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<MineOpenListBean> result) {
                        if (result != null) {
                            if (result.getData() != null) {
                                if (!result.getData().getData().isEmpty()) {
                                    // A non-empty page 1 replaces all rows, while a later page is
                                    // appended to the rows already shown; each branch finishes
                                    // only the gesture that matches its page.
                                    if (page <= 1) {
                                        mine_open_smart.finishRefresh();
                                        mineOpenBoxAdapter.setNewData(result.getData().getData());
                                    } else {
                                        mine_open_smart.finishLoadMore();
                                        mineOpenBoxAdapter.addData(result.getData().getData());
                                    }
                                } else {
                                    // An empty page 1 clears the list and shows the empty view; an
                                    // empty later page only ends load-more and leaves the existing
                                    // rows as they are.
                                    if (page <= 1) {
                                        mine_open_smart.finishRefresh();
                                        mineOpenBoxAdapter.setNewData(mList);
                                        mineOpenBoxAdapter.setEmptyView(emptyView);
                                    } else {
                                        mine_open_smart.finishLoadMore();
                                    }
                                }
                            } else {
                                // A missing data object is handled like an empty page.
                                if (page <= 1) {
                                    mineOpenBoxAdapter.setEmptyView(emptyView);
                                    mine_open_smart.finishRefresh();
                                    mineOpenBoxAdapter.setNewData(mList);
                                } else {
                                    mine_open_smart.finishLoadMore();
                                }
                            }
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // For page 1 the refresh is marked failed, and page stays at 1.
                        if (page <= 1) {
                            mine_open_smart.finishRefresh(false);
                        } else {
                            page--;
                            mine_open_smart.finishLoadMore(false);
                        }
                    }
                });
    }

}
