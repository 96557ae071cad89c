/*
 * Helpers shared by the mine tests. Every activity they open is kept in OPEN, newest first, so
 * closeAll can destroy them after each test and log out the chat client and the RTC engine. tab
 * opens Home on the Me tab and waits for its loaded ID, other adds logged-in users directly to the
 * store, and chatInfo reads the chat user info the server holds over plain HTTP.
 */
package com.galsavo.mimi.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galsavo.mimi.ServerRule;
import com.galsavo.mimi.ui.activity.HomeActivity;
import com.galsavo.mimi.ui.fragment.MineFragment;
import com.hyphenate.chat.EMClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import backend.Store;
import io.agora.rtc2.RtcEngine;

/** What a person does in these tests: open the Me tab and other screens, tap, and another user's requests. */
final class Me {

    private Me() {}

    /**
     * Static and shared across tests, so closeAll must run after each test or earlier controllers
     * stay in the list.
     */
    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

    static <A extends Activity> ActivityController<A> open(Class<A> type, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        // Inserted at the front so closeAll destroys the most recently opened screen first.
        OPEN.add(0, controller);
        return controller;
    }

    /** Home on its 我的 tab, once the tab showed the user center's answer. */
    static ActivityController<HomeActivity> tab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra("fragmentClass", MineFragment.class);
        ActivityController<HomeActivity> home = open(HomeActivity.class, intent);
        // Shown IDs are 100000 plus the user id, so the wait ends once such a number is displayed.
        ServerRule.await(() -> text(home.get(), com.galsavo.mimi.R.id.tv_me_id).startsWith("ID:1"));
        return home;
    }

    /** Closes what the test opened and logs the chat client and RTC out. */
    static void closeAll() {
        for (ActivityController<?> controller : OPEN) {
            // Skips screens that are already destroyed.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        OPEN.clear();
        EMClient.getInstance().logout(true, null);
        RtcEngine.destroy();
    }

    static String text(Activity screen, int id) {
        return String.valueOf(((TextView) screen.findViewById(id)).getText());
    }

    /** The number shown in a counter row of the Me tab. */
    static String counter(Activity screen, int rowId) {
        ViewGroup row = screen.findViewById(rowId);
        // The number is the row's first child, which must be a TextView.
        return String.valueOf(((TextView) row.getChildAt(0)).getText());
    }

    /** The shown dialog holding the view, or null (Home's own dialogs may show over the tab). */
    static Dialog shown(int id) {
        // Idles first so dialogs posted to the main looper are shown before the search; isShowing
        // skips dialogs already dismissed.
        ShadowLooper.idleMainLooper();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** Another user of the server, logged in on another device. */
    static Store.User other(ServerRule server, String nickname) {
        Store.User user = server.backend().store.newUser();
        user.profile.put("nickname", nickname);
        user.profile.put("age", 25);
        // Logged in on the store directly, so the user can make ServerRule.api calls without the
        // app.
        server.backend().store.login(user);
        return user;
    }

    /** The chat stand-in's stored info of an account (JSON text). */
    static String chatInfo(Backend server, String account) {
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(server.url() + "stub/chat/userinfo/get?users=" + account).openConnection();
            // Decoded as UTF-8; a connection or HTTP error is rethrown unchecked so callers need
            // no throws clause.
            return new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }
}
