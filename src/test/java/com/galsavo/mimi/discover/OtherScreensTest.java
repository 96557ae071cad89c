/*
 * Robolectric tests that sign in on the ServerRule backend, open the user list, video list and
 * video play screens the way their callers open them, and check what each screen shows. The video
 * tests go through the screen's own static start or Builder. That call only records an intent on
 * the application, and the test then builds the activity from that intent, so the screen gets the
 * same extras a real caller would send. Player state is process-wide, so it is released after
 * every test.
 */
package com.galsavo.mimi.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavo.mimi.R;
import com.galsavo.mimi.ServerRule;
import com.galsavo.mimi.ui.activity.UserListActivity;
import com.galsavo.mimi.ui.activity.VideoListActivity;
import com.galsavo.mimi.ui.activity.VideoPlayActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

/** The user list and the video screens as their callers start them. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @After
    public void releasePlayers() {
        // Jzvd.releaseAllVideos is a static call, so a player a test left running is dropped
        // before the next test builds its screen.
        Jzvd.releaseAllVideos();
    }

    @Test
    public void userListShowsTheStoredUsers() {
        // The user list is fetched for a signed-in user, so the sign-in must come before the
        // screen is built.
        server.signIn("我");
        HomeListsTest.user(server, "小红", 1);
        HomeListsTest.user(server, "小蓝", 0);
        // setup() takes the activity through create, start and resume, so the list's first load
        // has already begun when it returns.
        UserListActivity screen = Robolectric.buildActivity(UserListActivity.class).setup().get();
        assertEquals("甄选用户", screen.getTitleBar().getTitle().toString());
        RecyclerView list = screen.findViewById(R.id.user_list_rv);
        // The adapter fills from the backend after setup returns; await polls until both stored
        // users are in it.
        ServerRule.await(() -> list.getAdapter().getItemCount() == 2);
        // The expected order puts 小蓝, stored second with gender 0, above 小红.
        assertEquals("小蓝", ((TextView) HomeListsTest.row(list, 0).findViewById(R.id.user_name_tv)).getText().toString());
        assertEquals("小红", ((TextView) HomeListsTest.row(list, 1).findViewById(R.id.user_name_tv)).getText().toString());
    }

    @Test
    public void videoListStartsAtTheGivenVideo() {
        server.signIn("我");
        String url = server.backend().url() + "uploads/v.mp4";
        // start only records the intent on the application; nothing is built until the next
        // statement reads it back with getNextStartedActivity.
        VideoListActivity.start(RuntimeEnvironment.getApplication(), url, 0);
        VideoListActivity screen = Robolectric.buildActivity(VideoListActivity.class,
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        RecyclerView pages = screen.findViewById(R.id.rv_video_list_pager);
        ServerRule.await(() -> pages.getAdapter().getItemCount() > 0);
        JzvdStd player = HomeListsTest.row(pages, 0).findViewById(R.id.jtt_video_list_videoplayer);
        // The first page's player must carry exactly the URL passed to start, with the index 0.
        assertEquals(url, player.jzDataSource.getCurrentUrl().toString());
    }

    @Test
    public void videoPlayPlaysTheLocalFile() throws Exception {
        // A real empty file, so the Builder is given a path that exists; it is deleted at the end
        // of the test.
        File video = File.createTempFile("clip", ".mp4");
        new VideoPlayActivity.Builder().setVideoSource(video).setActivityOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .start(RuntimeEnvironment.getApplication());
        VideoPlayActivity screen = Robolectric.buildActivity(VideoPlayActivity.class,
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        JzvdStd player = screen.findViewById(R.id.jz_video_play_player);
        // Only the file name's end is compared, so the check does not depend on how the file path
        // is turned into a URL.
        assertTrue(player.jzDataSource.getCurrentUrl().toString().endsWith(video.getName()));
        // The orientation given to the Builder must reach the activity as its requested
        // orientation.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.getRequestedOrientation());
        video.delete();
    }
}
