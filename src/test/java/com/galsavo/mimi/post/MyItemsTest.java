/*
 * Covers my own posts and activities: the box screen's two pages under 我做的良缘, and the activities
 * screen opened with type "action". Each test seeds items through the server API, both for the
 * signed-in user and for another user. The lists then show only the signed-in user's items, newest
 * first, and deleting through an item's more menu removes it on screen and on the server. The last
 * test calls the delete endpoints directly, as one user against another's items and a missing id,
 * and checks that nothing was removed.
 */
package com.galsavo.mimi.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galsavo.mimi.R;
import com.galsavo.mimi.ServerRule;
import com.galsavo.mimi.ui.activity.MineBoxActivity;
import com.galsavo.mimi.ui.activity.MyActivitiesActivity;
import com.galsavo.mimi.ui.fragment.ActivesBoxFragment;
import com.galsavo.mimi.ui.fragment.DynamicBoxFragment;
import com.galsavo.mimi.ui.fragment.MineMakeBoxFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.PostApi;
import backend.Store;

/** My posts and activities: the box centre's 动态良缘 / 约会良缘 pages and 我的活动 from the Me tab. */
@RunWith(RobolectricTestRunner.class)
public class MyItemsTest {

    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * Makes a second user and logs them in on the store so API calls can be made as them; used
     * only as the author of items that must not show in my lists.
     */
    private Store.User other() {
        Store.User other = server.backend().store.newUser();
        server.backend().store.login(other);
        return other;
    }

    private void post(Store.User user, String content) throws Exception {
        // Posts text only, with an empty images field.
        ServerRule.api(server.backend(), user, "bbs/add", "content", content, "images", "", "type", "bbs", "openswitch", "1");
    }

    private void activity(Store.User user, String theme) throws Exception {
        // Every activity gets the same time and other fields, so only the theme tells them apart.
        ServerRule.api(server.backend(), user, "activity/add", "act_theme", theme, "act_time", "5月3日晚上", "act_other", "温柔", "act_images", "");
    }

    /**
     * The pages live in the child fragment manager of MineMakeBoxFragment, not in the activity's
     * own manager, so the search goes one level down. It fails the test when no page of that type
     * has been created.
     */
    private static <F extends Fragment> F page(MineBoxActivity box, Class<F> type) {
        for (Fragment host : box.getSupportFragmentManager().getFragments()) {
            if (host instanceof MineMakeBoxFragment) {
                for (Fragment page : host.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(page)) {
                        return type.cast(page);
                    }
                }
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) ServerRule.item(list, position).findViewById(id)).getText().toString();
    }

    @Test
    public void myPostsListOnlyMineAndDeleteThroughTheMenu() throws Exception {
        Store.User me = server.signIn("阿明");
        post(me, "第一条");
        post(other(), "别人的");
        post(me, "第二条");
        MineBoxActivity box = Robolectric.buildActivity(MineBoxActivity.class).setup().get();
        // Both taps are needed, first the top tab and then the page tab, so the DynamicBoxFragment
        // exists before page looks for it.
        ServerRule.tap(box, "我做的良缘");
        ServerRule.tap(box, "动态良缘");
        RecyclerView list = page(box, DynamicBoxFragment.class).getView().findViewById(R.id.dynamic_box_rv);
        // Three posts exist but only my two are listed, and the later one comes first.
        ServerRule.await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("第二条", text(list, 0, R.id.mine_dynamic_content));
        assertEquals("第一条", text(list, 1, R.id.mine_dynamic_content));

        // Deleting the top item through its more menu leaves the first post as the only one, both
        // on screen and on the server.
        ServerRule.item(list, 0).findViewById(R.id.mine_dynamic_more).performClick();
        ServerRule.tap(box, "删除");
        ServerRule.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("第一条", text(list, 0, R.id.mine_dynamic_content));
        assertEquals(1, PostApi.posts(server.backend(), me.id, "bbs", me).size());
    }

    @Test
    public void myActivitiesListAndDeleteOnTheBoxPage() throws Exception {
        Store.User me = server.signIn("阿明");
        activity(me, "看电影");
        activity(other(), "逛街");
        MineBoxActivity box = Robolectric.buildActivity(MineBoxActivity.class).setup().get();
        ServerRule.tap(box, "我做的良缘");
        ServerRule.tap(box, "约会良缘");
        RecyclerView list = page(box, ActivesBoxFragment.class).getView().findViewById(R.id.actives_box_rv);
        // Only my one activity is listed, showing its theme and time.
        ServerRule.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("看电影", text(list, 0, R.id.actives_title));
        assertEquals("5月3日晚上", text(list, 0, R.id.actives_time));

        ServerRule.item(list, 0).findViewById(R.id.actives_list_more).performClick();
        ServerRule.tap(box, "删除");
        ServerRule.await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the delete, the first row is one that holds a release_tv view; the server keeps
        // only the other user's activity, hence size 1.
        ServerRule.await(() -> ServerRule.item(list, 0).findViewById(R.id.release_tv) != null);
        assertEquals(1, PostApi.state(server.backend()).activities.size());
    }

    @Test
    public void myActivitiesScreenFromTheMeTabListsAndDeletes() throws Exception {
        Store.User me = server.signIn("阿明");
        activity(me, "唱歌");
        activity(me, "旅行");
        activity(other(), "逛街");
        // Opened with type "action", the screen is titled 我的活动 and lists only my two activities,
        // the later one first.
        MyActivitiesActivity screen = Robolectric.buildActivity(MyActivitiesActivity.class,
                new android.content.Intent().putExtra("type", "action")).setup().get();
        assertEquals("我的活动", Device.title(screen));
        RecyclerView list = screen.findViewById(R.id.rv_my_activities_list);
        ServerRule.await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("旅行", text(list, 0, R.id.actives_title));
        assertEquals("唱歌", text(list, 1, R.id.actives_title));

        // Deleting the second row, 唱歌, leaves only 旅行.
        ServerRule.item(list, 1).findViewById(R.id.actives_list_more).performClick();
        ServerRule.tap(screen, "删除");
        ServerRule.await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("旅行", text(list, 0, R.id.actives_title));
    }

    @Test
    public void othersItemsCannotBeDeleted() throws Exception {
        Store.User me = server.signIn("阿明");
        Store.User other = other();
        activity(other, "逛街");
        post(other, "别人的");
        Backend backend = server.backend();
        // Each list holds exactly one item at this point, so index 0 is the other user's activity
        // or post.
        int activityId = (Integer) PostApi.state(backend).activities.get(0).get("id");
        int postId = (Integer) PostApi.posts(backend, other.id, "bbs", other).get(0).get("id");
        assertTrue(ServerRule.api(backend, me, "activity/del_con", "id", "" + activityId, "type", "activity").contains("只能删除自己的活动"));
        assertTrue(ServerRule.api(backend, me, "bbs/del_con", "id", "" + postId, "type", "bbs").contains("只能删除自己的动态"));
        // Id 999 matches no activity and gets the not-found message rather than the ownership one.
        assertTrue(ServerRule.api(backend, me, "activity/del_con", "id", "999", "type", "activity").contains("活动不存在"));
        // Neither refused delete removed anything.
        assertEquals(1, PostApi.state(backend).activities.size());
        assertEquals(1, PostApi.posts(backend, other.id, "bbs", other).size());
    }
}
