/*
 * A Home activity opened on its 动态 tab at a chosen pager page, plus static helpers that store
 * users and posts in the test server. Further helpers find the tab's pages and poll until a list
 * shows expected content. The constructor sets static app state before Home is built, and close()
 * destroys Home and puts every touched static back, so it belongs in a try-with-resources. The
 * list helpers lay views out themselves during each poll, because Robolectric does not lay them
 * out on its own.
 */
package com.galsavo.mimi.feed;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galsavo.mimi.ServerRule;
import com.galsavo.mimi.app.AppAdapter;
import com.galsavo.mimi.http.api.DynamicListApi;
import com.galsavo.mimi.app.CardConfig;
import com.galsavo.mimi.other.ConstantUtils;
import com.galsavo.mimi.ui.activity.HomeActivity;
import com.galsavo.mimi.ui.fragment.DynamicFragment;
import com.galsavo.mimi.ui.fragment.NewDynamicFragment;
import com.hyphenate.chat.EMClient;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.FeedApi;
import backend.Store;

/** Home opened on its 动态 tab (at a page of its pager) over the test's server; close() leaves no global state. */
final class FeedHome implements AutoCloseable {

    /**
     * Kept so that close() can take the same activity through pause, stop and destroy.
     */
    final ActivityController<HomeActivity> controller;
    final HomeActivity home;

    FeedHome(int page) throws Exception {
        // Clears the page's static instance before Home is built, so Home creates a fresh page.
        forgetNewest();
        // The static pager index Home reads when it opens the tab; close() puts it back to 1.
        ConstantUtils.mDynamicFragmentIndex = page;
        // The "fragmentClass" extra names the tab for Home to open.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("fragmentClass", DynamicFragment.class);
        controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        home = controller.get();
    }

    DynamicFragment dynamic() {
        // The first DynamicFragment among Home's fragments, or null if none is attached yet.
        return fragment(home.getSupportFragmentManager().getFragments(), DynamicFragment.class);
    }

    /** A page of the 动态 tab, once its view is made. */
    <F extends Fragment> F page(Class<F> type) {
        // Waits until the page exists and has a view; the lambda cannot hand the page back, so it
        // is looked up again after the wait.
        ServerRule.await(() -> {
            F page = fragment(dynamic().getChildFragmentManager().getFragments(), type);
            return page != null && page.getView() != null;
        });
        return fragment(dynamic().getChildFragmentManager().getFragments(), type);
    }

    /** A page's list once it holds the given number of items (a header comes before them). */
    static RecyclerView rows(Fragment page, int id, int count) {
        RecyclerView list = page.getView().findViewById(id);
        // Counts a BaseQuickAdapter's data rather than its item count, so a header row is not
        // counted; for example, one post with a header gives count 1.
        ServerRule.await(() -> list.getAdapter() != null && layout(list) && (list.getAdapter() instanceof BaseQuickAdapter
                ? ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() : list.getAdapter().getItemCount()) == count);
        return list;
    }

    /** The contents of the posts a list holds, first to last. */
    @SuppressWarnings("unchecked")
    static List<String> contents(RecyclerView list) {
        // Reads the data of either adapter kind; a missing adapter gives no contents, so a list
        // not yet set up compares as empty.
        List<DynamicListApi.Bean.DynamicData> items = list.getAdapter() instanceof BaseQuickAdapter
                ? ((BaseQuickAdapter<DynamicListApi.Bean.DynamicData, ?>) list.getAdapter()).getData()
                : list.getAdapter() == null ? null : ((AppAdapter<DynamicListApi.Bean.DynamicData>) list.getAdapter()).getData();
        List<String> contents = new ArrayList<>();
        for (DynamicListApi.Bean.DynamicData item : items == null ? new ArrayList<DynamicListApi.Bean.DynamicData>() : items) {
            contents.add(item.getContent());
        }
        return contents;
    }

