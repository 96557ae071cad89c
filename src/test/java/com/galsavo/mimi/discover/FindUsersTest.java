/*
 * Drives the real search, visitor and star-rank screens under Robolectric against the rule's
 * backend. Server state comes either from the store or from entries added straight to DiscoverApi
 * and ProfileApi lists. Answers arrive asynchronously, so each check after a request waits through
 * ServerRule.await. Rows are reached through HomeListsTest.row, which lays the list out first.
 */
package com.galsavo.mimi.discover;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavo.mimi.R;
import com.galsavo.mimi.ServerRule;
import com.galsavo.mimi.sp.SpConfigUtils;
import com.galsavo.mimi.ui.activity.PersonalCenterActivity;
import com.galsavo.mimi.ui.activity.SearchUserActivity;
import com.galsavo.mimi.ui.activity.StarRankActivity;
import com.galsavo.mimi.ui.activity.VisitorActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.DiscoverApi;
import backend.ProfileApi;
import backend.Store;

/** Search by ID, my visitors and the wealth ranking. */
@RunWith(RobolectricTestRunner.class)
public class FindUsersTest {

    @Rule
    public final ServerRule server = new ServerRule();

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void searchByIdFindsTheUserAndOpensTheProfile() {
        Store.User me = server.signIn("我");
        Store.User she = HomeListsTest.user(server, "小红", 1);
        SearchUserActivity search = Robolectric.buildActivity(SearchUserActivity.class).setup().get();
        EditText field = search.findViewById(R.id.et_search_user_content);
        RecyclerView list = search.findViewById(R.id.rv_search_user_list);

        // A blank query is asserted without waiting, so its toast must appear before any request.
        field.setText("  ");
        search.getTitleBar().getRightView().performClick();
        assertEquals("请输入用户ID", ShadowToast.getTextOfLatestToast());

        // The searchable ID is the user id plus 100000, and searching one's own ID finds nothing.
        field.setText(String.valueOf(100000 + me.id));
        search.getTitleBar().getRightView().performClick();
        ServerRule.await(() -> "未搜索到用户".equals(ShadowToast.getTextOfLatestToast()));

        field.setText(String.valueOf(100000 + she.id));
        search.getTitleBar().getRightView().performClick();
        ServerRule.await(() -> list.getAdapter().getItemCount() == 1);
        View row = HomeListsTest.row(list, 0);
        assertEquals("小红", text(row, R.id.tv_search_user_name));
        // With she.id 2 the row shows "ID 100002".
        assertEquals("ID " + (100000 + she.id), text(row, R.id.tv_search_user_id));
        row.performClick();
        Intent profile = shadowOf(search).getNextStartedActivity();
        assertEquals(PersonalCenterActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(she.id, profile.getIntExtra("user_id", 0));
    }

    @Test
    public void openingAProfileIsListedInThatUsersVisitorsNewestFirst() {
        Store.User host = HomeListsTest.user(server, "主人", 1);
        Store.User guest = server.signIn("访客");
        // Set after sign-in but before the visit, so the visitor row can show the city.
        guest.profile.put("city", "杭州市");
        ProfileApi.Relations relations = ProfileApi.relations(server.backend());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalCenterActivity.class).putExtra("user_id", host.id);
        // Opening host's profile as guest records the visit; the wait below confirms exactly one
        // was stored.
        Robolectric.buildActivity(PersonalCenterActivity.class, intent).setup();
        ServerRule.await(() -> relations.visits.size() == 1);
        Store.User earlier = HomeListsTest.user(server, "早来的", 0);
        // Inserted at index 0 so it counts as older than guest's visit; newest first, guest must
        // then be row 0 and earlier row 1.
        relations.visits.add(0, new ProfileApi.Link(earlier.id, host.id));

        // Switches the app to host: a store login gives host a token, and the two setters put
        // token and id in the app's preferences.
        server.backend().store.login(host);
        SpConfigUtils.setToken(host.token);
        SpConfigUtils.setUserId(host.id);
        VisitorActivity visitors = Robolectric.buildActivity(VisitorActivity.class).setup().get();
        RecyclerView list = visitors.findViewById(R.id.her_open_box_rv);
        ServerRule.await(() -> list.getAdapter().getItemCount() == 2);
        View first = HomeListsTest.row(list, 0);
        assertEquals("访客", text(first, R.id.her_open_nick_name));
        // The substring lengths match each prefix: six characters with a city, five with "未知" for
        // the user who has none.
        assertEquals("杭州市 | ", text(first, R.id.her_open_work_box).substring(0, 6));
        assertEquals("早来的", text(HomeListsTest.row(list, 1), R.id.her_open_nick_name));
        assertEquals("未知 | ", text(HomeListsTest.row(list, 1), R.id.her_open_work_box).substring(0, 5));
        first.performClick();
        assertEquals(guest.id, shadowOf(visitors).getNextStartedActivity().getIntExtra("user_id", 0));
    }

    @Test
    public void wealthRankingSumsGiftsSentInTheChosenWindow() {
        server.signIn("我");
        long now = System.currentTimeMillis();
        DiscoverApi.State state = DiscoverApi.state(server.backend());
        Store.User a = HomeListsTest.user(server, "甲", 0);
        Store.User b = HomeListsTest.user(server, "乙", 1);
        Store.User c = HomeListsTest.user(server, "丙", 0);
        Store.User d = HomeListsTest.user(server, "丁", 1);
        // Sent totals in the default window: a 100, b 200 + 100 = 300, c 50, d 20. c's 1000 is
        // thirty days old and falls outside it.
        state.gifts.add(new DiscoverApi.Gift(a.id, b.id, 100, "0", now));
        state.gifts.add(new DiscoverApi.Gift(b.id, a.id, 200, "0", now));
        state.gifts.add(new DiscoverApi.Gift(b.id, c.id, 100, "0", now));
        state.gifts.add(new DiscoverApi.Gift(c.id, a.id, 50, "0", now));
        state.gifts.add(new DiscoverApi.Gift(c.id, a.id, 1000, "0", now - 30L * 24 * 3600 * 1000));
        state.gifts.add(new DiscoverApi.Gift(d.id, a.id, 20, "0", now));

        StarRankActivity screen = Robolectric.buildActivity(StarRankActivity.class).setup().get();
        View rank = screen.getWindow().getDecorView();
        RecyclerView list = screen.findViewById(R.id.star_rank_rv);
        // The top three go to the header views, so the fourth user, d, is the list's only row.
        ServerRule.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("乙", text(rank, R.id.star_rank_top1_username));
        assertEquals("300", text(rank, R.id.star_rank_top1_number));
        assertEquals("甲", text(rank, R.id.star_rank_top2_username));
        assertEquals("丙", text(rank, R.id.star_rank_top3_username));
        View fourth = HomeListsTest.row(list, 0);
        assertEquals("4", text(fourth, R.id.star_rank_item_number));
        assertEquals("丁", text(fourth, R.id.star_rank_item_name));
        assertEquals("20", text(fourth, R.id.star_rank_item_total));

        // The tapped window includes c's old gift, making c 50 + 1000 = 1050, ahead of b's 300.
        rank.findViewById(R.id.star_rank_total).performClick();
        ServerRule.await(() -> "丙".equals(text(rank, R.id.star_rank_top1_username)));
        assertEquals("1050", text(rank, R.id.star_rank_top1_number));
    }
}
