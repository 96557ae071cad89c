/*
 * Checks the Me tab of HomeActivity against records seeded on the server. Each test signs in,
 * writes profile fields into the store or makes ServerRule.api calls as other users, then opens
 * the tab with Me.tab. It reads texts, counters, visibility, started intents or the shown dialog.
 * Which prompt dialog appears depends on is_makeblind and is_verify_video, so tests set these
 * before the tab opens.
 */
package com.galsavo.mimi.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.galsavo.mimi.R;
import com.galsavo.mimi.ServerRule;
import com.galsavo.mimi.ui.activity.CertificationInstructionsActivity;
import com.galsavo.mimi.ui.activity.EditUserInfoActivity;
import com.galsavo.mimi.ui.activity.FeedbackActivity;
import com.galsavo.mimi.ui.activity.HomeActivity;
import com.galsavo.mimi.ui.activity.IIIegalPublicityActivity;
import com.galsavo.mimi.ui.activity.MineBoxCenterActivity;
import com.galsavo.mimi.ui.activity.OnlineServiceActivity;
import com.galsavo.mimi.ui.activity.SettingActivity;
import com.galsavo.mimi.ui.activity.ShareActivity;
import com.galsavo.mimi.ui.activity.VipCenterActivity;
import com.galsavo.mimi.ui.dialog.MakeBoxFinishDialog;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import backend.ProfileApi;
import backend.Store;

