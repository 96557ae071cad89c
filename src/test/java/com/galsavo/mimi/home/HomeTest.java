/*
 * Opens the home screen against the in-process server and checks its tabs and its start-up work.
 * That work covers storing the user's profile, balances, card prices and RTM token in preferences,
 * the daily sign-in dialog, forced updates, the one-time recommendation dialog, back twice to
 * exit, and sign-out on a login elsewhere. Screens opened through open are kept in OPEN, newest
 * first, and are destroyed after each test together with the chat client's login and the
 * RtcEngine. Other users act through post, which sends a request with their own token as a second
 * device would.
 */
package com.galsavo.mimi.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galsavo.mimi.R;
import com.galsavo.mimi.ServerRule;
import com.galsavo.mimi.app.CardConfig;
import com.galsavo.mimi.sp.SpConfigUtils;
import com.galsavo.mimi.socket.VoiceCallService;
import com.galsavo.mimi.ui.activity.HomeActivity;
import com.galsavo.mimi.ui.activity.LoginActivity;
import com.galsavo.mimi.ui.dialog.UserSignDialog;
import com.galsavo.mimi.ui.fragment.MessageFragment;
import com.hyphenate.chat.EMClient;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import backend.BoxApi;
import backend.HomeApi;
import io.agora.rtc2.RtcEngine;
import backend.Store;

