/*
 * Drives the guild, certificate, contact-card and copy screens in Robolectric against the backend
 * that ServerRule runs. Each test checks both what the screens show and what the backend state
 * recorded. A test first signs a user in through the rule and seeds backend records directly:
 * profile fields, owned props or another user. It then clicks through real activities and dialogs,
 * using ServerRule.await wherever a request has to come back. The test that starts HomeActivity
 * logs the chat client out and destroys the RTC engine in a finally block, because both are
 * process-wide singletons.
 */
package com.galsavo.mimi.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavo.mimi.R;
import com.galsavo.mimi.ServerRule;
import com.galsavo.mimi.ui.activity.CopyActivity;
import com.galsavo.mimi.ui.activity.GoddessCertificateActivity;
import com.galsavo.mimi.ui.activity.HomeActivity;
import com.galsavo.mimi.ui.activity.JoinTeamActivity;
import com.galsavo.mimi.ui.activity.MyTeamActivity;
import com.galsavo.mimi.ui.activity.PersonalCenterActivity;
import com.hjq.bar.TitleBar;
import com.hyphenate.chat.EMClient;
import com.opensource.svgaplayer.SVGAImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.StoreApi;
import backend.Store;
import io.agora.rtc2.RtcEngine;

/** Guilds (JoinTeam, MyTeam), the goddess certificate and worn headwear on the Me tab, the contact card, CopyActivity. */
@RunWith(RobolectricTestRunner.class)
public class TeamAndCardTest {

    /**
     * JUnit builds a new test instance for each method, so each test gets its own ServerRule, and
     * server.backend() is read from it.
     */
    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void withoutAGuildIJoinOneThenSeeItAndLeave() {
        Store.User me = server.signIn("阿明");
        JoinTeamActivity join = Robolectric.buildActivity(JoinTeamActivity.class).setup().get();
        RecyclerView guilds = join.findViewById(R.id.rv_join_team);
        // The list is expected to hold two guilds before the search and one after, so the drop
        // from 2 to 1 shows the search term was applied.
        ServerRule.await(() -> guilds.getAdapter().getItemCount() == 2);
        ((EditText) join.findViewById(R.id.et_join_team_search)).setText("蜜糖");
        join.findViewById(R.id.tv_join_team_search).performClick();
        ServerRule.await(() -> guilds.getAdapter().getItemCount() == 1);
        assertEquals("会长：蜜糖会长", Screens.text(ServerRule.item(guilds, 0), R.id.tv_join_team_leader));
        // Tapping the guild opens a confirmation dialog, and only confirming it leads to the join,
        // the toast and JoinTeamActivity finishing.
        ServerRule.item(guilds, 0).performClick();
        Screens.dialog().findViewById(R.id.tv_message_confirm).performClick();
        ServerRule.await(join::isFinishing);
        assertEquals("已加入蜜糖公会", ShadowToast.getTextOfLatestToast());
        // The joined guild is looked up by the guild_id the join wrote into the user's profile, so
        // this also checks that the field was set.
        StoreApi.Guild guild = StoreApi.state(server.backend()).guild(me.profile.get("guild_id"));
        assertTrue(guild.members.contains(me.id));

        // With is_guild_leader 0 the title bar's right button reads 退出公会, and tapping it leaves
        // the guild.
        MyTeamActivity team = Robolectric.buildActivity(MyTeamActivity.class, new Intent().putExtra("is_guild_leader", 0)).setup().get();
        ServerRule.await(() -> "蜜糖公会".equals(Screens.text(team, R.id.team_name)));
        assertEquals("房间总流水：0", Screens.text(team, R.id.team_total));
        TitleBar bar = ServerRule.first(team.getWindow().getDecorView(), TitleBar.class);
        assertEquals("退出公会", bar.getRightView().getText().toString());
        bar.getRightView().performClick();
        ServerRule.await(team::isFinishing);
        assertEquals("已退出蜜糖公会", ShadowToast.getTextOfLatestToast());
        // Leaving resets guild_id to 0 and removes the member from the same Guild object fetched
        // before, so the earlier reference sees the change.
        assertEquals(0, me.profile.get("guild_id"));
        assertFalse(guild.members.contains(me.id));
    }

