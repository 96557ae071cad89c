/*
 * Tests of the Home tab's 视频 page, a two-column grid of other users' stored videos that loads more
 * on a pull and opens a video pager on a tap. The test stores 21 approved videos for one user,
 * plus one with status "2" and one of the signed-in user's own. The grid must show 20 rows first
 * and 21 after a pull, so neither extra video is listed. The tap's intent is then used to build
 * the pager and check it starts at the tapped video.
 */
package com.galsavo.mimi.discover;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galsavo.mimi.R;
import com.galsavo.mimi.ServerRule;
import com.galsavo.mimi.ui.activity.HomeActivity;
import com.galsavo.mimi.ui.activity.VideoMatchInfoActivity;
import com.galsavo.mimi.ui.activity.VideoMatchInfoAdapter;
import com.galsavo.mimi.ui.fragment.HomeUserVideoFragment;
import com.hyphenate.chat.EMClient;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.ProfileApi;
import cn.jzvd.Jzvd;
import backend.Store;

/** The Home tab's "视频" page: other users' stored videos in a grid, opening the video pager. */
@RunWith(RobolectricTestRunner.class)
public class VideosTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @After
    public void logOutChatAndReleasePlayers() {
        // Both the chat client and the players are process-wide, so both are reset after every
        // test.
        EMClient.getInstance().logout(true, null);
        Jzvd.releaseAllVideos();
    }

    private String url(int i) {
        // The URL stored for video i; url(19) is the twentieth video stored by the loop below.
        return server.backend().url() + "uploads/v" + i + ".mp4";
    }

    @Test
    public void gridOfStoredVideosOpensThePagerAtTheTappedOne() {
        Store.User me = server.signIn("我");
        Store.User she = HomeListsTest.user(server, "小红", 1);
        ProfileApi.Relations relations = ProfileApi.relations(server.backend());
        // 21 videos with status "1", one more than the first page holds, so a second page is
        // needed.
        for (int i = 0; i < 21; i++) {
            relations.intro(relations.videos, she.id, server.backend().url() + "uploads/v" + i + ".mp4").status = "1";
        }
        // A status "2" video and one of my own; the counts asserted below (20, then 21) show
        // neither is listed.
        relations.intro(relations.videos, she.id, server.backend().url() + "uploads/refused.mp4").status = "2";
        relations.intro(relations.videos, me.id, server.backend().url() + "uploads/mine.mp4").status = "1";

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        HomeListsTest.tab(home, "视频");
        HomeUserVideoFragment page = HomeListsTest.page(home, HomeUserVideoFragment.class);
        RecyclerView grid = page.getView().findViewById(R.id.video_match_list_rv);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // The first page holds 20 rows; the pull below loads the 21st.
        ServerRule.await(() -> grid.getAdapter().getItemCount() == 20);
        assertEquals("小红", ((TextView) HomeListsTest.row(grid, 0).findViewById(R.id.video_match_user_name_tv)).getText().toString());
        HomeListsTest.pullUp(page.getView().findViewById(R.id.video_match_list_sm));
        ServerRule.await(() -> grid.getAdapter().getItemCount() == 21);

        HomeListsTest.row(grid, 1).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        // The grid lists the videos in reverse of storing: row 0 is v20 and row 1 is v19.
        assertEquals(url(19), open.getStringExtra("video_url"));
        // The "index" extra follows the page a row came from: row 1 from the first load gives 1,
        // and row 20, loaded by the pull, gives 2.
        assertEquals(1, open.getIntExtra("index", 0));
        HomeListsTest.row(grid, 20).performClick();
        assertEquals(2, shadowOf(home).getNextStartedActivity().getIntExtra("index", 0));

        // The pager is built from the row 1 intent; it loads a page of 20, and its first item is
        // the tapped video, url(19).
        VideoMatchInfoActivity pager = Robolectric.buildActivity(VideoMatchInfoActivity.class, open).setup().get();
        RecyclerView pages = pager.findViewById(R.id.video_match_info_rv);
        ServerRule.await(() -> pages.getAdapter().getItemCount() == 20);
        VideoMatchInfoAdapter adapter = (VideoMatchInfoAdapter) pages.getAdapter();
        assertEquals(url(19), adapter.getItem(0).getFile_path_image());
        // The pager shows the poster's name with an "@" before it.
        assertEquals("@小红", ((TextView) HomeListsTest.row(pages, 0).findViewById(R.id.video_match_info_user_name_tv)).getText().toString());
    }
}
