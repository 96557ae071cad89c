/*
 * Shows the signed-in user's own posts or own activities in one pull-to-refresh list, chosen by
 * the "type" extra that start puts in the Intent. start runs through LogAspect, whose around
 * advice gets a closure over startBody, and startBody builds and launches the Intent. initView
 * sets refresh to load(1) and load-more to load(mPage + 1). analogData sets exactly one of the two
 * adapters, and load picks its request by which adapter field is non-null. loaded stops both
 * spinners and moves mPage forward, and delete removes an activity and reloads page 1.
 */
package com.galsavo.mimi.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galsavo.mimi.R;
import com.galsavo.mimi.aop.Log;
import com.galsavo.mimi.aop.LogAspect;
import com.galsavo.mimi.app.AppActivity;
import com.galsavo.mimi.http.api.ActivityDelApi;
import com.galsavo.mimi.http.api.DynamicListApi;
import com.galsavo.mimi.http.api.MindDynaApi;
import com.galsavo.mimi.http.api.MineActivesApi;
import com.galsavo.mimi.http.model.HttpData;
import com.galsavo.mimi.sp.SpConfigUtils;
import com.galsavo.mimi.ui.adapter.DynamicListAdapter;
import com.galsavo.mimi.ui.adapter.MineActivesAdapter;
import com.galsavo.mimi.ui.bean.MineActivesBean;
import com.galsavo.mimi.ui.dialog.MenuDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 我的动态
 */
public class MyActivitiesActivity extends AppActivity {

    /**
     * The same key is read back in analogData to choose between the two lists.
     */
    private static final String INTENT_KEY_TYPE = "type";

    private static Annotation logAnnotation;
    /**
     * Static description of start's execution, built once; each call to start makes its runtime
     * join point from it.
     */
    private static JoinPoint.StaticPart startPart = null;

    private SmartRefreshLayout rlMyActivitiesRefresh;
    private RecyclerView rvMyActivitiesList;
    private DynamicListAdapter mDynamicListAdapter;
    private MineActivesAdapter mActivesAdapter;
    private int mPage = 1;

    static {
        initJoinPoints();
    }

