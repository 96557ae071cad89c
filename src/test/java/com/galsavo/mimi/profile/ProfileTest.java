/*
 * Tests the profile screen of another user or of oneself: header fields, the about-me tab, the
 * album preview, visit recording, liking, note names, opening a chat, and the title-bar menu.
 * Users are created directly in the backend store and their profile maps are edited before or
 * between openings, because the screen reads them from the server each time. Helpers here, open,
 * user, text, shown and as, are also used by the album and intro tests in this package. The as
 * helper sends requests as another user so their side of a relation can be set through the real
 * API.
 */
package com.galsavo.mimi.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavo.mimi.R;
import com.galsavo.mimi.ServerRule;
import com.galsavo.mimi.ui.activity.ChatActivity;
import com.galsavo.mimi.ui.activity.FeedbackActivity;
import com.galsavo.mimi.ui.activity.PersonalCenterActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.ProfileApi;
import backend.Store;

/** Viewing a user's profile (PersonalCenterActivity with its 关于我 tab). */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * Creates a store user with the fields the profile header needs; callers add more profile
     * entries before opening the screen.
     */
    static Store.User user(ServerRule server, String nickname) {
        Store.User user = server.backend().store.newUser();
        user.profile.put("nickname", nickname);
        user.profile.put("age", 23);
        user.profile.put("gender", 1);
        return user;
    }

    /** The profile of the user, opened as its callers open it, once the server answered. */
    static PersonalCenterActivity open(int userId) {
        // is_open 1 and from bbs match how the screen is opened from a post; user_id picks the
        // profile to load.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalCenterActivity.class)
                .putExtra("user_id", userId).putExtra("is_open", 1).putExtra("from", "bbs");
        PersonalCenterActivity screen = Robolectric.buildActivity(PersonalCenterActivity.class, intent).setup().get();
        // The ID line only begins with ID: once the server answered, and the work field exists
        // only after the about-me tab is inflated, so both are awaited.
        ServerRule.await(() -> text(screen, R.id.tv_personal_center_id).startsWith("ID:"));
        ServerRule.await(() -> screen.findViewById(R.id.tv_user_center_work) != null);
        return screen;
    }

    /** Whether a toast with this text was shown. */
    static boolean shown(String text) {
        // Unlike getTextOfLatestToast, this matches any toast shown in the test, even if a later
        // one replaced it.
        return ShadowToast.showedToast(text);
    }

    static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void profileShowsTheUserAndRecordsTheVisit() {
        Store.User me = server.signIn("看客");
        Store.User her = user(server, "小雨");
        her.profile.put("city", "杭州");
        her.profile.put("bio", "喜欢看海");
        // A VIP level of 1 turns the nickname red, as asserted below.
        her.profile.put("vip_level", 1);
        her.profile.put("work", "教师");
        her.profile.put("height", "165");
        her.profile.put("weight", "48");
        her.profile.put("resident_city", "杭州");
        // Five photos are stored, but the grid shows three, so the preview is capped.
        for (int i = 0; i < 5; i++) {
            ProfileApi.relations(server.backend()).album(her.id).add(server.backend().url() + "uploads/avatar_0.png");
        }
        PersonalCenterActivity screen = open(her.id);

        assertEquals("小雨", text(screen, R.id.tv_personal_center_nickname));
        assertEquals(Color.parseColor("#d6212f"), ((TextView) screen.findViewById(R.id.tv_personal_center_nickname)).getCurrentTextColor());
        // The shown ID is the store id plus 100000; a user with id 7 shows ID:100007.
        assertEquals("ID:" + (100000 + her.id), text(screen, R.id.tv_personal_center_id));
        assertEquals("23", text(screen, R.id.tv_personal_center_age));
        // The city line joins the city with an activity label.
        assertEquals("杭州 • 今日活跃", text(screen, R.id.tv_personal_center_city));
        assertEquals("喜欢看海", text(screen, R.id.tv_personal_center_signature));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_user_info_like).getVisibility());
        assertEquals("教师", text(screen, R.id.tv_user_center_work));
        assertEquals("165", text(screen, R.id.tv_user_center_height));
        assertEquals("杭州", text(screen, R.id.tv_user_center_resident_city));
        RecyclerView album = screen.findViewById(R.id.rl_user_info_photo);
        ServerRule.await(() -> album.getAdapter().getItemCount() == 3);

        // The visit is recorded by a separate asynchronous request, so it is awaited before
        // reading the visitor list.
        ServerRule.await(() -> !ProfileApi.relations(server.backend()).visitorsOf(her.id).isEmpty());
        assertEquals(me.id, ProfileApi.relations(server.backend()).visitorsOf(her.id).get(0).from);
    }

    @Test
    public void ownProfileOffersNoSocialButtonsAndRecordsNoVisit() {
        Store.User me = server.signIn("我自己");
        PersonalCenterActivity screen = open(me.id);
        assertEquals("我自己", text(screen, R.id.tv_personal_center_nickname));
        // With no bio, a default signature is shown.
        assertEquals("这个人很懒，什么都没留下~~~", text(screen, R.id.tv_personal_center_signature));
        assertEquals(View.GONE, screen.findViewById(R.id.tv_user_info_like).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.dctv_user_info_open_chat).getVisibility());
        // Opening one's own profile records no visit.
        assertTrue(ProfileApi.relations(server.backend()).visits.isEmpty());
    }

    private static int likeIcon(PersonalCenterActivity screen) {
        // getCompoundDrawables returns left, top, right, bottom, so index 1 is the top icon; its
        // resource id tells liked from not liked.
        return shadowOf(((TextView) screen.findViewById(R.id.tv_user_info_like)).getCompoundDrawables()[1]).getCreatedFromResId();
    }

    @Test
    public void likeFollowsTheServersState() {
        Store.User me = server.signIn("看客");
        Store.User her = user(server, "小雨");
        ProfileApi.Relations relations = ProfileApi.relations(server.backend());
        PersonalCenterActivity screen = open(her.id);
        assertEquals(R.mipmap.mypage_xihuan, likeIcon(screen));

        screen.findViewById(R.id.tv_user_info_like).performClick();
        // The icon changes only after the server accepts the like, and both the liker's and the
        // fan's side are then stored.
        ServerRule.await(() -> likeIcon(screen) == R.mipmap.mypage_xihuan_choose);
        assertTrue(relations.likes(me.id, her.id));
        assertEquals(her.id, relations.likedBy(me.id).get(0).to);
        assertEquals(me.id, relations.fansOf(her.id).get(0).from);

        // Liked meanwhile elsewhere, so the reopened profile shows it, and a tap takes it back.
        PersonalCenterActivity again = open(her.id);
        // The reopened screen reads the like from the server, and a tap from this state removes
        // it.
        assertEquals(R.mipmap.mypage_xihuan_choose, likeIcon(again));
        again.findViewById(R.id.tv_user_info_like).performClick();
        ServerRule.await(() -> likeIcon(again) == R.mipmap.mypage_xihuan);
        assertFalse(relations.likes(me.id, her.id));
    }

    @Test
    public void noteNameIsStoredAndShownInPlaceOfTheNickname() {
        Store.User me = server.signIn("看客");
        Store.User her = user(server, "小雨");
        PersonalCenterActivity screen = open(her.id);
        screen.findViewById(R.id.tv_personal_center_notes).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.notes_st).performClick();
        // An empty note is refused with a toast.
        assertEquals("请输入备注", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.notes_et)).setText("同事小雨");
        dialog.findViewById(R.id.notes_st).performClick();
        // A saved note name replaces the nickname in the header and is stored for this viewer and
        // this user.
        ServerRule.await(() -> "同事小雨".equals(text(screen, R.id.tv_personal_center_nickname)));
        assertEquals("备注成功", ShadowToast.getTextOfLatestToast());
        assertEquals("同事小雨", ProfileApi.relations(server.backend()).noteName(me.id, her.id));
    }

    private static String chatAttempt(PersonalCenterActivity screen) {
        // Toasts are reset first so a message left by an earlier attempt is not mistaken for this
        // one's answer.
        ShadowToast.reset();
        screen.findViewById(R.id.dctv_user_info_open_chat).performClick();
        // Ends when either a toast or a started activity appears; peek keeps the intent in the
        // queue for getNextStartedActivity below.
        ServerRule.await(() -> ShadowToast.getTextOfLatestToast() != null || shadowOf(screen).peekNextStartedActivity() != null);
        Intent chat = shadowOf(screen).getNextStartedActivity();
        // Returns class:conversationId when a chat was started, otherwise the toast text, so one
        // string covers both outcomes.
        return chat != null ? chat.getComponent().getClassName() + ":" + chat.getStringExtra("conversationId") : ShadowToast.getTextOfLatestToast();
    }

    /** A request made by another user's client (a plain HTTP call playing the other party). */
    static void as(ServerRule server, Store.User user, String path, String... fields) throws Exception {
        // Logs the user in only if they have no token, so repeated calls reuse the same session.
        if (user.token == null) {
            server.backend().store.login(user);
        }
        String answer = ServerRule.api(server.backend(), user, path, fields);
        // A reply that is not a JSON object fails the test, with the reply as the message.
        assertTrue(answer, answer.startsWith("{"));
    }

    @Test
    public void chatOpensUnlessBlockedBannedOrCancelled() throws Exception {
        Store.User me = server.signIn("看客");
        Store.User her = user(server, "小雨");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalCenterActivity.class).putExtra("user_id", her.id);
        // Before the profile answered (it is asked on resume), the chat account is not known.
        PersonalCenterActivity early = Robolectric.buildActivity(PersonalCenterActivity.class, intent).create().start().get();
        // The chat button is tapped before any server answer, so only the not-registered toast can
        // appear.
        early.findViewById(R.id.dctv_user_info_open_chat).performClick();
        assertEquals("该用户暂未注册环信", ShadowToast.getTextOfLatestToast());

        PersonalCenterActivity screen = open(her.id);
        // The chat opens with the other user's chat account as the conversation id.
        assertEquals(ChatActivity.class.getName() + ":" + her.easemobUser, chatAttempt(screen));
        her.profile.put("is_logoff", 1);
        assertEquals("对方已注销", chatAttempt(screen));
        her.profile.put("is_forbid", 1);
        // The logoff flag is still set here, so the ban message taking its place shows that the
        // ban check wins; the blacklist check below likewise wins over both flags.
        assertEquals("对方已被平台封禁", chatAttempt(screen));
        // The other user blacklists the viewer through the API, making the relation as the server
        // itself would.
        as(server, her, "user/add_friends", "id", String.valueOf(me.id), "event", "blacklist");
        assertEquals("您已被对方拉黑", chatAttempt(screen));
    }

    @Test
    public void menuBlocksTheUserOrOpensTheReport() {
        Store.User me = server.signIn("看客");
        Store.User her = user(server, "小雨");
        PersonalCenterActivity screen = open(her.id);
        screen.getTitleBar().getRightView().performClick();
        RecyclerView menu = ShadowDialog.getLatestDialog().findViewById(R.id.rv_menu_list);
        // A measure spec of 0 is UNSPECIFIED with size 0, and the following layout makes the menu
        // rows exist for getChildAt.
        menu.measure(0, 0);
        menu.layout(0, 0, 1000, 1000);
        // Row 2 is the report entry and opens FeedbackActivity.
        assertEquals("投诉", ((TextView) menu.getChildAt(2).findViewById(R.id.tv_menu_text)).getText().toString());
        menu.getChildAt(2).performClick();
        Intent report = shadowOf(screen).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), report.getComponent().getClassName());

        // The menu is opened again, because choosing report closed the first one.
        screen.getTitleBar().getRightView().performClick();
        menu = ShadowDialog.getLatestDialog().findViewById(R.id.rv_menu_list);
        menu.measure(0, 0);
        menu.layout(0, 0, 1000, 1000);
        assertEquals("加入黑名单", ((TextView) menu.getChildAt(0).findViewById(R.id.tv_menu_text)).getText().toString());
        menu.getChildAt(0).performClick();
        // Adding to the blacklist closes the profile once the server has stored the block.
        ServerRule.await(screen::isFinishing);
        assertEquals("已加入黑名单", ShadowToast.getTextOfLatestToast());
        assertTrue(ProfileApi.relations(server.backend()).blocked(me.id, her.id));
    }
}