/** Home: its tabs and what it does on start (user info, sign-in, update, recommendation, balances). */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Rule
    public final ServerRule server = new ServerRule();

    /** Screens a test opened: destroyed after it, so that none of them still hears LiveEventBus. */
    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

    @After
    public void leaveNothingBehind() {
        closeAll();
        // CardConfig keeps the prices in static fields that outlive a test, so they are set back
        // to "0" for the next one.
        CardConfig.magic_card = CardConfig.magic_card_prime = CardConfig.advanced_card_prime = "0";
    }

    static <A extends Activity> A open(Class<A> type, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        // Adding at index 0 makes OPEN.get(0) the newest screen and has closeAll tear screens down
        // newest first.
        OPEN.add(0, controller);
        return controller.get();
    }

    static void closeAll() {
        for (ActivityController<?> controller : OPEN) {
            // Each screen goes through pause, stop and destroy, in the order an activity follows.
            controller.pause().stop().destroy();
        }
        OPEN.clear();
        // Logs out of the chat client and destroys the RtcEngine, neither of which belongs to a
        // single screen.
        EMClient.getInstance().logout(true, null);
        RtcEngine.destroy();
    }

    static HomeActivity home() {
        HomeActivity home = open(HomeActivity.class, null);
        // Returns only once the chat client reports being logged in, so chat-based checks such as
        // badges and sign-out can follow.
        ServerRule.await(() -> EMClient.getInstance().isLoggedIn());
        return home;
    }

    /** The shown dialog holding the view, or null. */
    static Dialog shown(int id) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // ShadowDialog also lists dismissed dialogs, so only one still showing and holding the
            // view is returned.
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** Another user of the server, with a profile and a token. */
    Store.User other(String nickname, int gender) {
        Store.User user = server.backend().store.newUser();
        user.profile.put("nickname", nickname);
        user.profile.put("gender", gender);
        // Logging in gives this user the token that post sends.
        server.backend().store.login(user);
        return user;
    }

    /** A request to the server's API as that user (another device). */
    String post(String path, Store.User as, String... form) throws IOException {
        // Paths starting with stub/ go to the server's base url and every other path to its API
        // url; the form goes out under the given user's token.
        return ServerRule.post((path.startsWith("stub/") ? server.backend().url() : server.backend().apiUrl()) + path, as.token, form);
    }

    @Test
    public void tabsSwitchPagesAndChatTabCountsUnread() throws IOException {
        Store.User me = server.signIn("阿杰");
        HomeActivity home = home();
        ViewPager pager = home.findViewById(R.id.vp_home_pager);
        RecyclerView tabs = home.findViewById(R.id.rv_home_navigation);
        // Tab strip children are indexed like the pager's pages, as the clicks below show; child 1
        // is the feed tab.
        assertEquals("动态", ((TextView) tabs.getChildAt(1).findViewById(R.id.tv_home_navigation_title)).getText().toString());

        tabs.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        tabs.getChildAt(3).performClick();
        assertEquals(3, pager.getCurrentItem());

        // Another user greets the signed-in user; the comma-ended list names one recipient, so the
        // chat tab (child 2) must show a badge of 1.
        post("message/sayhello_to_users_huanxin", other("小雨", 1), "easemob_usernames", me.easemobUser + ",");
        ServerRule.await(() -> {
            TextView badge = tabs.getChildAt(2).findViewById(R.id.tv_home_navigation_badge);
            return badge.isShown() && "1".equals(badge.getText().toString());
        });

        // start only queues an intent; handing it to the newest controller as a new intent checks
        // that the open home turns to the message page instead of opening again.
        HomeActivity.start(home, MessageFragment.class);
        ((ActivityController<?>) OPEN.get(0)).newIntent(shadowOf(home).getNextStartedActivity());
        assertEquals(2, pager.getCurrentItem());
        // Once the main looper has run, the selected chat tab's title takes the highlight colour.
        ShadowLooper.idleMainLooper();
        assertEquals(home.getColor(R.color.color_d379fd),
                ((TextView) tabs.getChildAt(2).findViewById(R.id.tv_home_navigation_title)).getCurrentTextColor());
    }

    @Test
    public void startStoresUserInfoCardPricesBalancesAndRtmToken() {
        Store.User me = server.signIn("阿杰");
        me.profile.put("vip_level", 2);
        me.profile.put("is_verify_video", 1);
        me.profile.put("wealth_level", 5);
        me.profile.put("charm_level", 3);
        me.profile.put("header_prop", Map.of("prop_image", server.backend().url() + "uploads/crown.svga"));
        me.credit(120);
        me.creditScore(45);
        // The magic_card pair is read as price then second price: 35 ends up in magic_card and 70
        // in magic_card_prime.
        server.backend().state(BoxApi.State.class, BoxApi.State::new).cards.put("magic_card", new int[]{35, 70});

        HomeActivity home = home();
        // Waits until the token, the diamond balance and the card price have all arrived.
        ServerRule.await(() -> !SpConfigUtils.getRtmToken().isEmpty() && "120".equals(SpConfigUtils.getUserDiamond())
                && "35".equals(CardConfig.magic_card));
        assertEquals("2", SpConfigUtils.getIsVIP());
        // is_verify_video 1 is stored as verified.
        assertTrue(SpConfigUtils.getIsAuth());
        assertEquals("5", SpConfigUtils.getLevelWealth());
        assertEquals("3", SpConfigUtils.getLevelCharm());
        assertEquals(server.backend().url() + "uploads/crown.svga", SpConfigUtils.getHeaderProp());
        // No car prop was set, so an empty string is stored.
        assertEquals("", SpConfigUtils.getCarProp());
        assertEquals("45", SpConfigUtils.getUserInte());
        assertEquals("70", CardConfig.magic_card_prime);
        // This price is not set in the test, so it is expected from the server's own state.
        assertEquals("50", CardConfig.advanced_card_prime);
        assertEquals(HomeApi.state(server.backend()).rtmTokens.get(me.id), SpConfigUtils.getRtmToken());
        // Start-up also launches VoiceCallService on the application.
        Intent service = shadowOf(home.getApplication()).getNextStartedService();
        assertEquals(VoiceCallService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void dailySignInMarksSignedDaysAndSignsToday() throws IOException {
        Store.User me = server.signIn("阿杰");
        Set<LocalDate> days = ConcurrentHashMap.newKeySet();
        // Yesterday and the day before are signed; today is not.
        days.add(LocalDate.now().minusDays(1));
        days.add(LocalDate.now().minusDays(2));
        HomeApi.state(server.backend()).signed.put(me.id, days);

        home();
        ServerRule.await(() -> ServerRule.shown(UserSignDialog.class) != null);
        Dialog dialog = ServerRule.shown(UserSignDialog.class);
        RecyclerView list = dialog.findViewById(R.id.user_sign_rv);
        ShadowLooper.idleMainLooper();
        // The dialog lists seven days; with two days signed, day 2 (index 1) shows its yes icon
        // and day 3 (index 2) its no icon.
        assertEquals(7, list.getAdapter().getItemCount());
        assertEquals(R.mipmap.p_day2_yes, shadowOf(((ImageView) list.getChildAt(1).findViewById(R.id.user_sign_iv)).getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.p_day3_no, shadowOf(((ImageView) list.getChildAt(2).findViewById(R.id.user_sign_iv)).getDrawable()).getCreatedFromResId());

        dialog.findViewById(R.id.user_sign_st).performClick();
        ServerRule.await(() -> ShadowToast.showedToast("签到成功"));
        assertFalse(dialog.isShowing());
        // The server added today to the very set passed in above, so signday is 3: two earlier
        // days plus today.
        assertTrue(days.contains(LocalDate.now()));
        assertTrue(post("leesignseven/getSignInfo", me).contains("\"is_sign\":1,\"signday\":\"3\""));
    }

    @Test
    public void secondSignInTheSameDayIsRefused() throws IOException {
        Store.User me = server.signIn("阿杰");
        home();
        ServerRule.await(() -> ServerRule.shown(UserSignDialog.class) != null);
        // Signs today from another device first, so the dialog's button must then be refused.
        post("leesignseven/sign", me);
        ServerRule.shown(UserSignDialog.class).findViewById(R.id.user_sign_st).performClick();
        ServerRule.await(() -> ShadowToast.showedToast("今天已经签到过了"));
    }

    @Test
    public void signCycleRestartsAfterSevenDays() throws IOException {
        Store.User me = server.signIn("阿杰");
        Set<LocalDate> days = ConcurrentHashMap.newKeySet();
        // Seven signed days in a row complete a cycle: with today unsigned, the count reads 0.
        for (int i = 1; i <= 7; i++) {
            days.add(LocalDate.now().minusDays(i));
        }
        HomeApi.state(server.backend()).signed.put(me.id, days);
        assertTrue(post("leesignseven/getSignInfo", me).contains("\"is_sign\":0,\"signday\":\"0\""));
        // Removing the day four days back leaves yesterday and the two days before it as the
        // current run, so signday becomes 3.
        days.remove(LocalDate.now().minusDays(4));
        assertTrue(post("leesignseven/getSignInfo", me).contains("\"signday\":\"3\""));
    }

    @Test
    public void newerVersionOnTheServerForcesTheUpdate() {
        server.signIn("阿杰");
        // With this version on the server, the update dialog must appear without a close button,
        // and back must not dismiss it.
        HomeApi.state(server.backend()).version = 329;
        home();
        ServerRule.await(() -> shown(R.id.tv_update_update) != null);
        Dialog update = shown(R.id.tv_update_update);
        assertEquals(View.GONE, update.findViewById(R.id.tv_update_close).getVisibility());
        update.onBackPressed();
        assertTrue(update.isShowing());
    }

    @Test
    public void sameVersionShowsNoUpdate() {
        server.signIn("阿杰");
        home();
        // The sign dialog showing means start-up is under way; another half second then gives an
        // update dialog time to appear.
        ServerRule.await(() -> ServerRule.shown(UserSignDialog.class) != null);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertNull(shown(R.id.tv_update_update));
    }

    @Test
    public void recommendedUsersAreGreetedAllAtOnce() {
        server.signIn("阿杰");
        other("小雨", 1);
        other("小晴", 1);
        other("大壮", 0);
        home();
        ServerRule.await(() -> shown(R.id.rv_recommend_list) != null);
        Dialog dialog = shown(R.id.rv_recommend_list);
        RecyclerView list = dialog.findViewById(R.id.rv_recommend_list);
        // Only the two gender-1 users are listed; the gender-0 user is left out.
        assertEquals(2, list.getAdapter().getItemCount());

        dialog.findViewById(R.id.tv_recommend_greet).performClick();
        ServerRule.await(() -> ShadowToast.showedToast("已向2位用户打招呼"));
        // Greeting everyone marks the first open as done, and the server records both greetings.
        assertEquals("YES", SpConfigUtils.getIsFirstOpen());
        assertEquals(2, HomeApi.state(server.backend()).greeted.size());

        // Dialogs are cleared and a new gender-1 user is added; a second home start must still
        // show no recommendation dialog.
        ShadowDialog.reset();
        other("小月", 1);
        home();
        ServerRule.await(() -> ServerRule.shown(UserSignDialog.class) != null);
        assertNull(shown(R.id.rv_recommend_list));
    }

    @Test
    public void backOnceWarnsTwiceLeaves() {
        server.signIn("阿杰");
        HomeActivity home = home();
        home.onBackPressed();
        // The first back only warns and keeps the screen open.
        assertEquals(home.getString(R.string.home_exit_hint), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        // The second back finishes the home; the looper is run so a finish posted for later takes
        // effect.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertTrue(home.isFinishing());
    }

    @Test
    public void loginOnAnotherDeviceSignsOut() throws IOException {
        Store.User me = server.signIn("阿杰");
        HomeActivity home = home();
        // A chat login with the same chat credentials from elsewhere must sign this device out.
        post("stub/chat/login", me, "user", me.easemobUser, "password", me.easemobPassword);
        ServerRule.await(() -> ShadowToast.showedToast("您的账号已在别处登录"));
        // The token is cleared, LoginActivity is started from the application, and the home
        // finishes.
        assertTrue(SpConfigUtils.getToken().isEmpty());
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(home.isFinishing());
    }
}
