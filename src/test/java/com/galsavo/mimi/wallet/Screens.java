/*
 * Helpers the wallet tests share for driving screens under Robolectric. open builds an activity
 * through setup (create, start, resume) and records its controller. next opens the activity that a
 * given screen asked to start. reopen and closeAll drive the recorded controllers through their
 * lifecycle. The OPEN list is static, so each test must end with closeAll. closeAll also logs out
 * of the chat client and destroys the RTC engine. The dialog helpers search Robolectric's record
 * of shown dialogs.
 */
package com.galsavo.mimi.wallet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galsavo.mimi.ServerRule;
import com.hyphenate.chat.EMClient;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import io.agora.rtc2.RtcEngine;

/** What the wallet tests share: screens they open (closed after each test), list rows, dialogs, toasts. */
final class Screens {

    /**
     * Controllers of the screens opened so far, newest first. The list is static, so it lasts
     * across tests until closeAll clears it.
     */
    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

    private Screens() {}

    static <A extends Activity> A open(Class<A> type, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        // Adding at the front keeps the list newest first, so closeAll destroys a started screen
        // before the screen that started it.
        OPEN.add(0, controller);
        return controller.get();
    }

    /** The screen the given one started, opened as Android would open it. */
    static <A extends Activity> A next(Activity from, Class<A> type) {
        // Robolectric records the intents a screen starts instead of launching them. This takes
        // the next one from that queue, so a second call on the same screen gets the following
        // intent.
        Intent intent = org.robolectric.Shadows.shadowOf(from).getNextStartedActivity();
        // Fails when nothing was started or a different screen was, naming the intent (or null) in
        // the message.
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent);
        }
        return open(type, intent);
    }

    /** Leaves the screen and comes back to it (onPause, onResume). */
    static void reopen(Activity screen) {
        for (ActivityController<?> controller : OPEN) {
            if (controller.get() == screen) {
                // Coming back through restart, not create, keeps the same instance, so the screen
                // runs its onRestart, onStart and onResume code on the views the test already
                // holds.
                controller.pause().stop().restart().start().resume();
            }
        }
    }

    static void closeAll() {
        for (ActivityController<?> controller : OPEN) {
            controller.pause().stop().destroy();
        }
        OPEN.clear();
        // Both SDKs hold process-wide state that the screens set up, so they are reset along with
        // the screens.
        EMClient.getInstance().logout(true, null);
        RtcEngine.destroy();
    }

    /** Lets the requests a screen made on opening answer (for answers that show no change). */
    static void settle() {
        // The condition turns true only once 500 ms of wall-clock time have passed, so this always
        // waits about half a second, however fast the answers come.
        long end = System.currentTimeMillis() + 500;
        ServerRule.await(() -> System.currentTimeMillis() > end);
    }

    /** The shown dialog holding the view, or null. */
    static Dialog shown(int id) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // getShownDialogs also lists dialogs that have since been dismissed, so isShowing
            // filters them out. The first match in that list wins.
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** Waits for the dialog holding the view. */
    static Dialog await(int id) {
        ServerRule.await(() -> shown(id) != null);
        // await gives nothing back, so the dialog is looked up again once the condition holds.
        return shown(id);
    }

    static String text(View view, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if no
        // view has the id.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

}