    /** Waits until a page's list shows these posts (the main looper runs first: a tap's reload clears the list). */
    static RecyclerView shows(Fragment page, int id, String... contents) {
        RecyclerView list = page.getView().findViewById(id);
        ServerRule.await(() -> {
            // Runs the main looper each poll so a reload that a tap posted has cleared and
            // refilled the list before contents are compared.
            ShadowLooper.idleMainLooper();
            return Arrays.asList(contents).equals(contents(list)) && layout(list);
        });
        return list;
    }

    /** Taps the title bar's gender filter. */
    void filter() {
        dynamic().getTitleBar().getRightView().performClick();
    }

    /** Taps the filter from its start to "all" (women, men, all), each time once the page shows what it asked for. */
    void filterToAll(Fragment page, int id, String women, String men) {
        // From the start state the page shows the women's posts twice (start, then after the women
        // tap) and the men's once, so three taps end on all.
        for (String shown : new String[]{women, women, men}) {
            shows(page, id, shown);
            filter();
        }
    }

    /** Lays the list out so that its rows exist as views. */
    static boolean layout(View view) {
        // Exactly 720 by 4000, tall enough for the tests' few rows to all get views; it returns
        // true so it can be chained inside await conditions.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 4000);
        return true;
    }

    /** What a pull on the refresh layout does (no header or footer is set, so no animation runs): refresh, or load more. */
    static void pull(Fragment page, int id, boolean more) throws Exception {
        SmartRefreshLayout layout = page.getView().findViewById(id);
        // The private listener fields are read by reflection and called directly, which depends on
        // these field names in SmartRefreshLayout.
        java.lang.reflect.Field field = SmartRefreshLayout.class.getDeclaredField(more ? "mLoadMoreListener" : "mRefreshListener");
        field.setAccessible(true);
        if (more) {
            ((OnLoadMoreListener) field.get(layout)).onLoadMore(layout);
        } else {
            ((OnRefreshListener) field.get(layout)).onRefresh(layout);
        }
    }

    /**
     * Returns the first fragment of the type, or null when none matches.
     */
    private static <F> F fragment(Iterable<Fragment> fragments, Class<F> type) {
        for (Fragment fragment : fragments) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** The server's stored posts. */
    static FeedApi.Feed feed(ServerRule server) {
        // The server keeps one Feed per class, made with Feed::new on first use, so every call
        // returns the same stored posts.
        return server.backend().state(FeedApi.Feed.class, FeedApi.Feed::new);
    }

    /** Another user on the server, with a profile as the profile screens leave it. */
    static Store.User user(ServerRule server, String nickname, int gender) {
        // Gender is stored as an int; the tests use 1 for the women and 0 for the men they create.
        Store.User user = server.backend().store.newUser();
        user.profile.put("nickname", nickname);
        user.profile.put("gender", gender);
        user.profile.put("age", 25);
        return user;
    }

    /** A post stored as bbs/add stores it. */
    static FeedApi.Feed.Post post(ServerRule server, Store.User by, String content, String images) throws Exception {
        // Every post gets 北京, "1" and fixed coordinates, which is why details show 北京.
        return feed(server).add(by, "bbs", content, images, "北京", "1", "116.4", "39.9");
    }

    @Override
    public void close() throws Exception {
        // The lifecycle calls must run in this order, from resumed down to destroyed.
        controller.pause().stop().destroy();
        EMClient.getInstance().logout(true, null);
        // Puts back the statics the tests change: the pager index, the isVis flag and the newest
        // page's instance.
        ConstantUtils.mDynamicFragmentIndex = 1;
        CardConfig.isVis = true;
        forgetNewest();
    }

    /** The 最新 page is one instance per process (Home is singleTask); a Home another test left open may hold it. */
    private static void forgetNewest() throws Exception {
        // Sets the private static field to null by reflection; the name "instance" must match the
        // field in NewDynamicFragment.
        java.lang.reflect.Field instance = NewDynamicFragment.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
