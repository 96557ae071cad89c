/*
 * Robolectric tests that drive SettingActivity against the backend reached through the ServerRule
 * rule. Each test signs in a user first, so the screen loads that user's data. The screen's async
 * loads are awaited before any assertion. Some tests change backend or profile state directly and
 * then expect the screen to show it. The tests cover price rows and the server's price list, the
 * update check, the agreement pages, the message-sound flag, and log-out, which clears the token
 * and chat session and opens LoginActivity.
 */
package com.galsavo.mimi.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavo.mimi.R;
import com.galsavo.mimi.ServerRule;
import com.galsavo.mimi.sp.SpConfigUtils;
import com.galsavo.mimi.ui.activity.BrowserActivity;
import com.galsavo.mimi.ui.activity.LoginActivity;
import com.galsavo.mimi.ui.activity.SettingActivity;
import com.hjq.widget.layout.SettingBar;
import com.hyphenate.chat.EMClient;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import backend.HomeApi;
import backend.Store;

/** The settings screen: version, agreements, message sound, call prices, log out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Every test reaches the backend through this rule and changes its state directly, for example
     * a user's profile map or the version, before or between screen actions.
     */
    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * Reads a SettingBar row's right-hand text. String.valueOf turns a null text into "null"
     * instead of throwing, so await conditions built on it stay false until the row is filled.
     */
    private static String right(SettingActivity screen, int id) {
        return String.valueOf(((SettingBar) screen.findViewById(id)).getRightText());
    }

    @Test
    public void pricesShowTheStoredOnesAndSetOneFromTheServersRange() {
        Store.User me = server.signIn("小白");
        me.profile.put("video_price", 90);
        // The screen loads prices asynchronously, so the test waits. Video shows the 90 stored
        // just above. Voice shows 40 even though no voice_price was stored, so that value comes
        // from the backend.
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ServerRule.await(() -> right(screen, R.id.sb_setting_video_price_sb).equals("90钻石")
                && right(screen, R.id.sb_setting_voice_price_sb).equals("40钻石"));
        // The update row's version name is asserted without waiting, unlike the prices.
        assertEquals("3.2.8", right(screen, R.id.sb_setting_update));

        screen.findViewById(R.id.sb_setting_voice_price_sb).performClick();
        ServerRule.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView prices = dialog.findViewById(R.id.price_rv);
        // Eleven options are expected from the server. Waiting for more than two laid-out children
        // makes sure child 2, the third option, exists before it is read.
        ServerRule.await(() -> prices.getAdapter().getItemCount() == 11 && prices.getChildCount() > 2);
        TextView third = prices.getChildAt(2).findViewById(R.id.price_tv);
        assertEquals("60钻石", third.getText().toString());
        // Tapping an option sends it to the server. The row changes to 60 only after success, the
        // dialog is dismissed, and the profile holds the int 60, not a string.
        prices.getChildAt(2).performClick();
        ServerRule.await(() -> right(screen, R.id.sb_setting_voice_price_sb).equals("60钻石"));
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        assertEquals(60, me.profile.get("voice_price"));
    }

    @Test
    public void checkForUpdateOffersTheServersNewerReleaseOrSaysItIsTheLatest() {
        server.signIn("小白");
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        screen.findViewById(R.id.sb_setting_update).performClick();
        // With the backend's default version the check ends in the no-update toast and opens no
        // dialog.
        ServerRule.await(() -> screen.getString(R.string.update_no_update).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ShadowDialog.getLatestDialog());

        // Setting the backend's version to 329 and its release notes makes the same tap open the
        // update dialog showing those notes, with its close view expected to be GONE.
        HomeApi.state(server.backend()).version = 329;
        HomeApi.state(server.backend()).releaseNotes = "新增通话美颜";
        screen.findViewById(R.id.sb_setting_update).performClick();
        ServerRule.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("新增通话美颜", ((TextView) update.findViewById(R.id.tv_update_content)).getText().toString());
        assertEquals(android.view.View.GONE, update.findViewById(R.id.tv_update_close).getVisibility());
    }

    @Test
    public void priceOutsideTheRangeIsRefused() throws Exception {
        Store.User me = server.signIn("小白");
        // These calls go straight to the endpoint with no screen. Voice at 45 answers with code 0.
        // Video at 210 is refused with the range message. Video at 200 answers with code 1, after
        // which the profile holds 200.
        assertTrue(ServerRule.api(server.backend(), me, "userattr/person_set_attr", "type", "voice", "price", "45").contains("\"code\":0"));
        assertTrue(ServerRule.api(server.backend(), me, "userattr/person_set_attr", "type", "video", "price", "210").contains("价格不在可选范围内"));
        assertTrue(ServerRule.api(server.backend(), me, "userattr/person_set_attr", "type", "video", "price", "200").contains("\"code\":1"));
        assertEquals(200, me.profile.get("video_price"));
    }

    @Test
    public void agreementsOpenTheServersPages() throws Exception {
        server.signIn("小白");
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Three parallel arrays: tapping bar i must open article ids[i], whose page title is
        // titles[i].
        int[] bars = {R.id.sb_setting_agreement_privacy, R.id.sb_setting_agreement_user, R.id.sb_setting_agreement_wallet};
        String[] titles = {"隐私政策", "用户许可协议", "钱包协议"};
        String[] ids = {"29", "31", "25"};
        for (int i = 0; i < bars.length; i++) {
            screen.findViewById(bars[i]).performClick();
            // getNextStartedActivity removes the recorded intent, so each pass reads the one its
            // own click started.
            Intent next = shadowOf(screen).getNextStartedActivity();
            assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
            String url = next.getStringExtra("url");
            assertEquals(server.backend().url() + "index/article?id=" + ids[i], url);
            // The page is fetched over real HTTP to show that the backend serves the article
            // behind the URL the screen built.
            HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
            assertEquals(200, page.getResponseCode());
            try (InputStream in = page.getInputStream()) {
                assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<title>" + titles[i] + "</title>"));
            }
        }
        // An article id outside the three answers 404.
        HttpURLConnection missing = (HttpURLConnection) new URL(server.backend().url() + "index/article?id=7").openConnection();
        assertEquals(404, missing.getResponseCode());
    }

    @Test
    public void messageSoundRowTogglesTheStoredSetting() {
        server.signIn("小白");
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // A fresh install reads 0, and one tap on the row stores 1 with no wait, so the write is
        // synchronous.
        assertEquals(0, SpConfigUtils.getMsgSound());
        screen.findViewById(R.id.setting_new_sb).performClick();
        assertEquals(1, SpConfigUtils.getMsgSound());
        // A newly built screen reads the stored flag when it is created. With the flag at 1, the
        // switch is expected to be unchecked.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertFalse(((com.hjq.widget.view.SwitchButton) again.findViewById(R.id.setting_new_sbt)).isChecked());
    }

    @Test
    public void logOutLeavesChatAndLoginAndOpensTheLoginScreen() {
        Store.User me = server.signIn("小白");
        // Chat is logged in first with the user's credentials, so the log-out can be seen ending
        // that session.
        EMClient.getInstance().login(me.easemobUser, me.easemobPassword, null);
        ServerRule.await(() -> EMClient.getInstance().isLoggedIn());
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        screen.findViewById(R.id.sb_setting_exit).performClick();
        // The token is cleared asynchronously. The chat state and the started activity are checked
        // only after it is empty.
        ServerRule.await(() -> SpConfigUtils.getToken().isEmpty());
        assertFalse(EMClient.getInstance().isLoggedIn());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