    /**
     * startPart stays null until this runs; the static block runs it when the class loads, so it
     * is ready before start can be called.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("MyActivitiesActivity.java", MyActivitiesActivity.class);
        startPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "start", "com.galsavo.mimi.ui.activity.MyActivitiesActivity",
                        "android.content.Context:java.lang.String", "context:type", "", "void"), 32);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_activities;
    }

    @Log
    public static void start(Context context, String type) {
        // routes the call through LogAspect before running the body
        try {
            // There is no this or target to capture because start is static, so both are null and
            // only the two arguments are recorded.
            JoinPoint point = Factory.makeJP(startPart, null, null, context, type);
            LogAspect aspect = LogAspect.aspectOf();
            // The arguments and the join point are packed in the order startBody takes them.
            Object[] args = {context, type, point};
            ProceedingJoinPoint closurePoint = new MyActivitiesStartClosure(args).linkClosureAndJoinPoint(65536);
            Annotation annotation = logAnnotation;
            if (annotation == null) {
                // The first call finds start by its exact parameter types, so renaming start or
                // changing its parameters makes this lookup throw, and the catch below passes that
                // on.
                annotation = MyActivitiesActivity.class.getDeclaredMethod("start", Context.class, String.class)
                        .getAnnotation(Log.class);
                logAnnotation = annotation;
            }
            // LogAspect receives the closure and decides when the body in startBody runs.
            aspect.aroundJoinPoint(closurePoint, (Log) annotation);
        } catch (Throwable throwable) {
            // rethrow passes any Throwable up unchanged, checked ones included, instead of
            // wrapping it.
            throw rethrow(throwable);
        }
    }

    /**
     * Real body of start; it runs only when LogAspect proceeds with the closure.
     */
    static final void startBody(Context context, String type, JoinPoint point) {
        Intent intent = new Intent(context, MyActivitiesActivity.class);
        intent.putExtra(INTENT_KEY_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        rlMyActivitiesRefresh = findViewById(R.id.rl_my_activities_refresh);
        rvMyActivitiesList = findViewById(R.id.rv_my_activities_list);
        rvMyActivitiesList.setLayoutManager(new LinearLayoutManager(this));
        // Pull-to-refresh always restarts from page 1, and load-more asks for the page after the
        // last one that returned rows; for example, with mPage 2 it requests page 3.
        rlMyActivitiesRefresh.setOnRefreshListener(layout -> load(1));
        rlMyActivitiesRefresh.setOnLoadMoreListener(layout -> load(mPage + 1));
    }

    @Override
    protected void initData() {
        analogData();
    }

    private void analogData() {
        // Only the exact value "dynamic" selects the first title and my posts; any other type falls
        // back to the second and my activities.
        if (getString(INTENT_KEY_TYPE).equals("dynamic")) {
            setTitle("我的动态");
            mDynamicListAdapter = new DynamicListAdapter(this);
            rvMyActivitiesList.setAdapter(mDynamicListAdapter);
        } else {
            setTitle("我的活动");
            mActivesAdapter = new MineActivesAdapter(R.layout.item_actives_list, new ArrayList<>());
            // position is captured when the row's child view is clicked and used when a menu item
            // is picked; the menu holds one entry, so any pick deletes that row's id.
            mActivesAdapter.setOnItemChildClickListener((adapter, view, position) -> new MenuDialog.Builder(this)
                    .setGravity(Gravity.BOTTOM)
                    .setCancel("取消")
                    .setList(Collections.singletonList("删除"))
                    .setListener((dialog, index, item) -> delete(mActivesAdapter.getItem(position).getId()))
                    .show());
            // The adapter shows this view when the list has no rows, including after a page 1 that
            // returns nothing.
            mActivesAdapter.setEmptyView(getLayoutInflater().inflate(R.layout.layout_default_no_data, rvMyActivitiesList, false));
            rvMyActivitiesList.setAdapter(mActivesAdapter);
        }
        // The first load must come after an adapter is set, because load branches on which adapter
        // field is non-null.
        load(1);
    }

    /** Loads a page of my posts or activities: page 1 replaces the list, later pages append. */
    private void load(int page) {
        // The user id comes from stored config and is sent as a string, like the page number and
        // the fixed page size of 20.
        String userId = String.valueOf(SpConfigUtils.getUserId());
        // A non-null post adapter means the "dynamic" screen; otherwise analogData set the
        // activities adapter.
        if (mDynamicListAdapter != null) {
            EasyHttp.post(this)
                    .api(new MindDynaApi().setUser_id(userId).setList_rows("20").setPage(String.valueOf(page)))
                    .request(new HttpCallback<HttpData<DynamicListApi.Bean>>(this) {
                        @Override
                        public void onSucceed(HttpData<DynamicListApi.Bean> result) {
                            List<DynamicListApi.Bean.DynamicData> data = result.getData().getData();
                            if (page == 1) {
                                mDynamicListAdapter.setData(data);
                            } else {
                                mDynamicListAdapter.addData(data);
                            }
                            // Whether the page was empty is passed on so that mPage does not move
                            // past an empty page.
                            loaded(page, data.isEmpty());
                        }

                        @Override
                        public void onFail(Exception e) {
                            super.onFail(e);
                            // A failed request stops both spinners but leaves mPage alone, so the
                            // next load-more asks for the same page again.
                            rlMyActivitiesRefresh.finishRefresh();
                            rlMyActivitiesRefresh.finishLoadMore();
                        }
                    });
        } else {
            EasyHttp.post(this)
                    .api(new MineActivesApi().setUser_id(userId).setList_rows("20").setPage(String.valueOf(page)))
                    .request(new HttpCallback<HttpData<MineActivesBean>>(this) {
                        @Override
                        public void onSucceed(HttpData<MineActivesBean> result) {
                            List<MineActivesBean.DataBean> data = result.getData().getData();
                            if (page == 1) {
                                mActivesAdapter.setNewData(data);
                            } else {
                                mActivesAdapter.addData(data);
                            }
                            loaded(page, data.isEmpty());
                        }

                        @Override
                        public void onFail(Exception e) {
                            super.onFail(e);
                            rlMyActivitiesRefresh.finishRefresh();
                            rlMyActivitiesRefresh.finishLoadMore();
                        }
                    });
        }
    }

    /**
     * Stops whichever spinner is running. Page 1 always resets mPage, even when it is empty, and a
     * later page moves mPage only if it returned rows. Example: with mPage 2, if page 3 comes back
     * empty, mPage stays 2 and the next load-more asks for page 3 again.
     */
    private void loaded(int page, boolean empty) {
        rlMyActivitiesRefresh.finishRefresh();
        rlMyActivitiesRefresh.finishLoadMore();
        if (page == 1 || !empty) {
            mPage = page;
        }
    }

    /**
     * Deletes by the item's id with type "activity". On success it shows the server message and
     * reloads from page 1, so the list and mPage match the server again.
     */
    private void delete(int id) {
        EasyHttp.post(this)
                .api(new ActivityDelApi().setId(String.valueOf(id)).setType("activity"))
                .request(new HttpCallback<HttpData<Void>>(this) {
                    @Override
                    public void onSucceed(HttpData<Void> result) {
                        toast(result.getMessage());
                        load(1);
                    }
                });
    }

    /**
     * The unchecked cast to T lets the compiler treat a checked Throwable as unchecked. The method
     * never returns, and its RuntimeException return type only lets callers write throw
     * rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
