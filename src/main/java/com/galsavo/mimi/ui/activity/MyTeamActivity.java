/*
 * Shows the user's guild: its name and room turnover figures for the total, today, this week and
 * this month. The data comes from MyTeamApi when the screen opens and on each pull-to-refresh.
 * Members who are not the guild leader get a right title "退出公会", and clicking it posts OutTeamApi
 * and closes the screen on success. Load-more is turned off because the screen shows one record,
 * not a paged list.
 */
package com.galsavo.mimi.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppActivity;
import com.galsavo.mimi.http.api.MyTeamApi;
import com.galsavo.mimi.http.api.OutTeamApi;
import com.galsavo.mimi.http.model.HttpData;
import com.galsavo.mimi.other.OtherUtil;
import com.galsavo.mimi.ui.bean.MyTeamBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class MyTeamActivity extends AppActivity {
    private TextView team_name;
    private TextView team_total;
    private TextView guild_today_bill;
    private TextView guild_week_bill;
    private TextView guild_month_bill;
    private SmartRefreshLayout guile_info_smart;
    private TextView guild_total_bill;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_team;
    }

    @Override
    protected void initView() {
        team_name = findViewById(R.id.team_name);
        team_total = findViewById(R.id.team_total);
        guild_today_bill = findViewById(R.id.guild_today_bill);
        guild_week_bill = findViewById(R.id.guild_week_bill);
        guild_month_bill = findViewById(R.id.guild_month_bill);
        guile_info_smart = findViewById(R.id.guile_info_smart);
        guild_total_bill = findViewById(R.id.guild_total_bill);




        // A missing extra reads as 0, so only an explicit 1 marks the leader. The leader gets an
        // empty right title and everyone else gets the leave-guild label.
        int isGuilleader = getIntent().getIntExtra("is_guild_leader", 0);
        if (isGuilleader == 1) {
            setRightTitle("");
        } else {
            setRightTitle("退出公会");
        }
    }

    @Override
    protected void initData() {
        getMyTeam();
        // Only pull-to-refresh is used, and it reruns the same request.
        guile_info_smart.setEnableLoadMore(false);
        guile_info_smart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getMyTeam();
            }
        });
    }

    /**
     * Any right-title click leaves the guild at once; no confirmation step comes first.
     */
    @Override
    public void onRightClick(View view) {
        outTeam();
    }

    private void outTeam() {
        EasyHttp.post(this).api(new OutTeamApi()).request(new HttpCallback<HttpData>(this) {
            @Override
            public void onSucceed(HttpData data) {
                // Shows the server's message and then closes the screen.
                toast(data.getMessage());
                finish();
            }
        });
    }

    private void getMyTeam() {
        EasyHttp.post(this).api(new MyTeamApi())
                .request(new HttpCallback<HttpData<MyTeamBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<MyTeamBean> data) {
                        // The first request comes from initData, not from a pull, so finishRefresh
                        // runs only when a refresh is actually in progress.
                        if (guile_info_smart.isRefreshing()) {
                            guile_info_smart.finishRefresh();
                        }
                        // With no data, the views keep the text they had before.
                        if (data.getData() != null) {
                            // An is_build_roonm of 0 sets every figure to 0; any other value shows
                            // the server figures through OtherUtil.formatNum.
                            if (data.getData().getIs_build_roonm() == 0) {
                                team_total.setText("房间总流水：0");
                                // team_total and guild_total_bill always show the same room total
                                // flow text.
                                guild_total_bill.setText("房间总流水：0");
                                guild_today_bill.setText("0");
                                guild_week_bill.setText("0");
                                guild_month_bill.setText("0");
                            } else {
                                team_total.setText("房间总流水：" + OtherUtil.formatNum(data.getData().getRoom_total_flow()));
                                guild_total_bill.setText("房间总流水：" + OtherUtil.formatNum(data.getData().getRoom_total_flow()));
                                // The per-member flows are turned into strings before formatting,
                                // while the total is passed as the server returns it.
                                guild_today_bill.setText(OtherUtil.formatNum("" + data.getData().getRoom_today_member_flow()));
                                guild_week_bill.setText(OtherUtil.formatNum("" + data.getData().getRoom_week_member_flow()));
                                guild_month_bill.setText(OtherUtil.formatNum("" + data.getData().getRoom_month_member_flow()));
                            }
                            // The guild name is set in both branches.
                            team_name.setText(data.getData().getGuild_leader().getGuild_name());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // A failure stops the spinner and leaves the shown numbers unchanged.
                        if (guile_info_smart.isRefreshing()) {
                            guile_info_smart.finishRefresh();
                        }
                    }
                });
    }

}
