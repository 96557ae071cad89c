/*
 * Shows a ranking board for one room, fetched by a POST request keyed on the room id, a fixed
 * "wealth" type and a time window of day, week or total. start() carries the room id in the launch
 * intent, initView wires the views and an adapter over the shared mList, and initData reads the
 * room id and sends the first request. Tapping a window tab updates time, restyles the three tabs
 * and requests again. Each successful response puts its first three entries into the podium views
 * and the entries from the fourth on into the RecyclerView list.
 */
package com.galsavo.mimi.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.galsavo.mimi.R;
import com.galsavo.mimi.aop.CheckNet;
import com.galsavo.mimi.aop.Log;
import com.galsavo.mimi.app.AppActivity;
import com.galsavo.mimi.http.api.StarRankApi;
import com.galsavo.mimi.http.glide.GlideApp;
import com.galsavo.mimi.http.model.HttpData;
import com.galsavo.mimi.ui.adapter.StarRankAdapter;
import com.galsavo.mimi.ui.bean.StarRankBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The selected window in time and the rows in mList are shared state. getStarRank reads both each
 * time it runs, so changing either before a call changes what is requested or shown.
 */
public class StarRankActivity extends AppActivity {

    /**
     * The intent extra key used by start() when writing the room id and by initData when reading
     * it back. Both sides must use this constant for the id to arrive.
     */
    public static final String STAR_RANK_ROOM_ID = "roomId";

