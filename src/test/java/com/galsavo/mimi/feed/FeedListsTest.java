/*
 * Drives the home screen's newest and recommended feed pages against the in-process server and
 * checks what their lists show. Each test stores users and posts through the FeedHome helpers and
 * opens the home on a page index: 1 gives the newest page and 0 the recommended page, as the
 * fragment classes fetched in each test show. It then pulls the refresh layout up or down and
 * waits on the list. The newest list keeps a header with the banner at position 0, so its posts
 * start at position 1, while recommended cards start at 0.
 */
package com.galsavo.mimi.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galsavo.mimi.R;
import com.galsavo.mimi.ServerRule;
import com.galsavo.mimi.ui.activity.BrowserActivity;
import com.galsavo.mimi.ui.activity.OpenBoxRulerActivity;
import com.galsavo.mimi.ui.fragment.DynamicListFragment;
import com.galsavo.mimi.ui.fragment.NewDynamicFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.ProfileApi;
import backend.Store;

/** The 最新 and 精选 pages: stored posts, 20 a page, refresh, load more, empty view. */
@RunWith(RobolectricTestRunner.class)
public class FeedListsTest {

    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * Reads the text of one view inside a bound row; the id must name a TextView in that row or
     * the cast fails.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void newestShowsStoredPostsNewestFirstAndLoadsMore() throws Exception {
        Store.User me = server.signIn("阿强");
        Store.User she = FeedHome.user(server, "小美", 1);
        // Posts alternate: even ones carry two relative image paths, each ended by a semicolon,
        // and odd ones carry none.
        for (int i = 1; i <= 20; i++) {
            FeedHome.post(server, she, "第" + i + "条", i % 2 == 0 ? "/uploads/a.png;/uploads/b.png;" : "");
        }
        // Stored after all twenty, so it is the newest post of the gender-1 poster; its stored
        // place is 上海, yet its row is expected to show 保密 instead.
        FeedHome.feed(server).add(she, "bbs", "悄悄话", "", "上海", "0", "", "");
        // The note key is viewer id, a colon, then poster id; the row must show this note in place
        // of the poster's nickname.
        ProfileApi.relations(server.backend()).notes.put(me.id + ":" + she.id, "同事小美");
        // Stored last of all, yet the first row stays the quiet post, so the page's default filter
        // must leave this gender-0 poster out.
        FeedHome.post(server, FeedHome.user(server, "阿明", 0), "男士的动态", "");
        try (FeedHome home = new FeedHome(1)) {
            NewDynamicFragment page = home.page(NewDynamicFragment.class);
            // One page holds 20 rows: the quiet post followed by posts 20 down to 2.
            RecyclerView list = FeedHome.rows(page, R.id.rv_dynamic_list, 20);
            View first = list.getLayoutManager().findViewByPosition(1);
            assertEquals("悄悄话", text(first, R.id.tv_dynamic_list_cotent));
            assertEquals("同事小美", text(first, R.id.tv_dynamic_name));
            assertEquals("保密 • 刚刚", text(first, R.id.tv_dynamic_time));
            View second = list.getLayoutManager().findViewByPosition(2);
            assertEquals("第20条", text(second, R.id.tv_dynamic_list_cotent));
            assertEquals("北京 • 刚刚", text(second, R.id.tv_dynamic_time));
            // Post 20 is even, so it carries both images and its inner image list has 2 items.
            assertEquals(2, ((RecyclerView) second.findViewById(R.id.new_dyn_image_rv)).getAdapter().getItemCount());

            // Passing true pulls up to load the next page, which appends post 1 as the 21st
            // content.
            FeedHome.pull(page, R.id.rl_dynamic_list_refresh, true);
            FeedHome.rows(page, R.id.rv_dynamic_list, 21);
            assertEquals("第1条", FeedHome.contents(list).get(20));
            // Pausing, resuming and then letting half a second pass must neither reload nor
            // append, so the list still holds 21 posts.
            home.controller.pause().resume();
            long settled = System.currentTimeMillis() + 500;
            ServerRule.await(() -> System.currentTimeMillis() > settled);
            assertEquals(21, FeedHome.contents(list).size());

            FeedHome.post(server, she, "刚发的", "");
            // Passing false pulls down to refresh, which replaces the list with a fresh first page
            // of 20 headed by the new post.
            FeedHome.pull(page, R.id.rl_dynamic_list_refresh, false);
            ServerRule.await(() -> FeedHome.contents(list).size() == 20 && "刚发的".equals(FeedHome.contents(list).get(0)));
        }
    }

