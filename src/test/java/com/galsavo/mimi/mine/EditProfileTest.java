/*
 * Walks the profile editor against the server rule. editor opens the Me tab, waits for the chat
 * login, taps the edit entry and opens the started EditUserInfoActivity once it shows the stored
 * nickname. The input, wheel and birthday helpers each tap a row, fill the latest dialog and
 * confirm it, so they must run one at a time. Tests then check saved values in the server's store,
 * in SpConfigUtils and in the chat user info, or check that a refusal leaves them unchanged.
 * answer passes a result-started screen's outcome back to its caller.
 */
package com.galsavo.mimi.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavo.mimi.R;
import com.galsavo.mimi.ServerRule;
import com.galsavo.mimi.app.CardConfig;
import com.galsavo.mimi.sp.SpConfigUtils;
import com.galsavo.mimi.ui.activity.EditUserInfoActivity;
import com.galsavo.mimi.ui.activity.HomeActivity;
import com.galsavo.mimi.ui.activity.ImageCropActivity;
import com.galsavo.mimi.ui.activity.ImageSelectActivity;
import com.galsavo.mimi.ui.activity.PersonalCenterActivity;
import com.galsavo.mimi.widget.WheelView;
import com.hjq.bar.TitleBar;
import com.hjq.widget.layout.SettingBar;
import com.hyphenate.chat.EMClient;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.time.Period;
import java.util.Arrays;

import backend.Store;