    /**
     * Builds the launch intent with the room id. FLAG_ACTIVITY_NEW_TASK is added when the context
     * is not an Activity, such as an application or service context, because Android needs a new
     * task to start an activity from outside an activity. A null roomId is stored in the extra
     * as-is.
     */
    @CheckNet
    @Log
    public static void start(Context context, String roomId) {
        Intent intent = new Intent(context, StarRankActivity.class);
        intent.putExtra(STAR_RANK_ROOM_ID, roomId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Holds the ranks from fourth place on. The top three go to the fixed podium views declared
     * below instead.
     */
    private RecyclerView star_rank_rv;
    /**
     * These are the three time-window tabs. onClick restyles all three on every tap so that only
     * one looks selected.
     */
    private TextView star_rank_day, star_rank_week, star_rank_total;
    /**
     * The podium containers are switched between VISIBLE and INVISIBLE by how many entries come
     * back. INVISIBLE keeps their space, so the podium layout does not shift when a slot is empty.
     */
    private LinearLayout star_rank_top2_ll, star_rank_top1_ll, star_rank_top3_ll;
    private ImageView star_rank_top3_user_icon, star_rank_top2_user_icon, star_rank_top1_user_icon;//需要加载图片
    private TextView star_rank_top1_username, star_rank_top2_username, star_rank_top3_username;
    private TextView star_rank_top2_number, star_rank_top1_number, star_rank_top3_number;//需要加载数字
    private TextView star_rank_top1_age, star_rank_top2_age, star_rank_top3_age;//加载年龄
    private ImageView star_rank_top2_sex, star_rank_top1_sex, star_rank_top3_sex;//加载性别

    /**
     * Bound to mList in initView. The same list instance is refilled and handed back through
     * setNewData on every response.
     */
    private StarRankAdapter starRankAdapter;

    /**
     * Adds nothing beyond the parent; view setup and the first request happen in initView and
     * initData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_star_rank;
    }

    /**
     * onSucceed clears mList and calls starRankAdapter without null checks, and both are created
     * here. This method must therefore have run before any response arrives.
     */
    @Override
    protected void initView() {
        star_rank_rv = findViewById(R.id.star_rank_rv);
        star_rank_day = findViewById(R.id.star_rank_day);
        star_rank_week = findViewById(R.id.star_rank_week);
        star_rank_total = findViewById(R.id.star_rank_total);
        star_rank_top2_ll = findViewById(R.id.star_rank_top2_ll);
        star_rank_top1_ll = findViewById(R.id.star_rank_top1_ll);
        star_rank_top3_ll = findViewById(R.id.star_rank_top3_ll);
        star_rank_top3_user_icon = findViewById(R.id.star_rank_top3_user_icon);
        star_rank_top2_user_icon = findViewById(R.id.star_rank_top2_user_icon);
        star_rank_top1_user_icon = findViewById(R.id.star_rank_top1_user_icon);
        star_rank_top1_username = findViewById(R.id.star_rank_top1_username);
        star_rank_top2_username = findViewById(R.id.star_rank_top2_username);
        star_rank_top3_username = findViewById(R.id.star_rank_top3_username);
        star_rank_top2_number = findViewById(R.id.star_rank_top2_number);
        star_rank_top1_number = findViewById(R.id.star_rank_top1_number);
        star_rank_top3_number = findViewById(R.id.star_rank_top3_number);
        star_rank_top1_age = findViewById(R.id.star_rank_top1_age);
        star_rank_top2_age = findViewById(R.id.star_rank_top2_age);
        star_rank_top3_age = findViewById(R.id.star_rank_top3_age);
        star_rank_top2_sex = findViewById(R.id.star_rank_top2_sex);
        star_rank_top1_sex = findViewById(R.id.star_rank_top1_sex);
        star_rank_top3_sex = findViewById(R.id.star_rank_top3_sex);
        star_rank_rv.setLayoutManager(new LinearLayoutManager(this));
        // Created here rather than at its declaration. This same instance is passed to the adapter
        // now and again through setNewData, so later code should change its contents rather than
        // reassign it.
        mList = new ArrayList<>();
        starRankAdapter = new StarRankAdapter(R.layout.item_star_rank, mList);
        starRankAdapter.openLoadAnimation();
        star_rank_rv.setAdapter(starRankAdapter);
        // Routes taps on the three tab labels to onClick below. Other ids fall through the switch
        // with no effect.
        setOnClickListener(R.id.star_rank_total, R.id.star_rank_week, R.id.star_rank_day);
    }

    /**
     * Each case follows the same steps: set time, give the tapped tab white text on the white_15
     * background, give the other two #FCB1AF text on the gray background, then request again. For
     * example, tapping week sends time "week" with the unchanged type "wealth". Tapping the tab
     * that is already selected still sends a new request.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.star_rank_total:
                time = "total";
                star_rank_total.setTextColor(Color.WHITE);
                star_rank_week.setTextColor(Color.parseColor("#FCB1AF"));
                star_rank_total.setBackground(getResources().getDrawable(R.drawable.shape_white_15_bk));
                star_rank_week.setBackground(getResources().getDrawable(R.drawable.shape_gray_15_bk));
                star_rank_day.setTextColor(Color.parseColor("#FCB1AF"));
                star_rank_day.setBackground(getResources().getDrawable(R.drawable.shape_gray_15_bk));
                getStarRank();
                break;
            case R.id.star_rank_week:
                time = "week";
                star_rank_week.setTextColor(Color.WHITE);
                star_rank_total.setTextColor(Color.parseColor("#FCB1AF"));
                star_rank_day.setTextColor(Color.parseColor("#FCB1AF"));
                star_rank_week.setBackground(getResources().getDrawable(R.drawable.shape_white_15_bk));
                star_rank_total.setBackground(getResources().getDrawable(R.drawable.shape_gray_15_bk));
                star_rank_day.setBackground(getResources().getDrawable(R.drawable.shape_gray_15_bk));
                getStarRank();
                break;
            case R.id.star_rank_day:
                time = "day";
                star_rank_day.setTextColor(Color.WHITE);
                star_rank_total.setTextColor(Color.parseColor("#FCB1AF"));
                star_rank_week.setTextColor(Color.parseColor("#FCB1AF"));
                star_rank_day.setBackground(getResources().getDrawable(R.drawable.shape_white_15_bk));
                star_rank_total.setBackground(getResources().getDrawable(R.drawable.shape_gray_15_bk));
                star_rank_week.setBackground(getResources().getDrawable(R.drawable.shape_gray_15_bk));
                getStarRank();
                break;
        }
    }

    /**
     * Filled once in initData and sent with every request.
     */
    private String roomId;
    /**
     * Nothing in this class changes it, so every board requested here has the type "wealth".
     */
    private String type = "wealth";
    /**
     * The default "day" is what the first request in initData sends, before any tab is tapped.
     */
    private String time = "day";
    /**
     * Holds only the entries from index 3 on; the first three entries never enter this list.
     */
    private List<StarRankBean.DataBean> mList;

    /**
     * Reads the room id under the same key start() uses, then requests the board for the default
     * day window once.
     */
    @Override
    protected void initData() {
        roomId = getString(STAR_RANK_ROOM_ID);
        getStarRank();
    }

    /**
     * Builds StarRankApi from the current roomId, time and type, read at call time, so a tab
     * change followed by this call asks for the new window. Only onSucceed is overridden here. If
     * two tabs are tapped quickly, two requests are sent, and whichever success arrives last
     * decides what stays on screen, because each success clears and refills the board.
     */
    private void getStarRank() {
        EasyHttp.post(this)
                .api(new StarRankApi()
                        .setRoom_id(roomId)
                        .setTime(time)
                        .setType(type))
                .request(new HttpCallback<HttpData<StarRankBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<StarRankBean> result) {
                        // When the wrapper holds no data, nothing is touched, so the previous list
                        // and podium stay on screen.
                        if (result.getData() != null) {
                            // 切换榜单时先清空上一次的列表
                            mList.clear();
                            // Passes the emptied list to the adapter at once. If the new board has
                            // three or fewer entries, the list then shows no rows left over from
                            // the previous board.
                            starRankAdapter.setNewData(mList);
                            // getData().getData() is the ranked list, with index 0 as first place.
                            // An empty list goes to the last branch, which hides all three podium
                            // slots.
                            if (!result.getData().getData().isEmpty()) {
                                int size = result.getData().getData().size();
                                // The entries are split by count. More than three fills all three
                                // slots and the list. One, two or exactly three are handled below
                                // and leave the list empty. For example, with 5 entries, indexes 0
                                // to 2 go on the podium and indexes 3 and 4 become list rows 0 and
                                // 1.
                                if (size > 3) {
                                    star_rank_top1_ll.setVisibility(View.VISIBLE);
                                    star_rank_top2_ll.setVisibility(View.VISIBLE);
                                    star_rank_top3_ll.setVisibility(View.VISIBLE);
                                    // Starts at 3 to skip the podium entries, so row 0 of the list
                                    // is fourth place.
                                    for (int i = 3; i < result.getData().getData().size(); i++) {
                                        mList.add(result.getData().getData().get(i));
                                    }
                                    starRankAdapter.setNewData(mList);
                                    // Avatars load circle-cropped through Glide bound to this
                                    // activity, which ties each load to the activity's lifecycle.
                                    // Slot 1 takes index 0, slot 2 takes index 1 and slot 3 takes
                                    // index 2, in every branch.
                                    GlideApp.with(StarRankActivity.this)
                                            .load(result.getData().getData().get(0).getAvatar())
                                            .circleCrop()
                                            .into(star_rank_top1_user_icon);
                                    GlideApp.with(StarRankActivity.this)
                                            .load(result.getData().getData().get(1).getAvatar())
                                            .circleCrop()
                                            .into(star_rank_top2_user_icon);
                                    GlideApp.with(StarRankActivity.this)
                                            .load(result.getData().getData().get(2).getAvatar())
                                            .circleCrop()
                                            .into(star_rank_top3_user_icon);
                                    star_rank_top1_username.setText(result.getData().getData().get(0).getNickname());
                                    star_rank_top2_username.setText(result.getData().getData().get(1).getNickname());
                                    star_rank_top3_username.setText(result.getData().getData().get(2).getNickname());
                                    // The number views show getTotal() of the entry in the
                                    // matching place.
                                    star_rank_top1_number.setText(result.getData().getData().get(0).getTotal());
                                    star_rank_top2_number.setText(result.getData().getData().get(1).getTotal());
                                    star_rank_top3_number.setText(result.getData().getData().get(2).getTotal());
                                    // A gender of 0 shows the i_men icon. Any other value,
                                    // including codes outside 0 and 1, shows i_women. The same
                                    // rule repeats for every slot below.
                                    if (result.getData().getData().get(0).getGender() == 0) {
                                        star_rank_top1_sex.setImageResource(R.mipmap.i_men);
                                    } else {
                                        star_rank_top1_sex.setImageResource(R.mipmap.i_women);
                                    }
                                    if (result.getData().getData().get(1).getGender() == 0) {
                                        star_rank_top2_sex.setImageResource(R.mipmap.i_men);
                                    } else {
                                        star_rank_top2_sex.setImageResource(R.mipmap.i_women);
                                    }
                                    if (result.getData().getData().get(2).getGender() == 0) {
                                        star_rank_top3_sex.setImageResource(R.mipmap.i_men);
                                    } else {
                                        star_rank_top3_sex.setImageResource(R.mipmap.i_women);
                                    }
                                } else if (result.getData().getData().size() > 0) {
                                    // With one entry, only the first slot is shown. Slots 2 and 3
                                    // are made INVISIBLE, and their text and images from an
                                    // earlier board are left in place, only hidden.
                                    if (result.getData().getData().size() == 1) {
                                        star_rank_top1_ll.setVisibility(View.VISIBLE);
                                        star_rank_top2_ll.setVisibility(View.INVISIBLE);
                                        star_rank_top3_ll.setVisibility(View.INVISIBLE);
                                        GlideApp.with(StarRankActivity.this)
                                                .load(result.getData().getData().get(0).getAvatar())
                                                .circleCrop()
                                                .into(star_rank_top1_user_icon);
                                        star_rank_top1_username.setText(result.getData().getData().get(0).getNickname());
                                        star_rank_top1_number.setText(result.getData().getData().get(0).getTotal());
                                        if (result.getData().getData().get(0).getGender() == 0) {
                                            star_rank_top1_sex.setImageResource(R.mipmap.i_men);
                                        } else {
                                            star_rank_top1_sex.setImageResource(R.mipmap.i_women);
                                        }
                                    } else if (result.getData().getData().size() == 2) {
                                        star_rank_top1_ll.setVisibility(View.VISIBLE);
                                        star_rank_top2_ll.setVisibility(View.VISIBLE);
                                        star_rank_top3_ll.setVisibility(View.INVISIBLE);
                                        GlideApp.with(StarRankActivity.this)
                                                .load(result.getData().getData().get(0).getAvatar())
                                                .circleCrop()
                                                .into(star_rank_top1_user_icon);
                                        GlideApp.with(StarRankActivity.this)
                                                .load(result.getData().getData().get(1).getAvatar())
                                                .circleCrop()
                                                .into(star_rank_top2_user_icon);
                                        star_rank_top1_username.setText(result.getData().getData().get(0).getNickname());
                                        star_rank_top2_username.setText(result.getData().getData().get(1).getNickname());
                                        star_rank_top1_number.setText(result.getData().getData().get(0).getTotal());
                                        star_rank_top2_number.setText(result.getData().getData().get(1).getTotal());
                                        if (result.getData().getData().get(0).getGender() == 0) {
                                            star_rank_top1_sex.setImageResource(R.mipmap.i_men);
                                        } else {
                                            star_rank_top1_sex.setImageResource(R.mipmap.i_women);
                                        }
                                        if (result.getData().getData().get(1).getGender() == 0) {
                                            star_rank_top2_sex.setImageResource(R.mipmap.i_men);
                                        } else {
                                            star_rank_top2_sex.setImageResource(R.mipmap.i_women);
                                        }
                                    } else {
                                        star_rank_top1_ll.setVisibility(View.VISIBLE);
                                        star_rank_top2_ll.setVisibility(View.VISIBLE);
                                        star_rank_top3_ll.setVisibility(View.VISIBLE);
                                        GlideApp.with(StarRankActivity.this)
                                                .load(result.getData().getData().get(0).getAvatar())
                                                .circleCrop()
                                                .into(star_rank_top1_user_icon);
                                        GlideApp.with(StarRankActivity.this)
                                                .load(result.getData().getData().get(1).getAvatar())
                                                .circleCrop()
                                                .into(star_rank_top2_user_icon);
                                        GlideApp.with(StarRankActivity.this)
                                                .load(result.getData().getData().get(2).getAvatar())
                                                .circleCrop()
                                                .into(star_rank_top3_user_icon);
                                        star_rank_top1_username.setText(result.getData().getData().get(0).getNickname());
                                        star_rank_top2_username.setText(result.getData().getData().get(1).getNickname());
                                        star_rank_top3_username.setText(result.getData().getData().get(2).getNickname());
                                        star_rank_top1_number.setText(result.getData().getData().get(0).getTotal());
                                        star_rank_top2_number.setText(result.getData().getData().get(1).getTotal());
                                        star_rank_top3_number.setText(result.getData().getData().get(2).getTotal());
                                        if (result.getData().getData().get(0).getGender() == 0) {
                                            star_rank_top1_sex.setImageResource(R.mipmap.i_men);
                                        } else {
                                            star_rank_top1_sex.setImageResource(R.mipmap.i_women);
                                        }
                                        if (result.getData().getData().get(1).getGender() == 0) {
                                            star_rank_top2_sex.setImageResource(R.mipmap.i_men);
                                        } else {
                                            star_rank_top2_sex.setImageResource(R.mipmap.i_women);
                                        }
                                        if (result.getData().getData().get(2).getGender() == 0) {
                                            star_rank_top3_sex.setImageResource(R.mipmap.i_men);
                                        } else {
                                            star_rank_top3_sex.setImageResource(R.mipmap.i_women);
                                        }
                                    }
                                }
                            } else {
                                // With an empty board, all three slots are hidden. The list was
                                // already cleared above, so nothing from the previous board stays
                                // visible.
                                star_rank_top1_ll.setVisibility(View.INVISIBLE);
                                star_rank_top2_ll.setVisibility(View.INVISIBLE);
                                star_rank_top3_ll.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                });
    }
}
