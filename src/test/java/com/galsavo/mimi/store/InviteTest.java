/*
 * Robolectric tests of the invitation share screen and the matchmaker screens, run against the
 * ServerRule backend. joins links new users to an inviter through the profile-completion endpoint,
 * which builds chains such as me, then her, then a third user. A gift to a chain member then
 * produces income and shares that the matchmaker center, team and earnings screens display. The
 * share test covers the QR code, the share intents, saving the image, copying the link, and the
 * invite page that the link serves.
 */
package com.galsavo.mimi.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Environment;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavo.mimi.R;
import com.galsavo.mimi.ServerRule;
import com.galsavo.mimi.WeChat;
import com.galsavo.mimi.ui.activity.ShareActivity;
import com.galsavo.mimi.ui.activity.SoubretteCenterActivity;
import com.galsavo.mimi.ui.activity.SoubretteTeamActivity;
import com.galsavo.mimi.ui.activity.SoubrettleInviteSYActivity;
import com.galsavo.mimi.ui.activity.SoubretteWhatActivity;
import com.galsavo.mimi.ui.dialog.PayTypeDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

import backend.StoreApi;
import backend.WalletApi;
import backend.Store;

/** Sharing my invitation (ShareActivity) and the matchmaker screens built on it. */
@RunWith(RobolectricTestRunner.class)
public class InviteTest {

    @Rule
    public final ServerRule server = new ServerRule();

