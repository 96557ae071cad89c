/*
 * Robolectric tests of the home screen's chat tab, run against the test server from ServerRule and
 * Peer accounts that send chat messages to the signed-in user. The static helpers open Home, wait
 * for the chat client to log in and tap the third navigation item, then read the conversation list
 * as one list of visible texts per row; other tests in the package can call them too. Each test
 * seeds messages or profile flags first, then polls with ServerRule.await until the list or the
 * toasts match. Assertions cover the list's order and unread counts, opening a chat, blocked
 * peers, clearing old chats and the notice screens.
 */
package com.galsavo.mimi.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galsavo.mimi.R;
import com.galsavo.mimi.ServerRule;
import com.galsavo.mimi.ui.activity.ChatActivity;
import com.galsavo.mimi.ui.activity.HerOpenBoxActivity;
import com.galsavo.mimi.ui.activity.HomeActivity;
import com.galsavo.mimi.ui.activity.SystemNoticeActivity;
import com.galsavo.mimi.ui.fragment.MessageFragment;
import com.hyphenate.chat.EMClient;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Store;

/** The chat tab: conversations of the logged-in account. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class ChatListTest {

    /**
     * The rule gives each test the server it signs in to and the backend that Peer accounts are
     * built on.
     */
    @Rule
    public final ServerRule server = new ServerRule();

    @After
    public void leaveNothingBehind() {
        // Runs after every test, failed ones included.
        Screens.closeAll();
        Peer.leaveNothingBehind();
    }

    /** Home on its chat tab, once the chat client is logged in. */
    static HomeActivity chatTab() {
        HomeActivity home = Screens.open(HomeActivity.class, null);
        // The conversation list depends on the chat client, so the tab is opened only after it
        // reports a login. Index 2 of the navigation row is the chat tab; badge and tab-switching
        // code below use the same index.
        ServerRule.await(() -> EMClient.getInstance().isLoggedIn());
        RecyclerView tabs = home.findViewById(R.id.rv_home_navigation);
        tabs.getChildAt(2).performClick();
        return home;
    }

    /** The rows of the conversation list, each as its shown texts. */
    static List<List<String>> rows(HomeActivity home) {
        RecyclerView list = list(home);
        List<List<String>> rows = new ArrayList<>();
        // A null list gives no rows, so await conditions keep polling instead of throwing.
        // getChildCount counts only laid-out row views, which the 1000dp-tall screen qualifier
        // leaves room for.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            rows.add(texts(list.getChildAt(i)));
        }
        return rows;
    }

    static RecyclerView list(HomeActivity home) {
        return ServerRule.first(messageTab(home).getView(), RecyclerView.class);
    }

    static MessageFragment messageTab(HomeActivity home) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MessageFragment) {
                return (MessageFragment) fragment;
            }
        }
        // An AssertionError reports a missing fragment as a test failure, not as an error.
        throw new AssertionError("no chat tab");
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Views that are not VISIBLE are skipped along with their children, and empty texts are
        // dropped. Texts come in depth-first order, so each row's list follows its layout.
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return texts;
    }

    @Test
    public void listShowsConversationsWithLastMessageAndUnreadCount() throws Exception {
        Store.User me = server.signIn("阿杰");
        Peer red = new Peer(server.backend(), "小红", 1);
        Peer blue = new Peer(server.backend(), "小蓝", 1);
        long now = System.currentTimeMillis();
        red.text(me.easemobUser, "在吗", now - 120_000);
        blue.text(me.easemobUser, "早上好", now - 60_000);
        red.text(me.easemobUser, "晚上一起吃饭？", now);

        HomeActivity home = chatTab();
        // Red's last message is the newest ("now"), so red's row comes first. Red sent 2 unread
        // messages and blue sent 1, so the rows show "2" and "1" and the tab badge shows their
        // sum, 3.
        ServerRule.await(() -> rows(home).size() == 2 && rows(home).get(0).contains("小红") && rows(home).get(1).contains("小蓝"));
        List<String> first = rows(home).get(0);
        assertTrue(first.toString(), first.contains("晚上一起吃饭？"));
        assertTrue(first.toString(), first.contains("2"));
        assertTrue(rows(home).get(1).toString(), rows(home).get(1).contains("1"));
        TextView badge = ((RecyclerView) home.findViewById(R.id.rv_home_navigation)).getChildAt(2).findViewById(R.id.tv_home_navigation_badge);
        assertEquals("3", badge.getText().toString());
    }

    @Test
    public void tappingAConversationOpensTheChatWithThePeersName() throws Exception {
        Store.User me = server.signIn("阿杰");
        Peer red = new Peer(server.backend(), "小红", 1);
        red.text(me.easemobUser, "在吗", System.currentTimeMillis());
        HomeActivity home = chatTab();
        ServerRule.await(() -> rows(home).size() == 1);
        list(home).getChildAt(0).performClick();
        // The click may start the chat later, so the test waits for the started intent before
        // taking it.
        ServerRule.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        ChatActivity chat = Screens.open(ChatActivity.class, intent);
        TextView title = chat.findViewById(R.id.chat_message_title_tv);
        ServerRule.await(() -> "小红".equals(title.getText().toString()));
        assertTrue(texts(chat.findViewById(R.id.fl_fragment)).contains("在吗"));
    }

    @Test
    public void theListComesBackAfterTheTabWasLeftForHome() throws Exception {
        Store.User me = server.signIn("阿杰");
        new Peer(server.backend(), "小红", 1).text(me.easemobUser, "在吗", System.currentTimeMillis());
        HomeActivity home = chatTab();
        ServerRule.await(() -> rows(home).size() == 1);
        MessageFragment tab = messageTab(home);
        RecyclerView tabs = home.findViewById(R.id.rv_home_navigation);
        tabs.getChildAt(0).performClick();
        // A null view means the fragment's view was torn down when Home's tab took over. The
        // second tap must build the list again from the conversations.
        ServerRule.await(() -> tab.getView() == null);
        tabs.getChildAt(2).performClick();
        ServerRule.await(() -> rows(home).size() == 1 && rows(home).get(0).contains("在吗"));
    }

    @Test
    public void bannedOrCancelledPeersChatsStayClosedWithTheirReason() throws Exception {
        Store.User me = server.signIn("阿杰");
        Peer banned = new Peer(server.backend(), "小红", 1);
        Peer gone = new Peer(server.backend(), "小蓝", 1);
        // The flags go on the peers' profiles before any message is sent. The cancelled peer's
        // message is newer, so it is row 0 ("对方已注销") and the banned peer is row 1 ("对方已被平台封禁").
        // Neither tap may start an activity.
        banned.user.profile.put("is_forbid", "1");
        gone.user.profile.put("is_logoff", "1");
        long now = System.currentTimeMillis();
        banned.text(me.easemobUser, "在吗", now - 1000);
        gone.text(me.easemobUser, "再见", now);
        HomeActivity home = chatTab();
        ServerRule.await(() -> rows(home).size() == 2);

        list(home).getChildAt(0).performClick();
        ServerRule.await(() -> "对方已注销".equals(ShadowToast.getTextOfLatestToast()));
        list(home).getChildAt(1).performClick();
        ServerRule.await(() -> "对方已被平台封禁".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void clearingOldChatsRemovesConversationsOlderThanTheChosenDays() throws Exception {
        Store.User me = server.signIn("阿杰");
        long day = 24L * 60 * 60 * 1000;
        long now = System.currentTimeMillis();
        String[] names = {"二十天", "十天", "五天", "一小时"};
        // Ages are 20, 10 and 5 days and one hour. The options run 15, 7, 3 days, then all. Each
        // one removes one more conversation: 3, 2, 1, 0 are left, matching left = 3 - i. The
        // one-hour chat is newest, so it stays in row 0 until "all" clears it.
        long[] ages = {20 * day, 10 * day, 5 * day, day / 24};
        for (int i = 0; i < names.length; i++) {
            new Peer(server.backend(), names[i], 1).text(me.easemobUser, "你好", now - ages[i]);
        }
        HomeActivity home = chatTab();
        ServerRule.await(() -> rows(home).size() == 4);

        int[] options = {R.id.fifteenDays, R.id.sevenDays, R.id.threeDays, R.id.allDays};
        for (int i = 0; i < options.length; i++) {
            // The menu is opened again each round from the add_friend button. The application's
            // latest popup window is the one checked and tapped.
            messageTab(home).getView().findViewById(R.id.add_friend).performClick();
            PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(menu.isShowing());
            menu.getContentView().findViewById(options[i]).performClick();
            int left = 3 - i;
            ServerRule.await(() -> rows(home).size() == left);
            // The chat client's own conversations must drop too, not only the rows shown.
            assertEquals(left, EMClient.getInstance().chatManager().getAllConversations().size());
            if (left > 0) {
                assertTrue(rows(home).get(0).contains("一小时"));
            }
        }
    }

    @Test
    public void noticesListTheServersNoticesOfEachKind() throws Exception {
        Store.User me = server.signIn("阿杰");
        Peer red = new Peer(server.backend(), "小红", 1);
        // The peer gets credit before giving, so the gift call can succeed and produce a reminder
        // notice for this account.
        red.user.credit(100);
        red.api("gift/give", "gift_id", "2", "gift_num", "3", "receive_userid", String.valueOf(me.id), "gift_kind", "0");
        HomeActivity home = chatTab();
        View tab = messageTab(home).getView();

        tab.findViewById(R.id.chat_tongz_ll).performClick();
        // Each notice screen opens with the intent its entry started. The system entry must show
        // the welcome notice under the "通知" title.
        SystemNoticeActivity system = Screens.open(SystemNoticeActivity.class, shadowOf(home).getNextStartedActivity());
        ServerRule.await(() -> texts(system.getWindow().getDecorView()).contains("欢迎来到同城蜜蜜约"));
        assertTrue(texts(system.getWindow().getDecorView()).contains("通知"));

        tab.findViewById(R.id.chat_tixing_ll).performClick();
        SystemNoticeActivity reminders = Screens.open(SystemNoticeActivity.class, shadowOf(home).getNextStartedActivity());
        ServerRule.await(() -> texts(reminders.getWindow().getDecorView()).contains("小红送给你棒棒糖x3，获得12积分收益"));
        assertTrue(texts(reminders.getWindow().getDecorView()).contains("提醒"));
        // The reminders screen lists the gift reminder but not the system welcome, so the two
        // kinds are kept apart.
        assertTrue(!texts(reminders.getWindow().getDecorView()).contains("欢迎来到同城蜜蜜约"));

        tab.findViewById(R.id.chat_like_ll).performClick();
        Intent likes = shadowOf(home).getNextStartedActivity();
        assertEquals(HerOpenBoxActivity.class.getName(), likes.getComponent().getClassName());
        // Likes and fans both open HerOpenBoxActivity, told apart only by the "type" extra: 2 for
        // likes, 3 for fans.
        assertEquals(2, likes.getIntExtra("type", -1));
        tab.findViewById(R.id.chat_fans_ll).performClick();
        assertEquals(3, shadowOf(home).getNextStartedActivity().getIntExtra("type", -1));
    }
}