/** The 我的 tab: my summary and counters, copying my ID, its entries and the prompts it shows. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @After
    public void closeAll() {
        // Destroys opened screens and logs out, so the shared chat client starts clean for the
        // next test.
        Me.closeAll();
    }

    /** A signed-in user with a box and a verified video (no prompt on the tab). */
    private Store.User me(String nickname) {
        Store.User me = server.signIn(nickname);
        me.profile.put("is_makeblind", 1);
        me.profile.put("is_verify_video", 1);
        return me;
    }

    @Test
    public void summaryShowsMeAndFiveCountersFromTheServersRecords() throws Exception {
        Store.User me = me("小鹿");
        me.profile.put("gender", 1);
        me.profile.put("is_beauty", 1);
        me.profile.put("vip_level", 2);
        // A header_prop with a prop_image makes the headwear show over the avatar.
        me.profile.put("header_prop", Collections.singletonMap("prop_image", server.backend().url() + "uploads/crown.svga"));
        // Read back on the tab as 88钻石.
        me.credit(88);
        ProfileApi.Relations relations = ProfileApi.relations(server.backend());
        // I opened three boxes, one user opened mine, I like two users, four like me, five visited me (one twice).
        for (int i = 0; i < 3; i++) {
            relations.recordBoxOpen(me.id, Me.other(server, "盒主" + i).id);
        }
        relations.recordBoxOpen(Me.other(server, "拆盒人").id, me.id);
        for (int i = 0; i < 2; i++) {
            ServerRule.api(server.backend(), me, "user/follow", "id", String.valueOf(Me.other(server, "心动" + i).id));
        }
        for (int i = 0; i < 4; i++) {
            ServerRule.api(server.backend(), Me.other(server, "粉丝" + i), "user/follow", "id", String.valueOf(me.id));
        }
        for (int i = 0; i < 5; i++) {
            Store.User visitor = Me.other(server, "访客" + i);
            ServerRule.api(server.backend(), visitor, "user/saveguests", "id", String.valueOf(me.id));
            if (i == 0) {
                // A second visit by the same visitor does not add to the count: six visits from
                // five visitors show as 5.
                ServerRule.api(server.backend(), visitor, "user/saveguests", "id", String.valueOf(me.id));
            }
        }

        HomeActivity home = Me.tab().get();
        // The shown ID is 100000 plus the user id; user 7, for example, shows ID:100007.
        assertEquals("ID:" + (100000 + me.id), Me.text(home, R.id.tv_me_id));
        assertEquals("小鹿", Me.text(home, R.id.mine_user_name));
        assertEquals("3", Me.counter(home, R.id.mine_open_her_ll));
        assertEquals("1", Me.counter(home, R.id.mine_her_open_ll));
        assertEquals("2", Me.counter(home, R.id.mine_me_Like_ll));
        assertEquals("4", Me.counter(home, R.id.mine_like_me_ll));
        assertEquals("5", Me.counter(home, R.id.mine_look_me_ll));
        // The diamond count may fill in after Me.tab returns, so it is polled.
        ServerRule.await(() -> "88钻石".equals(Me.text(home, R.id.mine_diamonds_tv)));
        // VIP: the name in red; a goddess: her certificate entry; the worn headwear over the avatar.
        ServerRule.await(() -> ((TextView) home.findViewById(R.id.mine_user_name)).getCurrentTextColor() == Color.parseColor("#d6212f"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_me_goddess_certificate).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.iv_personal_center_wealth).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_me_headwear).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.mine_number_ll).getVisibility());
        // With both flags set, no certification prompt is shown.
        assertNull(Me.shown(R.id.tv_real_certification_commit));
    }

    @Test
    public void aPlainAccountShowsNoHeadwearNoCertificateAndTheWealthBadge() {
        me("阿明");
        HomeActivity home = Me.tab().get();
        // Without vip, beauty or headwear the wealth badge shows; the tab is polled until it does.
        ServerRule.await(() -> home.findViewById(R.id.iv_personal_center_wealth).getVisibility() == View.VISIBLE);
        assertEquals(Color.BLACK, ((TextView) home.findViewById(R.id.mine_user_name)).getCurrentTextColor());
        assertEquals(View.GONE, home.findViewById(R.id.iv_me_headwear).getVisibility());
        // The certificate entry is INVISIBLE here, not GONE, so it still takes its space.
        assertEquals(View.INVISIBLE, home.findViewById(R.id.tv_me_goddess_certificate).getVisibility());
        assertEquals("0", Me.counter(home, R.id.mine_like_me_ll));
    }

    @Test
    public void copyIdCopiesTheBareNumber() {
        Store.User me = me("小鹿");
        HomeActivity home = Me.tab().get();
        home.findViewById(R.id.tv_user_id_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard holds the bare number, without the ID: prefix.
        assertEquals(String.valueOf(100000 + me.id), String.valueOf(clipboard.getPrimaryClip().getItemAt(0).getText()));
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachEntryOpensItsScreenAlsoFromItsLabel() {
        me("小鹿");
        HomeActivity home = Me.tab().get();
        // Each label is tapped by its text; both settings rows open SettingActivity.
        Object[][] entries = {
                {"邀请好友", ShareActivity.class}, {"意见反馈", FeedbackActivity.class}, {"在线客服", OnlineServiceActivity.class},
                {"违规公示", IIIegalPublicityActivity.class}, {"我的良缘", MineBoxCenterActivity.class}, {"会员中心", VipCenterActivity.class},
                // Call prices are set on the settings screen.
                {"通话收费设置", SettingActivity.class}, {"设置", SettingActivity.class},
        };
        for (Object[] entry : entries) {
            ServerRule.tap(home, (String) entry[0]);
            Intent started = shadowOf(home).getNextStartedActivity();
            // The label is the failure message, so a failure names the entry; a missing intent
            // compares as null instead of throwing.
            assertEquals((String) entry[0], ((Class<?>) entry[1]).getName(), started == null ? null : started.getComponent().getClassName());
            // Advances the main looper clock one second before the next tap, so each tap is
            // handled on its own.
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        }
        // The VIP icon beside the label too.
        home.findViewById(R.id.mine_vip_center_iv).performClick();
        assertEquals(VipCenterActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutABoxTheTabOffersToCompleteTheProfile() {
        Store.User me = server.signIn("新人");
        HomeActivity home = Me.tab().get();
        // Without is_makeblind the tab shows MakeBoxFinishDialog, found through its content view.
        ServerRule.await(() -> Me.shown(R.id.content) instanceof MakeBoxFinishDialog);
        Dialog prompt = Me.shown(R.id.content);
        assertEquals("嗯哼！连个良缘都没有\n不想遇见那个TA？大额红包也不要？", String.valueOf(((TextView) prompt.findViewById(R.id.content)).getText()));
        assertEquals("完善资料自动创建良缘", String.valueOf(((TextView) prompt.findViewById(R.id.tv_real_certification_commit)).getText()));
        prompt.findViewById(R.id.tv_real_certification_commit).performClick();
        // The commit button dismisses the prompt and starts the editor.
        assertFalse(prompt.isShowing());
        assertEquals(EditUserInfoActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withABoxButNoVerifiedVideoTheTabAsksForCertification() {
        Store.User me = server.signIn("有盒");
        // A box but no verified video: the certification dialog, found by its close icon, shows
        // instead.
        me.profile.put("is_makeblind", 1);
        HomeActivity home = Me.tab().get();
        ServerRule.await(() -> Me.shown(R.id.iv_real_certification_close) != null);
        Dialog prompt = Me.shown(R.id.iv_real_certification_close);
        assertEquals("去认证", String.valueOf(((TextView) prompt.findViewById(R.id.tv_real_certification_commit)).getText()));
        prompt.findViewById(R.id.tv_real_certification_commit).performClick();
        assertEquals(CertificationInstructionsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