    /** A new user who gave the inviter's ID as the invitation code when completing the profile. */
    private Store.User joins(Store.User inviter, String nickname) throws Exception {
        // The user is created and logged in inside the backend's store, with no screen. The
        // profile call carries the inviter's unique_id as invite_unid, which is what links the two
        // users.
        Store.User user = server.backend().store.newUser();
        server.backend().store.login(user);
        ServerRule.api(server.backend(), user, "user/improve_information", "nickname", nickname, "age", "22", "gender", "1",
                "invite_unid", String.valueOf(inviter.info().get("unique_id")));
        return user;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void myLinkShowsAsQrCodeAndIsSavedOrCopied() throws Exception {
        Store.User me = server.signIn("阿明");
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
        ServerRule.await(() -> share.getShare() != null);
        // The link is the backend URL plus the user's unique_id, so it is rebuilt from each test's
        // server.
        String link = server.backend().url() + "index/invite?code=" + me.info().get("unique_id");
        assertEquals(link, share.getShare());
        ImageView qr = share.findViewById(R.id.iv_stare_qr_code);
        // The QR image appears only after the link has loaded, so the test waits for the drawable.
        ServerRule.await(() -> qr.getDrawable() != null);

        RecyclerView actions = share.findViewById(R.id.rv_share_list);
        // WeChat.install() runs before the first share tap, and the tap is expected to start an
        // activity in the package asserted below.
        WeChat.install();
        ServerRule.item(actions, 0).performClick();
        Intent toWeChat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        // Media type and scene are joined into one string so a single assertion checks both. The
        // defaults 0 and -1 make a missing extra show up as a different string.
        assertEquals("2 1", toWeChat.getIntExtra("_wxapi_sendmessagetowx_req_media_type", 0) + " " + toWeChat.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        assertEquals("保存图片", Screens.text(ServerRule.item(actions, 2), R.id.tv_share_text));
        ServerRule.item(actions, 2).performClick();
        assertEquals("图片已保存", ShadowToast.getTextOfLatestToast());
        // The saved picture must be the only file in Pictures, must end in .png and must be
        // non-empty. The file list is the failure message.
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        assertTrue(java.util.Arrays.toString(saved), saved.length == 1 && saved[0].getName().endsWith(".png") && saved[0].length() > 0);

        // Switching to the second tab changes the third action from saving the picture to copying
        // the link. The second action then shares the link as a web page with scene 0.
        ServerRule.item(share.findViewById(R.id.rv_share_tab), 1).performClick();
        assertEquals("复制链接", Screens.text(ServerRule.item(actions, 2), R.id.tv_share_text));
        ServerRule.item(actions, 1).performClick();
        toWeChat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(link + " 0", toWeChat.getStringExtra("_wxwebpageobject_webpageUrl") + " " + toWeChat.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        ServerRule.item(actions, 2).performClick();
        assertEquals("已复制到剪切板", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Opening the link proves the backend's invite page shows this user's code.
        try (InputStream page = new URL(link).openStream()) {
            assertTrue(new String(page.readAllBytes(), "UTF-8").contains("邀请码：" + me.info().get("unique_id")));
        }
    }

    @Test
    public void matchmakerLevelsAndTheTeamIJoinedWithMyCode() throws Exception {
        Store.User me = server.signIn("阿明");
        Store.User her = joins(me, "小雨");
        joins(her, "小云");
        // another user gives her a 跑车 (520 diamonds): her 208 points, my 5% share as a 预备红娘
        Store.User other = server.backend().store.newUser();
        server.backend().store.login(other);
        // The credit is exactly the gift's price, so the gift call below has the funds it needs.
        other.credit(520);
        ServerRule.api(server.backend(), other, "gift/give", "gift_id", "4", "gift_num", "1", "receive_userid", String.valueOf(her.id), "gift_kind", "0");

        SoubretteCenterActivity center = Robolectric.buildActivity(SoubretteCenterActivity.class).setup().get();
        RecyclerView cards = center.findViewById(R.id.rl_soubrette_center_card);
        // Cards and team count are awaited together so the assertions run only after both have
        // loaded. "1人" counts only her, the user who joined with my code.
        ServerRule.await(() -> cards.getAdapter().getItemCount() == 3 && "1人".equals(Screens.text(center, R.id.team_sou_total)));
        assertEquals("预备红娘", Screens.text(center, R.id.soubrette_level));
        // My share, 5% of her 208 points, is 10.4. The screen is expected to show "10.0" and the
        // stored score to be 10.
        assertEquals("10.0", Screens.text(center, R.id.me_sou_total));
        assertEquals(10, me.score());
        center.findViewById(R.id.tv_soubrette_center_what).performClick();
        // Screens.next fails unless the explanation screen was the activity started.
        Screens.next(center, SoubretteWhatActivity.class);

        // the first card, 实习红娘, goes to a pay order of its price; Alipay leaves it unpaid
        center.findViewById(R.id.tv_soubrette_center_open).performClick();
        // The pay dialog is a PayTypeDialog. Its shown price ￥99 is expected to match the recorded
        // order below.
        ServerRule.await(() -> Screens.dialog() instanceof PayTypeDialog);
        Dialog pay = Screens.dialog();
        assertEquals("￥99", Screens.text(pay, R.id.tv_pay_type_price));
        pay.findViewById(R.id.tv_pay_type_commit).performClick();
        ServerRule.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // The backend keeps the order even though payment failed: act match, amount 99, vipLevel 1
        // for the first card, unpaid.
        WalletApi.Order order = WalletApi.state(server.backend()).lastOrder(me);
        assertEquals("match 99 1 false", order.act + " " + order.amount + " " + order.vipLevel + " " + order.paid);

        center.findViewById(R.id.ll_team_sou_total).performClick();
        SoubretteTeamActivity team = Screens.next(center, SoubretteTeamActivity.class);
        RecyclerView members = team.findViewById(R.id.rv_soubrette_team);
        // The team lists one row. The third user joined with her code, not mine, so they appear as
        // her "1人" instead of as a row of mine.
        ServerRule.await(() -> members.getAdapter().getItemCount() == 1);
        assertEquals("小雨", Screens.text(ServerRule.item(members, 0), R.id.tv_soubrette_team_name));
        assertEquals("1人", Screens.text(ServerRule.item(members, 0), R.id.tv_soubrette_team_number));
        assertEquals("￥10", Screens.text(ServerRule.item(members, 0), R.id.moment_money_tv));

        ServerRule.item(members, 0).performClick();
        SoubrettleInviteSYActivity earnings = Screens.next(team, SoubrettleInviteSYActivity.class);
        ServerRule.await(() -> "10".equals(Screens.text(earnings, R.id.soubrettle_invite_user_total_tv)));
        // The records list is the first RecyclerView inside the earnings pager.
        RecyclerView records = ServerRule.first(earnings.findViewById(R.id.records_work_item_vp), RecyclerView.class);
        ServerRule.await(() -> records.getAdapter().getItemCount() == 1);
        assertEquals("收到礼物", Screens.text(ServerRule.item(records, 0), R.id.action_tv));
        // The record shows her full 208 gift points, while the row above showed my ￥10 share.
        assertEquals("+208", Screens.text(ServerRule.item(records, 0), R.id.money_tv));
    }

    @Test
    public void aLevelNotAboveMineOrNoCardIsRefused() {
        Store.User me = server.signIn("阿明");
        // Level 1 is stored straight into the profile, so opening the first card, level 1, is
        // refused as not above mine.
        me.profile.put("matchmaker_level", 1);
        SoubretteCenterActivity center = Robolectric.buildActivity(SoubretteCenterActivity.class).setup().get();
        ServerRule.await(() -> "实习红娘".equals(Screens.text(center, R.id.soubrette_level))
                && ((RecyclerView) center.findViewById(R.id.rl_soubrette_center_card)).getAdapter().getItemCount() == 3);
        center.findViewById(R.id.tv_soubrette_center_open).performClick();
        ServerRule.toasted("您当前已是实习红娘,不可以重复购买，您可以去购买更高级红娘,收益更多哦~");

        // With the server's levels cleared, the new screen has no cards. Screens.answered waits
        // for its loads, so the refusal reflects "no card selected" and not a screen still
        // loading.
        StoreApi.state(server.backend()).matchLevels.clear();
        SoubretteCenterActivity empty = Robolectric.buildActivity(SoubretteCenterActivity.class).setup().get();
        Screens.answered();
        empty.findViewById(R.id.tv_soubrette_center_open).performClick();
        ServerRule.toasted("请选择充值金额");
    }
}