    @Test
    public void meTabShowsMyGoddessCertificateAndWornHeadwear() throws Exception {
        Store.User me = server.signIn("小雨");
        me.profile.put("gender", 1);
        me.profile.put("is_beauty", 1);
        StoreApi.State state = StoreApi.state(server.backend());
        // Gives the user an owned prop, then wears it through Propstore/use_prop by the owned
        // record's id, so the Me tab has headwear to load.
        StoreApi.Owned crown = state.give(me.id, state.props.get(1), 10);
        ServerRule.api(server.backend(), me, "Propstore/use_prop", "mypurchased_id", String.valueOf(crown.id));

        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        try {
            ServerRule.await(() -> EMClient.getInstance().isLoggedIn());
            ((RecyclerView) home.get().findViewById(R.id.rv_home_navigation)).getChildAt(3).performClick();
            View certificate = home.get().findViewById(R.id.tv_me_goddess_certificate);
            SVGAImageView headwear = home.get().findViewById(R.id.iv_me_headwear);
            // The headwear counts as shown only once its SVGA animation has reached the view, so
            // this wait covers both the profile data and the animation load.
            ServerRule.await(() -> certificate.getVisibility() == View.VISIBLE && headwear.getVideoItem() != null);
            certificate.performClick();
            GoddessCertificateActivity shown = Screens.next(home.get(), GoddessCertificateActivity.class);
            assertEquals("恭喜您通过女神认证，女神标识将展示在您的个人主页", Screens.text(shown, R.id.tv_goddess_certificate_content));
            assertEquals("小雨", Screens.text(shown, R.id.tv_goddess_certificate_name));
        } finally {
            // Runs even when an assertion fails, so the chat client and RtcEngine singletons are
            // not left logged in or alive for later tests.
            home.pause().stop().destroy();
            EMClient.getInstance().logout(true, null);
            RtcEngine.destroy();
        }
    }

    @Test
    public void contactCardCopiesTheWechatAndTheCode() {
        server.signIn("阿明");
        Store.User her = server.backend().store.newUser();
        her.profile.put("nickname", "小雨");
        her.profile.put("wechat", "xiaoyu_88");
        her.profile.put("wechat_code", "见面说");
        // start() gets the application context; the intent it starts, extras included, is then
        // taken from the shadow and used to build the activity.
        PersonalCenterActivity.start(RuntimeEnvironment.getApplication(), her.id, 1, "normal");
        PersonalCenterActivity profile = Robolectric.buildActivity(PersonalCenterActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        Screens.answered();
        // the profile's WeChat button (kept hidden by the app) opens the card for a box opened
        profile.findViewById(R.id.tv_user_info_wechat).performClick();
        Dialog card = Screens.dialog();
        assertEquals("xiaoyu_88", Screens.text(card, R.id.wechat_tv));
        assertEquals("见面说", Screens.text(card, R.id.wechat_code_tv));
        card.findViewById(R.id.wechat_copy).performClick();
        assertEquals("微信号复制成功", ShadowToast.getTextOfLatestToast());
        // Copying the WeChat id closes the card, so it has to be opened again before the code can
        // be copied.
        assertFalse(card.isShowing());
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("xiaoyu_88", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        profile.findViewById(R.id.tv_user_info_wechat).performClick();
        Screens.dialog().findViewById(R.id.wechat_code_copy).performClick();
        assertEquals("暗号复制成功", ShadowToast.getTextOfLatestToast());
        // The second copy replaces the clip: it now holds the code, not the WeChat id.
        assertEquals("见面说", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void copyScreenOpensByItsIntent() {
        CopyActivity copy = Robolectric.buildActivity(CopyActivity.class).setup().get();
        assertTrue(ServerRule.first(copy.getWindow().getDecorView(), TitleBar.class).isShown());
    }
}
