/*
 * Checks what tapping parts of a feed row or card does. Liking toggles the like on the server and
 * redraws the count and icon, the avatar opens the poster's profile, and the chat button or card
 * opens a chat keyed by the poster's chat user name. Rows come from the newest page, where posts
 * start at position 1 below a header. Cards come from the recommended page, reached by turning the
 * inner ViewPager to item 0, where cards start at 0.
 */
package com.galsavo.mimi.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galsavo.mimi.R;
import com.galsavo.mimi.ServerRule;
import com.galsavo.mimi.ui.activity.ChatActivity;
import com.galsavo.mimi.ui.activity.PersonalCenterActivity;
import com.galsavo.mimi.ui.fragment.DynamicListFragment;
import com.galsavo.mimi.ui.fragment.NewDynamicFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.FeedApi;
import backend.Store;

/** What a row of 最新 and a card of 精选 do: like, the poster's profile, chat. */
@RunWith(RobolectricTestRunner.class)
public class FeedRowsTest {

    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * Lays the list out first so findViewByPosition returns a row bound to the current data rather
     * than null.
     */
    private static View row(RecyclerView list, int position) {
        FeedHome.layout(list);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /**
     * True only when the like label shows the given count and its left compound drawable came from
     * the given resource id; inside await, a row not yet redrawn is simply retried.
     */
    private static boolean shows(RecyclerView list, int position, String likes, int icon) {
        TextView like = row(list, position).findViewById(R.id.tv_dynamic_list_like);
        return likes.equals(like.getText().toString()) && shadowOf(like.getCompoundDrawables()[0]).getCreatedFromResId() == icon;
    }

    @Test
    public void likeOnARowOrACardTogglesOnTheServerAndFlipsTheRow() throws Exception {
        Store.User me = server.signIn("阿强");
        Store.User she = FeedHome.user(server, "小美", 1);
        FeedApi.Feed.Post post = FeedHome.post(server, she, "晒图", "/uploads/p.png;");
        // The poster likes her own post, so the count starts at 1 while the viewer's icon stays
        // unliked.
        post.likers.add(she.id);
        try (FeedHome home = new FeedHome(1)) {
            RecyclerView list = FeedHome.rows(home.page(NewDynamicFragment.class), R.id.rv_dynamic_list, 1);
            assertTrue(shows(list, 1, "1", R.mipmap.d_zan_no));

            // Each click is one toggle: 1 goes to 2 with the liked icon, then back to 1, and the
            // post's likers on the server follow.
            row(list, 1).findViewById(R.id.tv_dynamic_list_like).performClick();
            ServerRule.await(() -> shows(list, 1, "2", R.mipmap.d_zan_yes));
            assertTrue(post.likers.contains(me.id));
            row(list, 1).findViewById(R.id.tv_dynamic_list_like).performClick();
            ServerRule.await(() -> shows(list, 1, "1", R.mipmap.d_zan_no));
            assertFalse(post.likers.contains(me.id));

            ((ViewPager) home.dynamic().getView().findViewById(R.id.vp_dynamic_pager)).setCurrentItem(0);
            // The card shows the same post; after the row's unlike it has 1 liker, so one click on
            // the card gives 2.
            RecyclerView cards = FeedHome.rows(home.page(DynamicListFragment.class), R.id.rv_dynamic_list, 1);
            row(cards, 0).findViewById(R.id.tv_dynamic_list_like).performClick();
            ServerRule.await(() -> shows(cards, 0, "2", R.mipmap.d_zan_yes));
            assertTrue(post.likers.contains(me.id));
        }
    }

    @Test
    public void rowOpensThePostersProfileAndChat() throws Exception {
        server.signIn("阿强");
        Store.User she = FeedHome.user(server, "小美", 1);
        FeedHome.post(server, she, "你好", "");
        try (FeedHome home = new FeedHome(1)) {
            RecyclerView list = FeedHome.rows(home.page(NewDynamicFragment.class), R.id.rv_dynamic_list, 1);

            row(list, 1).findViewById(R.id.iv_dynamic_avatar).performClick();
            Intent profile = shadowOf(home.home).getNextStartedActivity();
            assertEquals(PersonalCenterActivity.class.getName(), profile.getComponent().getClassName());
            // The extra is read with default 0, so a missing user_id would not match the poster's
            // id.
            assertEquals(she.id, profile.getIntExtra("user_id", 0));

            // The chat button must be visible for a poster who still has an account.
            TextView chat = row(list, 1).findViewById(R.id.tv_dynamic_open_box);
            assertEquals(View.VISIBLE, chat.getVisibility());
            chat.performClick();
            Intent opened = shadowOf(home.home).getNextStartedActivity();
            assertEquals(ChatActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(she.easemobUser, opened.getStringExtra("conversationId"));
        }
    }

    @Test
    public void aPosterWithoutAChatAccountIsNotOpened() throws Exception {
        server.signIn("阿强");
        FeedHome.post(server, FeedHome.user(server, "小美", 1), "女", "/uploads/p.png;");
        FeedHome.post(server, FeedHome.user(server, "阿明", 0), "男", "/uploads/p.png;");
        Store.User gone = FeedHome.user(server, "注销的", 1);
        FeedHome.post(server, gone, "旧动态", "/uploads/p.png;");
        // Its gender is gone with the account: the post lists only when the filter shows all.
        server.backend().store.users.remove(gone.id);
        // The post keeps its poster id but the server has no user behind it, so both the row's
        // chat button and the card must show the not-registered toast and open nothing.
        try (FeedHome home = new FeedHome(1)) {
            NewDynamicFragment page = home.page(NewDynamicFragment.class);
            home.filterToAll(page, R.id.rv_dynamic_list, "女", "男");
            RecyclerView list = FeedHome.shows(page, R.id.rv_dynamic_list, "旧动态", "男", "女");
            row(list, 1).findViewById(R.id.tv_dynamic_open_box).performClick();
            assertEquals("该用户暂未注册环信账号", ShadowToast.getTextOfLatestToast());

            ((ViewPager) home.dynamic().getView().findViewById(R.id.vp_dynamic_pager)).setCurrentItem(0);
            DynamicListFragment grid = home.page(DynamicListFragment.class);
            home.filterToAll(grid, R.id.rv_dynamic_list, "女", "男");
            // Clears earlier toasts so the check below can only pass on a toast raised by the
            // card's click.
            ShadowToast.reset();
            row(FeedHome.shows(grid, R.id.rv_dynamic_list, "旧动态", "男", "女"), 0).performClick();
            assertEquals("该用户暂未注册环信账号", ShadowToast.getTextOfLatestToast());
            // No activity may be queued, so neither a profile nor a chat opened for the removed
            // poster.
            assertEquals(null, shadowOf(home.home).getNextStartedActivity());
        }
    }
}