/** Editing my profile from the 我的 tab (EditUserInfoActivity). */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {

    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * Kept so the save test can restart and resume the Home screen it stopped while editing.
     */
    private ActivityController<HomeActivity> mHome;

    @After
    public void closeAll() {
        // Restores the flag the hidden-counters test clears, then destroys every opened screen and
        // logs out through Me.closeAll.
        CardConfig.isVis = true;
        Me.closeAll();
    }

    /** Me on the 我的 tab, chat logged in, then 编辑资料 tapped: the editor once it shows my profile. */
    private EditUserInfoActivity editor(Store.User me) {
        // Both flags keep the tab's prompt dialogs from covering it; gender and birthday give the
        // fixed starting values the tests compare against.
        me.profile.put("is_makeblind", 1);
        me.profile.put("is_verify_video", 1);
        me.profile.put("gender", 1);
        me.profile.put("birthday", "1998-3-2");
        mHome = Me.tab();
        ServerRule.await(() -> EMClient.getInstance().isLoggedIn());
        mHome.get().findViewById(R.id.rl_user_center_edit).performClick();
        Intent edit = shadowOf(mHome.get()).getNextStartedActivity();
        assertEquals(EditUserInfoActivity.class.getName(), edit.getComponent().getClassName());
        // Home is paused and stopped as it would be under the editor, and resumed later in the
        // save test.
        mHome.pause().stop();
        EditUserInfoActivity editor = Me.open(EditUserInfoActivity.class, edit).get();
        // The nickname row matching the store shows the profile request has answered before any
        // edit begins.
        ServerRule.await(() -> me.nickname().contentEquals(right(editor, R.id.sb_edit_userinfo_nickname)));
        return editor;
    }

    /**
     * Reads the right-hand text of a SettingBar row; any other view type throws
     * ClassCastException.
     */
    private static CharSequence right(Activity screen, int id) {
        return ((SettingBar) screen.findViewById(id)).getRightText();
    }

    /** Taps a row, types into the input dialog it opens, confirms. */
    private static void input(EditUserInfoActivity editor, int row, String text) {
        editor.findViewById(row).performClick();
        // Relies on the row having just opened the newest dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_input_message)).setText(text);
        dialog.findViewById(R.id.tv_input_confirm).performClick();
    }

    /** Taps a row, turns the wheel to the position, confirms. */
    private static void wheel(EditUserInfoActivity editor, int row, int position) {
        editor.findViewById(row).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((WheelView) dialog.findViewById(R.id.single_select_wv)).setSeletion(position);
        dialog.findViewById(R.id.single_select_commit).performClick();
    }

    /**
     * Picker numbers are used as they are, so 1995, 6, 15 shows as 1995-6-15 with no zero padding.
     */
    private static void birthday(EditUserInfoActivity editor, int year, int month, int day) {
        editor.findViewById(R.id.sb_edit_userinfo_birthday).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.np_date_year)).setValue(year);
        ((NumberPicker) dialog.findViewById(R.id.np_date_month)).setValue(month);
        ((NumberPicker) dialog.findViewById(R.id.np_date_day)).setValue(day);
        dialog.findViewById(R.id.tv_date_confirm).performClick();
    }

    @Test
    public void savedFieldsShowOnTheTabTheProfileAndInChat() throws Exception {
        Store.User me = server.signIn("旧名");
        EditUserInfoActivity editor = editor(me);
        // gender 1 shows as 女, and tapping the row only raises a toast, so gender cannot change.
        assertEquals("女", right(editor, R.id.sb_edit_userinfo_sex).toString());
        editor.findViewById(R.id.sb_edit_userinfo_sex).performClick();
        assertEquals("性别设置后不可修改", ShadowToast.getTextOfLatestToast());

        input(editor, R.id.sb_edit_userinfo_nickname, "新名");
        birthday(editor, 1995, 6, 15);
        assertEquals("1995-6-15", right(editor, R.id.sb_edit_userinfo_birthday).toString());
        editor.findViewById(R.id.sb_edit_userinfo_address).performClick();
        ServerRule.tap(editor, "浙江省");
        ServerRule.tap(editor, "杭州市");
        input(editor, R.id.sb_edit_userinfo_realname, "王小明");
        wheel(editor, R.id.sb_edit_userinfo_height, 20);
        wheel(editor, R.id.sb_edit_userinfo_weight, 15);
        input(editor, R.id.sb_edit_userinfo_wechat, "wx_newname");
        input(editor, R.id.sb_edit_userinfo_cipher, "芝麻开门");
        input(editor, R.id.sb_edit_userinfo_signature, "认真生活");
        // The tag list arrives asynchronously, so the tag row is tapped only once the field
        // holding it is non-null.
        ServerRule.await(() -> ReflectionHelpers.getField(editor, "allTagsBean") != null);
        editor.findViewById(R.id.sb_edit_userinfo_tag).performClick();
        ServerRule.tap(editor, "温柔");
        ServerRule.tap(editor, "爱运动");
        ShadowDialog.getLatestDialog().findViewById(R.id.label_list_commit).performClick();
        assertEquals("170cm", right(editor, R.id.sb_edit_userinfo_height).toString());
        // Saving sends every field together; the editor finishes only after the chat user info has
        // taken the new values.
        ServerRule.tap(editor, "保存");

        // The screen closes once the chat stand-in took my new info.
        ServerRule.await(editor::isFinishing);
        assertEquals("新名", me.nickname());
        assertEquals("1995-6-15", me.profile.get("birthday"));
        // age is derived on save from the birthday as whole years elapsed, so the expected value
        // is worked out the same way on each run.
        assertEquals(Period.between(LocalDate.of(1995, 6, 15), LocalDate.now()).getYears(), me.profile.get("age"));
        assertEquals("杭州市", me.profile.get("resident_city"));
        assertEquals("王小明", me.profile.get("truename"));
        // Height and weight are stored as bare numbers although the row shows 170cm.
        assertEquals("170", me.profile.get("height"));
        assertEquals("50", me.profile.get("weight"));
        assertEquals("wx_newname", me.profile.get("wechat"));
        assertEquals("芝麻开门", me.profile.get("wechat_code"));
        assertEquals("认真生活", me.profile.get("bio"));
        // Tags are joined with a comma in the order they were tapped.
        assertEquals("温柔,爱运动", me.profile.get("my_tag"));
        assertEquals("新名", SpConfigUtils.getNickName());
        // The new nickname must also reach the chat user info, read as JSON text.
        assertTrue(Me.chatInfo(server.backend(), me.easemobUser).contains("\"nickName\":\"新名\""));

        // Resuming Home reloads the tab, so the new name shows without reopening it.
        mHome.restart().resume();
        ServerRule.await(() -> "新名".equals(Me.text(mHome.get(), R.id.mine_user_name)));

        Intent profile = new Intent(RuntimeEnvironment.getApplication(), PersonalCenterActivity.class)
                .putExtra("user_id", me.id).putExtra("is_open", 1).putExtra("from", "normal");
        PersonalCenterActivity page = Me.open(PersonalCenterActivity.class, profile).get();
        // The height view may not exist until the page's data arrives, so it is null-checked
        // before being read.
        ServerRule.await(() -> page.findViewById(R.id.tv_user_center_height) != null
                && "170".equals(Me.text(page, R.id.tv_user_center_height)));
        assertEquals("新名", Me.text(page, R.id.tv_personal_center_nickname));
        assertEquals("认真生活", Me.text(page, R.id.tv_personal_center_signature));
    }

    @Test
    public void aNewAvatarIsPickedCroppedUploadedAndSaved() throws Exception {
        Store.User me = server.signIn("换头像");
        // Storage is granted up front so the avatar tap goes straight to the picker; the denied
        // path is covered in its own test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // One PNG in the public Pictures folder gives the picker exactly one item.
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "me.png"))) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        EditUserInfoActivity editor = editor(me);
        editor.findViewById(R.id.fl_edit_userinfo_avatar).performClick();

        ImageSelectActivity select = answer(editor, ImageSelectActivity.class, picker -> {
            RecyclerView list = picker.findViewById(R.id.rv_image_select_list);
            ServerRule.await(() -> list.getAdapter().getItemCount() == 1);
            // The list is measured and laid out by hand so a view holder exists at position 0 to
            // click.
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 720, 1280);
            list.findViewHolderForAdapterPosition(0).itemView.performClick();
        });
        // Picking the single image finishes the selector at once.
        assertTrue(select.isFinishing());
        answer(editor, ImageCropActivity.class, crop -> {
            ServerRule.await(() -> ((android.widget.ImageView) crop.findViewById(R.id.iv_image_crop_preview)).getDrawable() != null);
            // The right view of the crop screen's title bar confirms the crop.
            ServerRule.first(crop.getWindow().getDecorView(), TitleBar.class).getRightView().performClick();
        });

        // Saved at once; the chat profile's answer leaves the screen open for the other edits.
        ServerRule.await(() -> Me.chatInfo(server.backend(), me.easemobUser).contains(server.backend().url() + "uploads/"));
        // Runs the main looper for half a second so a late finish would show before isFinishing is
        // checked.
        for (long end = System.currentTimeMillis() + 500; System.currentTimeMillis() < end; ) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
        assertFalse(editor.isFinishing());
        String avatar = String.valueOf(me.profile.get("avatar"));
        assertTrue(avatar, avatar.startsWith(server.backend().url() + "uploads/"));
        // With a url of length n, substring(n - 1) keeps the url's trailing slash, so the upload
        // key takes the form /uploads/ followed by the file name.
        assertTrue(server.backend().store.uploads.containsKey(avatar.substring(server.backend().url().length() - 1)));
        assertEquals(avatar, SpConfigUtils.getAvatar());
        assertTrue(Me.chatInfo(server.backend(), me.easemobUser).contains(avatar));
    }

    /** Runs the screen the editor started for a result, lets the person act on it, hands the result back. */
    private static <A extends Activity> A answer(Activity caller, Class<A> type, java.util.function.Consumer<A> person) {
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        A screen = Me.open(type, started.intent).get();
        person.accept(screen);
        ServerRule.await(screen::isFinishing);
        shadowOf(caller).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        return screen;
    }

    @Test
    public void underEighteenIsRefusedAndNothingIsSaved() {
        Store.User me = server.signIn("少年");
        EditUserInfoActivity editor = editor(me);
        // A year ten years back is under eighteen for any month and day chosen.
        birthday(editor, LocalDate.now().getYear() - 10, 1, 1);
        ServerRule.tap(editor, "保存");
        // The refusal shows as a toast; the editor stays open and the stored birthday keeps its
        // starting value.
        assertEquals("未满十八岁禁止注册", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        assertEquals("1998-3-2", me.profile.get("birthday"));
    }

    @Test
    public void deniedStorageKeepsTheOldAvatar() {
        Store.User me = server.signIn("不给权限");
        EditUserInfoActivity editor = editor(me);
        editor.findViewById(R.id.fl_edit_userinfo_avatar).performClick();
        // Idles so the permission explanation dialog is shown before its title is read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals("相册权限说明", String.valueOf(((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_permission_tips_title)).getText()));
        ShadowActivity.PermissionsRequest asked = shadowOf(editor).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.READ_EXTERNAL_STORAGE));
        // Every requested permission is answered as denied, in the order it was requested.
        int[] denied = new int[asked.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", denied);
        // Delivers the denial as the platform returns a permission request: an activity result
        // carrying the names and results extras.
        shadowOf(editor).internalCallDispatchActivityResult("@android:requestPermissions:", asked.requestCode, Activity.RESULT_OK, answer);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals("你拒绝了权限，无法访问相册", ShadowToast.getTextOfLatestToast());
        // Drains every started-for-result intent and checks that none opens the image selector.
        for (ShadowActivity.IntentForResult next; (next = shadowOf(editor).getNextStartedActivityForResult()) != null; ) {
            assertTrue(next.intent.getComponent() == null || !next.intent.getComponent().getClassName().equals(ImageSelectActivity.class.getName()));
        }
        // The avatar is still empty, so nothing was uploaded or saved.
        assertTrue(String.valueOf(me.profile.get("avatar")).isEmpty());
    }

    @Test
    public void withCountsHiddenTheTabOffersNoEditing() {
        // Set before the tab opens; the after hook sets it back to true.
        CardConfig.isVis = false;
        Store.User me = server.signIn("隐藏");
        me.profile.put("is_makeblind", 1);
        me.profile.put("is_verify_video", 1);
        HomeActivity home = Me.tab().get();
        assertEquals(View.GONE, home.findViewById(R.id.mine_number_ll).getVisibility());
        home.findViewById(R.id.rl_user_center_edit).performClick();
        // With counts hidden, tapping the edit entry starts no screen.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void theServerRefusesAnUnderageBirthdayAndKeepsPickerNumbers() throws Exception {
        // Calls the edit APIs directly as another logged-in user, with no screen involved.
        Store.User me = Me.other(server, "直接");
        me.profile.put("birthday", "1990-1-1");
        // Exactly seventeen years before today, so the server refuses it and the old birthday
        // stays.
        String young = LocalDate.now().minusYears(17).toString();
        assertTrue(ServerRule.api(server.backend(), me, "user/edit_profile", "birthday", young).contains("未成年人不得注册"));
        assertEquals("1990-1-1", me.profile.get("birthday"));
        // A zero-padded birthday is accepted, and age is recomputed as whole years.
        ServerRule.api(server.backend(), me, "user/edit_profile", "birthday", "2000-01-31", "nickname", "阿直");
        assertEquals(Period.between(LocalDate.of(2000, 1, 31), LocalDate.now()).getYears(), me.profile.get("age"));
        // A nickname of a single space counts as empty and is refused, keeping the earlier one.
        assertTrue(ServerRule.api(server.backend(), me, "user/edit_profile", "nickname", " ").contains("请输入昵称"));
        assertEquals("阿直", me.nickname());
        // improve_information strips the cm and kg units before storing height and weight.
        ServerRule.api(server.backend(), me, "user/improve_information", "nickname", "阿直", "age", "26", "height", "182cm", "weight", "70kg");
        assertEquals("182", me.profile.get("height"));
        assertEquals("70", me.profile.get("weight"));
        // It applies the under-age rule to its age field as well, so 16 is refused.
        assertTrue(ServerRule.api(server.backend(), me, "user/improve_information", "nickname", "阿直", "age", "16").contains("未成年人不得注册"));
    }
}
