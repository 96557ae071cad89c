/*
 * Tests the locked-album row on another user's profile: its price label, the unlock dialog and its
 * confirmation, the charge against the viewer's balance, and the offer to become VIP. The backend
 * decides whether a charge succeeds, so balances are set with credit before each attempt and read
 * back with money. A successful unlock is recorded as a relation, so a profile opened later also
 * hides the row. VIP status comes from SpConfigUtils, read when the profile is opened.
 */
package com.galsavo.mimi.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.galsavo.mimi.R;
import com.galsavo.mimi.ServerRule;
import com.galsavo.mimi.sp.SpConfigUtils;
import com.galsavo.mimi.ui.activity.PersonalCenterActivity;
import com.galsavo.mimi.ui.activity.VipCenterActivity;
import com.galsavo.mimi.ui.dialog.RechargeDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.ProfileApi;
import backend.Store;

/** Unlocking a locked album from the 关于我 tab (UnlockPhotoDialog, userattr/buy_photo_lock). */
@RunWith(RobolectricTestRunner.class)
public class AlbumUnlockTest {

    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * Makes a user whose album is locked at a price of 20 and holds two photos, so the row shows a
     * price of 20 and a count of two.
     */
    private Store.User lockedAlbum() {
        Store.User her = ProfileTest.user(server, "小雨");
        her.profile.put("photo_lock", 1);
        her.profile.put("photo_price", "20");
        ProfileApi.relations(server.backend()).album(her.id).add(server.backend().url() + "uploads/avatar_1.png");
        ProfileApi.relations(server.backend()).album(her.id).add(server.backend().url() + "uploads/avatar_2.png");
        return her;
    }

    private static View row(PersonalCenterActivity screen) {
        return screen.findViewById(R.id.ll_user_center_photo);
    }

    /** Taps the unlock row, then the dialog's unlock button, then confirms. */
    private static void unlock(PersonalCenterActivity screen) {
        // The row opens the unlock dialog, whose button carries the price; its confirm dialog must
        // be accepted before any request is sent.
        row(screen).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("20钻石解锁查看", ((TextView) dialog.findViewById(R.id.tv_unlock_photo_commit)).getText().toString());
        dialog.findViewById(R.id.tv_unlock_photo_commit).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("你确定要解锁该相册吗？", ((TextView) confirm.findViewById(R.id.tv_message_message)).getText().toString());
        confirm.findViewById(R.id.tv_message_confirm).performClick();
    }

    @Test
    public void unlockChargesThePriceOrAsksToRecharge() {
        Store.User me = server.signIn("看客");
        me.credit(5);
        Store.User her = lockedAlbum();
        PersonalCenterActivity screen = ProfileTest.open(her.id);
        assertEquals(View.VISIBLE, row(screen).getVisibility());
        assertEquals("20钻石即刻解锁相册", ProfileTest.text(screen, R.id.tv_user_info_lock_price));
        // The photo count arrives with a later answer from the server, so it is awaited rather
        // than read at once.
        ServerRule.await(() -> "内含本人照片2张".equals(ProfileTest.text(screen, R.id.tv_user_info_photo_num)));

        unlock(screen);
        // With 5 in balance and a price of 20 the unlock fails; the screen shows a toast with the
        // current balance and opens RechargeDialog, and nothing is charged.
        ServerRule.await(() -> ServerRule.shown(RechargeDialog.class) != null);
        assertTrue(ProfileTest.shown("钻石余额不足，当前余额5钻石，请充值"));
        assertEquals(5, me.money());
        // The recharge dialog is dismissed so the next unlock reads its own dialogs as the latest.
        ServerRule.shown(RechargeDialog.class).dismiss();

        me.credit(30);
        unlock(screen);
        ServerRule.await(() -> ProfileTest.shown("解锁成功"));
        assertEquals(View.GONE, row(screen).getVisibility());
        // The balance of 5 plus 30 is 35, and paying the price of 20 leaves 15.
        assertEquals(15, me.money());
        assertTrue(ProfileApi.relations(server.backend()).has(ProfileApi.relations(server.backend()).albumUnlocks, me.id, her.id));
        // The unlock is kept on the server, so a newly opened profile also hides the row.
        assertEquals(View.GONE, row(ProfileTest.open(her.id)).getVisibility());
    }

    @Test
    public void vipViewersSeeNoUnlockRowAndOthersAreOfferedVip() {
        server.signIn("看客");
        Store.User her = lockedAlbum();
        PersonalCenterActivity screen = ProfileTest.open(her.id);
        row(screen).performClick();
        // The dialog's VIP choice leaves the unlock path and starts the VIP centre.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_unlock_photo_vip).performClick();
        assertEquals(VipCenterActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // A VIP viewer gets no row even though the album is still locked.
        SpConfigUtils.setIsVIP(1);
        assertEquals(View.GONE, row(ProfileTest.open(her.id)).getVisibility());
        // With a photo_lock of 2 the row is not shown to a non-VIP viewer either, so only the
        // value 1 offers the unlock.
        her.profile.put("photo_lock", 2);
        SpConfigUtils.setIsVIP(0);
        assertFalse(row(ProfileTest.open(her.id)).getVisibility() == View.VISIBLE);
    }
}
