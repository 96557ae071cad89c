/*
 * Opens HomeActivity and checks the user lists on the pages inside its NewIndexFragment pager
 * against users made in the rule's store. The static helpers are shared with other tests: user
 * makes a listed user without logging it in, page and tab reach the pager, row forces a layout so
 * view holders exist, and pullUp and pullDown trigger SmartRefreshLayout loads. Each test signs in
 * first, then opens Home, then waits through ServerRule.await for the list to settle. The chat
 * client singleton is logged out after each test.
 */
package com.galsavo.mimi.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.flyco.tablayout.SlidingTabLayout;
import com.galsavo.mimi.R;
import com.galsavo.mimi.ServerRule;
import com.galsavo.mimi.ui.activity.ChatActivity;
import com.galsavo.mimi.ui.activity.HomeActivity;
import com.galsavo.mimi.ui.activity.PersonalCenterActivity;
import com.galsavo.mimi.ui.fragment.HomeUserListFragment;
import com.galsavo.mimi.ui.fragment.HomeUserTwoListFragment;
import com.galsavo.mimi.ui.fragment.NewIndexFragment;
import com.hyphenate.chat.EMClient;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import backend.Store;

/** The "活跃" / "新人" user lists on the Home tab: rows, paging, greeting, opening a profile. */
@RunWith(RobolectricTestRunner.class)
public class HomeListsTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @After
    public void logOutChat() {
        // The chat client is a process-wide singleton, so a login left here would reach the next
        // test.
        EMClient.getInstance().logout(true, null);
    }

    /**
     * Not logged in: the user is only listed, not able to call the API. Age is 20 plus the id, so
     * id 5 gives 25.
     */
    static Store.User user(ServerRule server, String nickname, int gender) {
        Store.User user = server.backend().store.newUser();
        user.profile.put("nickname", nickname);
        user.profile.put("gender", gender);
        user.profile.put("age", 20 + user.id);
        return user;
    }

    /** The page of that type inside the Home tab's pager. */
    static <F extends Fragment> F page(HomeActivity home, Class<F> type) {
        // Looks only inside NewIndexFragment's child fragments and throws AssertionError when none
        // matches.
        for (Fragment tab : home.getSupportFragmentManager().getFragments()) {
            if (tab instanceof NewIndexFragment) {
                for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(page)) {
                        return type.cast(page);
                    }
                }
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Taps the Home tab's pager tab with that title. */
    static void tab(HomeActivity home, String title) {
        // Stays null if Home holds no NewIndexFragment, and the next line then throws
        // NullPointerException.
        NewIndexFragment index = null;
        for (Fragment tab : home.getSupportFragmentManager().getFragments()) {
            if (tab instanceof NewIndexFragment) {
                index = (NewIndexFragment) tab;
            }
        }
        SlidingTabLayout tabs = index.getView().findViewById(R.id.tl_bottom);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (title.equals(tabs.getTitleView(i).getText().toString())) {
                ((View) tabs.getTitleView(i).getParent()).performClick();
            }
        }
        // Runs what the click posted to the main looper, so the tab switch has happened when this
        // returns.
        ShadowLooper.idleMainLooper();
    }

    static View row(RecyclerView list, int position) {
        // An exact 1080 by 20000 layout gives every row a view holder; without it
        // findViewHolderForAdapterPosition returns null for rows not yet laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Pulls the list up for more, as a person's drag does, once the last spinner is gone. */
    static void pullUp(SmartRefreshLayout layout) {
        // Idles a second before, so an earlier spinner has finished, and after, so the load has
        // started.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        layout.autoLoadMore();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    static void pullDown(SmartRefreshLayout layout) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        layout.autoRefresh();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int icon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.user_list_say_hi_iv)).getDrawable()).getCreatedFromResId();
    }

    private HomeActivity home() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    @Test
    public void listsShowStoredUsersTenAPageNewestFirst() {
        Store.User me = server.signIn("我");
        Store.User vip = user(server, "会员小美", 1);
        vip.profile.put("vip_level", 2);
        vip.profile.put("bio", "喜欢旅行");
        for (int i = 0; i < 10; i++) {
            // Genders alternate 0 and 1.
            user(server, "用户" + i, i % 2);
        }
        server.backend().store.newUser(); // no profile yet: not listed
        HomeActivity home = home();
        RecyclerView active = page(home, HomeUserListFragment.class).getView().findViewById(R.id.user_list_rv);
        // The first page holds 10 of the 11 listed users: vip plus ten others, with me not
        // counted.
        ServerRule.await(() -> active.getAdapter().getItemCount() == 10);

        View first = row(active, 0);
        assertEquals("用户9", text(first, R.id.user_name_tv));
        // Ids follow creation: vip is me.id + 1 and 用户9 is me.id + 11, so with me.id 1 it shows
        // age 20 + 12 = 32.
        assertEquals(String.valueOf(20 + me.id + 11), text(first, R.id.tv_dynamic_list_age_sex));
        assertEquals("该用户很懒，什么也没有留下", text(first, R.id.user_bio_tv));
        // Without a vip_level the name is black; vip's level 2 turns it red below.
        assertEquals(Color.BLACK, ((TextView) first.findViewById(R.id.user_name_tv)).getCurrentTextColor());

        pullUp(page(home, HomeUserListFragment.class).getView().findViewById(R.id.user_list_sm));
        // vip, created first, is the oldest, so it is the one row the second page adds.
        ServerRule.await(() -> active.getAdapter().getItemCount() == 11);
        View last = row(active, 10);
        assertEquals("会员小美", text(last, R.id.user_name_tv));
        assertEquals("喜欢旅行", text(last, R.id.user_bio_tv));
        assertEquals(Color.parseColor("#d6212f"), ((TextView) last.findViewById(R.id.user_name_tv)).getCurrentTextColor());

        tab(home, "新人");
        // A pull down reloads the first page: a newcomer shows on top.
        user(server, "新来的", 1);
        // The reload replaces the rows, so the count drops back to 10 with the newcomer on top.
        pullDown(page(home, HomeUserListFragment.class).getView().findViewById(R.id.user_list_sm));
        ServerRule.await(() -> active.getAdapter().getItemCount() == 10 && "新来的".equals(text(row(active, 0), R.id.user_name_tv)));

        RecyclerView fresh = page(home, HomeUserTwoListFragment.class).getView().findViewById(R.id.user_list_rv);
        pullDown(page(home, HomeUserTwoListFragment.class).getView().findViewById(R.id.user_list_sm));
        // The 新人 page shows the newcomer first as well.
        ServerRule.await(() -> fresh.getAdapter().getItemCount() == 10 && "新来的".equals(text(row(fresh, 0), R.id.user_name_tv)));
    }

    @Test
    public void emptyFirstPageShowsTheEmptyLayout() {
        server.signIn("我");
        HomeActivity home = home();
        RecyclerView active = page(home, HomeUserListFragment.class).getView().findViewById(R.id.user_list_rv);
        // With no users the adapter holds a single row, the empty layout, whose first TextView
        // carries the message.
        ServerRule.await(() -> active.getAdapter().getItemCount() == 1);
        assertEquals("暂无数据", ((TextView) ServerRule.first(row(active, 0), TextView.class)).getText().toString());
    }

    @Test
    public void greetingOnceThenTheIconOpensTheChat() {
        Store.User me = server.signIn("我");
        Store.User she = user(server, "小红", 1);
        HomeActivity home = home();
        RecyclerView active = page(home, HomeUserListFragment.class).getView().findViewById(R.id.user_list_rv);
        // View type 0 is a user row, which tells it apart from the single empty-layout row.
        ServerRule.await(() -> active.getAdapter().getItemCount() == 1 && active.getAdapter().getItemViewType(0) == 0);
        // Before a greeting the icon is h_dazhaohu; after it, h_zhaotaliao.
        assertEquals(R.mipmap.h_dazhaohu, icon(row(active, 0)));

        row(active, 0).findViewById(R.id.user_list_say_hi_iv).performClick();
        ServerRule.await(() -> "打招呼成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.mipmap.h_zhaotaliao, icon(row(active, 0)));

        // Once greeted, the same icon opens a chat whose conversationId is her chat account.
        row(active, 0).findViewById(R.id.user_list_say_hi_iv).performClick();
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(she.easemobUser, chat.getStringExtra("conversationId"));

        // The server remembers it: a new Home shows the chat icon at once.
        HomeActivity again = home();
        // A distinct fragment proves the second icon comes from the server's answer, not from the
        // first Home's state.
        assertNotSame(page(home, HomeUserListFragment.class), page(again, HomeUserListFragment.class));
        RecyclerView list = page(again, HomeUserListFragment.class).getView().findViewById(R.id.user_list_rv);
        ServerRule.await(() -> list.getAdapter().getItemCount() == 1 && list.getAdapter().getItemViewType(0) == 0);
        assertEquals(R.mipmap.h_zhaotaliao, icon(row(list, 0)));
    }

    @Test
    public void aUserWhoBlocksOrHidesFromMeLeavesTheListUntilUndone() throws Exception {
        Store.User me = server.signIn("我");
        Store.User she = user(server, "小红", 1);
        // Logged in so her API calls below are accepted.
        server.backend().store.login(she);
        HomeActivity home = home();
        RecyclerView active = page(home, HomeUserListFragment.class).getView().findViewById(R.id.user_list_rv);
        ServerRule.await(() -> active.getAdapter().getItemCount() == 1 && active.getAdapter().getItemViewType(0) == 0);
        // What her device sends: 加入黑名单, the black list's 解除, 对其隐身, 取消对其隐身; my list pulled down after each.
        String id = String.valueOf(me.id);
        // Each step is a path followed by name/value pairs; the two invisible calls switch hiding
        // on and then off.
        String[][] steps = {{"user/add_friends", "event", "blacklist", "id", id}, {"user/del_friends", "event", "blacklist", "id", id},
                {"user/invisible", "id", id}, {"user/invisible", "id", id}};
        for (int i = 0; i < steps.length; i++) {
            ServerRule.api(server.backend(), she, steps[i][0], java.util.Arrays.copyOfRange(steps[i], 1, steps[i].length));
            pullDown(page(home, HomeUserListFragment.class).getView().findViewById(R.id.user_list_sm));
            // Even steps hide her and odd steps undo it. Hidden still leaves one row, the empty
            // layout, which is not view type 0.
            boolean listed = i % 2 == 1;
            ServerRule.await(() -> active.getAdapter().getItemCount() == 1 && (active.getAdapter().getItemViewType(0) == 0) == listed);
        }
    }

    @Test
    public void tappingARowOpensTheProfile() {
        server.signIn("我");
        Store.User she = user(server, "小红", 1);
        HomeActivity home = home();
        RecyclerView active = page(home, HomeUserListFragment.class).getView().findViewById(R.id.user_list_rv);
        ServerRule.await(() -> active.getAdapter().getItemCount() == 1 && active.getAdapter().getItemViewType(0) == 0);
        // A tap on the row itself, not on its icon, opens the profile with her id.
        row(active, 0).performClick();
        Intent profile = shadowOf(home).getNextStartedActivity();
        assertEquals(PersonalCenterActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(she.id, profile.getIntExtra("user_id", 0));
    }
}