    @Test
    public void newestShowsTheBannersWhichOpenTheRulesAndTheirPage() throws Exception {
        server.signIn("阿强");
        try (FeedHome home = new FeedHome(1)) {
            RecyclerView list = home.page(NewDynamicFragment.class).getView().findViewById(R.id.rv_dynamic_list);
            ViewPager[] banner = new ViewPager[1];
            // Waits until the list is laid out and its first ViewPager holds both banners; the
            // one-slot array lets the lambda hand that banner out.
            ServerRule.await(() -> FeedHome.layout(list) && (banner[0] = ServerRule.first(list, ViewPager.class)) != null && banner[0].getChildCount() == 2);
            banner[0].getChildAt(0).performClick();
            // The first banner opens the rules screen, and the second opens a browser with the
            // server's article page as its url extra.
            assertEquals(OpenBoxRulerActivity.class.getName(), shadowOf(home.home).getNextStartedActivity().getComponent().getClassName());
            banner[0].getChildAt(1).performClick();
            Intent page = shadowOf(home.home).getNextStartedActivity();
            assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(server.backend().url() + "uploads/articles/14.html", page.getStringExtra("url"));
        }
    }

    @Test
    public void newestShowsTheEmptyViewWhenNothingIsStored() throws Exception {
        server.signIn("阿强");
        try (FeedHome home = new FeedHome(1)) {
            RecyclerView list = home.page(NewDynamicFragment.class).getView().findViewById(R.id.rv_dynamic_list);
            // With nothing stored, the adapter still has 2 items: the header and the empty-state
            // row at position 1.
            ServerRule.await(() -> list.getAdapter().getItemCount() == 2 && FeedHome.layout(list));
            assertEquals("暂无数据", ServerRule.first(list.getLayoutManager().findViewByPosition(1), TextView.class).getText().toString());
        }
    }

    @Test
    public void recommendedShowsPicturePostsMostLikedFirstPageByPage() throws Exception {
        Store.User me = server.signIn("阿强");
        Store.User she = FeedHome.user(server, "小美", 1);
        FeedHome.post(server, she, "只有文字", "");
        for (int i = 1; i <= 21; i++) {
            FeedHome.post(server, she, "图" + i, "/uploads/p" + i + ".png;");
        }
        // posts() comes back newest first, so index 20 of the 22 stored posts is 图1; the viewer's
        // like lifts this oldest picture post to the top.
        FeedHome.feed(server).posts().get(20).likers.add(me.id);
        try (FeedHome home = new FeedHome(0)) {
            DynamicListFragment page = home.page(DynamicListFragment.class);
            // The text-only post never appears, so the first page is 图1 followed by 图21 down to
            // 图3, which makes 20 cards.
            RecyclerView list = FeedHome.rows(page, R.id.rv_dynamic_list, 20);
            View top = list.getLayoutManager().findViewByPosition(0);
            assertEquals("图1", text(top, R.id.tv_recommend_content));
            assertEquals("1", text(top, R.id.tv_dynamic_list_like));
            assertEquals("图21", text(list.getLayoutManager().findViewByPosition(1), R.id.tv_recommend_content));

            // Loading more adds 图2 as the 21st card with a load-complete toast; the next pull-up
            // finds nothing and shows the no-more-data toast.
            FeedHome.pull(page, R.id.rl_dynamic_list_refresh, true);
            FeedHome.rows(page, R.id.rv_dynamic_list, 21);
            assertTrue(ShadowToast.showedToast(page.getString(R.string.common_load_complete)));
            FeedHome.pull(page, R.id.rl_dynamic_list_refresh, true);
            assertEquals(page.getString(R.string.common_not_more_data), ShadowToast.getTextOfLatestToast());

            // Deletes every stored post; the refresh must then swap the list for the no-data
            // layout.
            FeedHome.feed(server).posts().forEach(FeedHome.feed(server)::delete);
            FeedHome.pull(page, R.id.rl_dynamic_list_refresh, false);
            View empty = page.getView().findViewById(R.id.box_layout_no_data_ll);
            ServerRule.await(() -> empty.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, list.getVisibility());
        }
    }
}
