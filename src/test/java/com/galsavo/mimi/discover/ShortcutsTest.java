/*
 * Tests of the Home tab's shortcut icons. The voice icon only has to start VoiceMatchActivity. The
 * video icon's intent is then used to build VideoMatchListActivity against a backend that holds
 * one video intro. The box card icon shows a props dialog, and with nothing stored its button only
 * toasts.
 */
package com.galsavo.mimi.discover;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavo.mimi.R;
import com.galsavo.mimi.ServerRule;
import com.galsavo.mimi.ui.activity.HomeActivity;
import com.galsavo.mimi.ui.activity.VideoMatchListActivity;
import com.galsavo.mimi.ui.activity.VoiceMatchActivity;
import com.hyphenate.chat.EMClient;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.ProfileApi;
import backend.Store;

/** The Home tab's shortcuts: video match, voice match and the box card. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutsTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @After
    public void logOutChat() {
        // EMClient is a process-wide singleton, so its session is logged out after each test and
        // no chat state carries into the next one.
        EMClient.getInstance().logout(true, null);
    }

    @Test
    public void videoAndVoiceMatchOpenTheirScreens() {
        server.signIn("我");
        Store.User she = HomeListsTest.user(server, "小红", 1);
        ProfileApi.Relations relations = ProfileApi.relations(server.backend());
        // Stores one video intro for her, so the video match list has exactly one row to show.
        relations.intro(relations.videos, she.id, server.backend().url() + "uploads/v.mp4");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        home.findViewById(R.id.index_yuyin_iv).performClick();
        // getNextStartedActivity pops the recorded intents in order, so this read consumes the
        // voice intent before the video icon is tapped.
        assertEquals(VoiceMatchActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        home.findViewById(R.id.index_shipin_iv).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoMatchListActivity.class.getName(), intent.getComponent().getClassName());
        // Built from the recorded intent, so the list screen gets the extras the Home icon sent.
        VideoMatchListActivity list = Robolectric.buildActivity(VideoMatchListActivity.class, intent).setup().get();
        RecyclerView grid = list.findViewById(R.id.video_match_list_rv);
        // The wait needs both one row and view type 0 for it before the row's name view is read.
        ServerRule.await(() -> grid.getAdapter().getItemCount() == 1 && grid.getAdapter().getItemViewType(0) == 0);
        assertEquals("小红", ((TextView) HomeListsTest.row(grid, 0).findViewById(R.id.video_match_user_name_tv)).getText().toString());
    }

    @Test
    public void boxCardWithNoBoxToOpenSaysSo() {
        server.signIn("我");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // No boxes are stored for the signed-in user, so the card's button can only toast that
        // there is none to open.
        home.findViewById(R.id.index_zhiji_iv).performClick();
        Dialog card = ShadowDialog.getLatestDialog();
        assertEquals("宇宙良缘", ((TextView) card.findViewById(R.id.tv_props_card_title)).getText().toString());
        card.findViewById(R.id.tv_props_card_btn).performClick();
        assertEquals("暂无可开启的良缘", ShadowToast.getTextOfLatestToast());
    }
}
