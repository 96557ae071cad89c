/*
 * Tests the album lock on the settings screen against the in-process server held by ServerRule.
 * Each test signs a user in and seeds that user's profile map. It then opens PhotoSettingActivity
 * with a "photo_lock" extra and checks both the switch and the profile values the server writes.
 * The lock dialog's price grid decides which price is stored. The last test calls the endpoint
 * directly to show that the server refuses prices outside the offered set.
 */
package com.galsavo.mimi.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavo.mimi.R;
import com.galsavo.mimi.ServerRule;
import com.galsavo.mimi.ui.activity.PersonalCenterActivity;
import com.galsavo.mimi.ui.activity.PhotoSettingActivity;
import com.galsavo.mimi.ui.dialog.PhotoLockDialog;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import backend.ProfileApi;
import backend.Store;

/** Locking my album behind a diamond price (PhotoSettingActivity, run by its intent: nothing starts it). */
@RunWith(RobolectricTestRunner.class)
public class PhotoLockTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @After
    public void closeAll() {
        Me.closeAll();
    }

    /** The settings screen once it has the prices from the server. */
    private static PhotoSettingActivity settings(int photoLock) {
        // The extra is the lock state the screen starts from: the tests pass 0 for an open album
        // and 1 for a locked one, matching what they seed in the profile.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoSettingActivity.class).putExtra("photo_lock", photoLock);
        PhotoSettingActivity screen = Me.open(PhotoSettingActivity.class, intent).get();
        // Reads the private field by reflection, so the switch is only tapped after the price list
        // from the server has reached the screen.
        ServerRule.await(() -> ReflectionHelpers.getField(screen, "mPrices") != null);
        return screen;
    }

    private static Switch lock(PhotoSettingActivity screen) {
        return screen.findViewById(R.id.tool_switch);
    }

    /** The price grid of the open lock dialog, laid out. */
    private static RecyclerView prices(Dialog dialog) {
        RecyclerView grid = dialog.findViewById(R.id.photo_lock_rv);
        // The grid is measured and laid out by hand at 720 pixels wide so that bound view holders
        // exist for findViewHolderForAdapterPosition to return.
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 720, grid.getMeasuredHeight());
        return grid;
    }

    @Test
    public void switchingOnLocksAtThePickedPriceAndOthersSeeTheUnlockRow() {
        Store.User me = server.signIn("锁相册");
        ProfileApi.relations(server.backend()).album(me.id).add(server.backend().url() + "uploads/avatar_1.png");
        PhotoSettingActivity screen = settings(0);
        assertFalse(lock(screen).isChecked());
        lock(screen).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PhotoLockDialog);
        RecyclerView grid = prices(dialog);
        // Six prices are offered in the grid.
        assertEquals(6, grid.getAdapter().getItemCount());
        // Submitting with no price picked shows the price prompt toast and leaves the dialog open.
        dialog.findViewById(R.id.photo_lock_submit).performClick();
        assertEquals("请选择相册锁价格", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // Position 2 in the grid is the 50-diamond price, as the toast and the stored "50" below
        // confirm.
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        dialog.findViewById(R.id.photo_lock_submit).performClick();
        assertFalse(dialog.isShowing());
        ServerRule.await(() -> "相册已上锁，50钻石解锁".equals(ShadowToast.getTextOfLatestToast()));
        // The server keeps photo_lock as the Integer 1 and the price as the String "50", so the
        // assertions compare against those exact types.
        assertEquals(1, me.profile.get("photo_lock"));
        assertEquals("50", me.profile.get("photo_price"));
        assertTrue(lock(screen).isChecked());

        // Another user opens my profile: the album is offered for 50 diamonds.
        server.signIn("看客");
        // The visitor opens the owner's profile by id; the page then shows the lock price and a
        // count of the one seeded photo.
        Intent profile = new Intent(RuntimeEnvironment.getApplication(), PersonalCenterActivity.class)
                .putExtra("user_id", me.id).putExtra("is_open", 1).putExtra("from", "normal");
        PersonalCenterActivity page = Me.open(PersonalCenterActivity.class, profile).get();
        // The null check comes first because the price row is looked up before the profile may
        // have loaded.
        ServerRule.await(() -> page.findViewById(R.id.tv_user_info_lock_price) != null
                && "50钻石即刻解锁相册".equals(Me.text(page, R.id.tv_user_info_lock_price)));
        ServerRule.await(() -> "内含本人照片1张".equals(Me.text(page, R.id.tv_user_info_photo_num)));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_user_center_photo).getVisibility());
    }

    @Test
    public void switchingOffUnlocksAndALockedAlbumOpensSwitchedOn() {
        Store.User me = server.signIn("已上锁");
        me.profile.put("photo_lock", 1);
        me.profile.put("photo_price", "20");
        PhotoSettingActivity screen = settings(1);
        assertTrue(lock(screen).isChecked());
        // Draining the main looper shows that only opening a locked album's screen changes
        // nothing: photo_lock stays 1.
        ShadowLooper.idleMainLooper();
        assertEquals(1, me.profile.get("photo_lock"));

        lock(screen).performClick();
        // Switching off stores photo_lock 2, not 0, and resets the price to the string "0".
        ServerRule.await(() -> Integer.valueOf(2).equals(me.profile.get("photo_lock")));
        assertEquals("0", me.profile.get("photo_price"));
    }

    @Test
    public void cancellingThePriceLeavesTheAlbumOpen() {
        Store.User me = server.signIn("反悔");
        PhotoSettingActivity screen = settings(0);
        lock(screen).performClick();
        ShadowDialog.getLatestDialog().cancel();
        ShadowLooper.idleMainLooper();
        assertFalse(lock(screen).isChecked());
        // The write arrives asynchronously, so the test waits for the key; cancelling the dialog
        // records 2, the same value as switching off.
        ServerRule.await(() -> me.profile.containsKey("photo_lock"));
        assertEquals(2, me.profile.get("photo_lock"));
    }

    @Test
    public void theServerLocksOnlyAtAnOfferedPrice() throws Exception {
        Store.User me = Me.other(server, "直接");
        // Price 33 is not one of the offered prices and is refused; a request with no price gets
        // the same prompt the dialog shows. Neither refusal writes photo_lock, while 100 is
        // accepted and stored as a string.
        assertTrue(ServerRule.api(server.backend(), me, "userattr/person_set_photo", "is_lock", "1", "price", "33").contains("价格不在可选范围内"));
        assertTrue(ServerRule.api(server.backend(), me, "userattr/person_set_photo", "is_lock", "1").contains("请选择相册锁价格"));
        assertFalse(me.profile.containsKey("photo_lock"));
        ServerRule.api(server.backend(), me, "userattr/person_set_photo", "is_lock", "1", "price", "100");
        assertEquals("100", me.profile.get("photo_price"));
    }
}
