/*
 * Pages through the user's invited team members, thirty at a time, with pull-to-refresh and
 * load-more. pageNum is the shared state: refresh resets it to 1, load-more increments it before
 * requesting, and a failed load-more decrements it again. A first-page response replaces the list
 * and shows an empty view when it has no rows, while later pages append. Tapping a member opens
 * SoubrettleInviteSYActivity with that member's id, unique id, nickname and avatar as extras.
 */
package com.galsavo.mimi.ui.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppActivity;
import com.galsavo.mimi.http.api.UserInviteMemberApi;
import com.galsavo.mimi.http.model.HttpData;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class SoubretteTeamActivity extends AppActivity {

    private RecyclerView rvSoubretteTeam;
    private NewSoubretteTeamAdapter mSoubretteTeamAdapter;
    private List<UserInviteMemberApi.Bean.DataDTO> mList;
    private SmartRefreshLayout mSmSoubretteTeam;
    private View mEmptyView;

    private int pageNum = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_soubrette_team;
    }

    @Override
    protected void initView() {
        // Inflated once with no parent and attached to the adapter only when the first page comes
        // back empty.
        mEmptyView = LayoutInflater.from(this).inflate(R.layout.layout_default_no_data, null);
        rvSoubretteTeam = findViewById(R.id.rv_soubrette_team);
        rvSoubretteTeam.setLayoutManager(new LinearLayoutManager(this));
        mSmSoubretteTeam = findViewById(R.id.sm_soubrette_team);
        mList = new ArrayList<>();
        mSoubretteTeamAdapter = new NewSoubretteTeamAdapter(mList);
        rvSoubretteTeam.setAdapter(mSoubretteTeamAdapter);

        // Reads the row from the adapter's current data, because setNewData hands each first-page
        // response to the adapter in place of mList.
        mSoubretteTeamAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(SoubretteTeamActivity.this, SoubrettleInviteSYActivity.class);
                // Concatenating with "" turns the id values into String extras.
                intent.putExtra("userid", "" + mSoubretteTeamAdapter.getData().get(position).getId());
                intent.putExtra("unique_id", "" + mSoubretteTeamAdapter.getData().get(position).getUnique_id());
                intent.putExtra("username", mSoubretteTeamAdapter.getData().get(position).getNickname());
                intent.putExtra("usericon", mSoubretteTeamAdapter.getData().get(position).getAvatar());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        // The first page is requested with pageNum at its initial value of 1 before the refresh
        // listener is attached.
        getUserInviteMember();
        mSmSoubretteTeam.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented before the request so that it asks for the next page; onFail undoes
                // this if the request fails.
                pageNum++;
                getUserInviteMember();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNum = 1;
                getUserInviteMember();
            }
        });
    }

    private void getUserInviteMember() {
        EasyHttp.post(this)
                .api(new UserInviteMemberApi().setPage(pageNum + "").setList_rows("30"))
                .request(new HttpCallback<HttpData<UserInviteMemberApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<UserInviteMemberApi.Bean> data) {
                        // pageNum tells which spinner to stop: 1 means an initial load or a
                        // refresh, and anything higher means a load-more.
                        if (pageNum <= 1) {
                            mSmSoubretteTeam.finishRefresh();
                        } else {
                            mSmSoubretteTeam.finishLoadMore();
                        }
                        if (data != null) {
                            // An empty or null page on page 1 clears the list and shows the empty
                            // view; on a later page nothing is appended. For example, with 45
                            // members, page 1 gives 30 rows, page 2 adds 15, and page 3 returns
                            // none and leaves 45.
                            if (data.getData().getData() == null || data.getData().getData().isEmpty()) {
                                if (pageNum <= 1) {
                                    mSoubretteTeamAdapter.setNewData(data.getData().getData());
                                    mSoubretteTeamAdapter.setEmptyView(mEmptyView);
                                }
                            } else {
                                if (pageNum <= 1) {
                                    mSoubretteTeamAdapter.setNewData(data.getData().getData());
                                } else {
                                    mSoubretteTeamAdapter.addData(data.getData().getData());
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // A failed load-more rolls pageNum back so the next pull asks for the same
                        // page again; a failed first page simply stays at 1.
                        if (pageNum <= 1) {
                            mSmSoubretteTeam.finishRefresh();
                        } else {
                            mSmSoubretteTeam.finishLoadMore();
                            pageNum--;
                        }
                    }
                });
    }
}
