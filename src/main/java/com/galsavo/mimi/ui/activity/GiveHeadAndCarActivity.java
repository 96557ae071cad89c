/*
 * Lists users from a paged endpoint and lets the current user send a prop to one of them. The prop
 * id, days and name come from intent extras read in initView; tapping give_tv on a row posts a
 * StoreBuyApi request of type "send" for that row's user id, and on success sends a chat text
 * naming the prop to that row's easemob user and closes. initData loads page 1 and wires
 * pull-to-refresh and load-more, both of which go through getTalkSquare and the shared page field,
 * which is rolled back when a later page fails.
 */
package com.galsavo.mimi.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hyphenate.chat.EMMessage;
import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppActivity;
import com.galsavo.mimi.easeutil.EaseMessageUtil;
import com.galsavo.mimi.http.api.MineOpenBoxListApi;
import com.galsavo.mimi.http.api.StoreBuyApi;
import com.galsavo.mimi.http.model.HttpData;
import com.galsavo.mimi.ui.adapter.GiveHeadAndCarAdapter;
import com.galsavo.mimi.ui.bean.MineOpenListBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class GiveHeadAndCarActivity extends AppActivity {
    private SmartRefreshLayout give_smart;
    private RecyclerView give_rv;
    private   GiveHeadAndCarAdapter giveHeadAndCarAdapter;
    private View  emptyView;
    private List<MineOpenListBean.DataBean> mList;
    /**
     * Page number sent to the list request; 1 means the list is replaced rather than appended to.
     */
    private int page=1;
    private int propId = 0;
    /**
     * Overwritten in initView by the "days" extra before any request uses it.
     */
    private String days = "10";
    private String propName = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_give_head_and_car;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {

        give_rv = findViewById(R.id.give_rv);
        give_smart = findViewById(R.id.give_smart);
        give_rv.setLayoutManager(new LinearLayoutManager(this));
        mList = new ArrayList<>();
        giveHeadAndCarAdapter = new GiveHeadAndCarAdapter(R.layout.item_give_car_and_head, mList);
        giveHeadAndCarAdapter.openLoadAnimation();
        give_rv.setAdapter(giveHeadAndCarAdapter);
        // Falls back to prop id 0 when the extra is missing.
        propId = getInt("propId", 0);
        days =getString("days");
        propName =getString("propName");
        giveHeadAndCarAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The row's bean gives both the receiver's user id for the purchase and the
                // easemob username for the chat message.
                MineOpenListBean.DataBean dataBean = (MineOpenListBean.DataBean) adapter.getData().get(position);
                if (view.getId() == R.id.give_tv){
                    getPropstoreBuy(propId, days, "send","",dataBean.getUser_id()+"",dataBean.getEasemob_username());
                }
            }
        });

        //默认布局
        emptyView = LayoutInflater.from(this).inflate(R.layout.give_layout_default_no_box_data, null);
    }

    private void getPropstoreBuy(int propId, String days, String type, String pay_type,String receiveUserId,String receiveEasemobId) {
        EasyHttp.post(GiveHeadAndCarActivity.this)
                .api(new StoreBuyApi()
                        .setProp_id(propId + "")
                        .setDays(days)
                        .setReceive_userid(receiveUserId)
                        .setType(type))
                .request(new HttpCallback<HttpData>(GiveHeadAndCarActivity.this) {
                    @Override
                    public void onSucceed(HttpData data) {
                        toast(data.getMessage());
                        // The chat text names the prop from the "propName" extra.
                        String msgTxt = "我送给你一个"+propName+"，快去背包看看吧！";
                        EMMessage message = EMMessage.createTxtSendMessage(msgTxt, receiveEasemobId);
                        message.setIsNeedGroupAck(false);
                        EaseMessageUtil.sendHxTextMsg(msgTxt, receiveEasemobId);
                        finish();
                    }
                });
    }

    @Override
    protected void initData() {
        getTalkSquare();
        give_smart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh starts again from page 1 and clears the list before the reload arrives.
                page = 1;
                mList = new ArrayList<>();
                giveHeadAndCarAdapter.setNewData(mList);
                getTalkSquare();
            }
        });
        give_smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Page is advanced before the request; onFail steps it back so a failed load-more
                // can be retried.
                page += 1;
                getTalkSquare();
            }
        });
    }

    /**
     * 背包列表
     */
    private void getTalkSquare() {
        // Requests 50 rows per page.
        EasyHttp.post(GiveHeadAndCarActivity.this)
                .api(new MineOpenBoxListApi()
                        .setPage(String.valueOf(page))
                        .setList_rows("50"))
                .request(new HttpCallback<HttpData<MineOpenListBean>>(GiveHeadAndCarActivity.this) {
                    @Override
                    public void onSucceed(HttpData<MineOpenListBean> data) {
                        // A response without data leaves the list and page unchanged.
                        if (data == null || data.getData() == null){
                            return;
                        }

                        // Four cases: a non-empty first page replaces the list, a non-empty later
                        // page is appended, an empty first page clears the list and shows
                        // emptyView, and an empty later page only ends the load-more.
                        if (!data.getData().getData().isEmpty()) {
                            if (page <= 1) {
                                give_smart.finishRefresh();
                                giveHeadAndCarAdapter.setNewData(data.getData().getData());
                            } else {
                                give_smart.finishLoadMore();
                                giveHeadAndCarAdapter.addData(data.getData().getData());
                            }
                        } else {
                            if (page <= 1) {
                                give_smart.finishRefresh();
                                giveHeadAndCarAdapter.setNewData(data.getData().getData());
                                giveHeadAndCarAdapter.setEmptyView(emptyView);
                            } else {
                                give_smart.finishLoadMore();
                            }

                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Only load-more failures are rolled back, e.g. a failed page 3 resets
                        // page to 2 so the next load-more asks for 3 again; finishLoadMore(false)
                        // ends the indicator as unsuccessful.
                        if (page > 1) {
                            page -= 1;
                            give_smart.finishLoadMore(false);
                        }
                    }
                });
    }
}
