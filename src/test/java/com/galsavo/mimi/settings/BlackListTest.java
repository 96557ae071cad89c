/*
 * Tests BlackListActivity with 25 blocked users against the ServerRule backend. The first page
 * holds 20. Loading more is triggered by calling the refresh layout's load-more listener directly.
 * An unblock makes the list reload from page one. The server's block records are checked
 * afterwards through ProfileApi.Relations. An empty list must show one item carrying "暂无数据".
 */
package com.galsavo.mimi.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavo.mimi.R;
import com.galsavo.mimi.ServerRule;
import com.galsavo.mimi.ui.activity.BlackListActivity;
import com.galsavo.mimi.ui.adapter.BlackListAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import backend.ProfileApi;
import backend.Store;

/** The black list: pages of 20, load more, refresh, unblocking, the empty view. */
@RunWith(RobolectricTestRunner.class)
public class BlackListTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void pagesLoadAndUnblockingRemovesTheRow() throws Exception {
        Store.User me = server.signIn("小白");
        // Users 用户1 to 用户25 are blocked in that order, so newest first puts 用户25 at index 0 of
        // page one (用户25 down to 用户6), and load more adds 用户5 down to 用户1 at indexes 20 to 24.
        for (int i = 1; i <= 25; i++) {
            Store.User blocked = server.backend().store.newUser();
            blocked.profile.put("nickname", "用户" + i);
            ServerRule.api(server.backend(), me, "user/add_friends", "event", "blacklist", "id", String.valueOf(blocked.id));
        }
        BlackListActivity screen = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.black_list_rv);
        BlackListAdapter adapter = (BlackListAdapter) list.getAdapter();
        ServerRule.await(() -> adapter.getData().size() == 20);
        assertEquals("用户25", adapter.getData().get(0).getNickname());

        // A pull up at the end of the list: the layout hands it to the screen's load-more listener.
        SmartRefreshLayout refresh = screen.findViewById(R.id.black_list_sm);
        // The private field is read by reflection to run load-more without simulating a drag; this
        // fails with NoSuchFieldException if the library renames the field.
        Field listener = SmartRefreshLayout.class.getDeclaredField("mLoadMoreListener");
        listener.setAccessible(true);
        ((OnLoadMoreListener) listener.get(refresh)).onLoadMore(refresh);
        ServerRule.await(() -> adapter.getData().size() == 25);
        assertEquals("用户1", adapter.getData().get(24).getNickname());

        // An unspecified measure followed by a real layout makes the rows exist, so the first one
        // can be clicked.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).findViewById(R.id.black_user_del_st).performClick();
        // The size falls from 25 to 20 and 用户24 moves to the top, which shows the list is reloaded
        // from page one rather than just losing one row.
        ServerRule.await(() -> "已移出黑名单".equals(ShadowToast.getTextOfLatestToast()) && adapter.getData().size() == 20);
        assertEquals("用户24", adapter.getData().get(0).getNickname());
        ProfileApi.Relations relations = ProfileApi.relations(server.backend());
        assertEquals(24, relations.latest(relations.blocks, me.id, null).size());
        // Assumes the store hands out consecutive ids, which makes the 25th user created after me,
        // 用户25, equal to me.id + 25.
        assertFalse(relations.blocked(me.id, me.id + 25));
    }

    @Test
    public void emptyListShowsTheEmptyView() {
        server.signIn("小白");
        BlackListActivity screen = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.black_list_rv);
        // With no blocks the adapter holds just the empty view as its one item.
        ServerRule.await(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        View empty = list.getChildAt(0);
        assertTrue(ServerRule.first(empty, TextView.class).getText().toString().contains("暂无数据"));
    }
}
