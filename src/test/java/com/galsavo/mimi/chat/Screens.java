/*
 * Records every activity a test opens so it can be found again and torn down. open builds and sets
 * up the activity through Robolectric and stores its controller. controller finds it by identity.
 * closeFinished destroys only finished screens, and closeAll destroys everything left and empties
 * the record.
 */
package com.galsavo.mimi.chat;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens a test opens, destroyed when it ends: the app's observers on the global event bus
 * (a live Home sends what any chat input posts) must not outlive the test.
 */
final class Screens {

    /**
     * Static, so it holds screens across tests until closeAll clears it.
     */
    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

    private Screens() {}

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs the activity through create, start and resume; a null intent uses
        // Robolectric's default one.
        ActivityController<T> controller = (intent == null ? Robolectric.buildActivity(type) : Robolectric.buildActivity(type, intent)).setup();
        OPEN.add(controller);
        return controller.get();
    }

    /** The controller of an open screen (to play what the system does to it). */
    static ActivityController<?> controller(Activity activity) {
        for (ActivityController<?> controller : OPEN) {
            // Compares by identity, not equals.
            if (controller.get() == activity) {
                return controller;
            }
        }
        throw new AssertionError("not opened by the test: " + activity);
    }

    /** Destroys the screens that finished, as the system does once they have left. */
    static void closeFinished() {
        // Walks backwards so that removing index i does not shift the entries still to visit.
        for (int i = OPEN.size() - 1; i >= 0; i--) {
            ActivityController<?> controller = OPEN.get(i);
            if (controller.get().isFinishing() && !controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
                OPEN.remove(i);
            }
        }
    }

    static void closeAll() {
        for (int i = OPEN.size() - 1; i >= 0; i--) {
            ActivityController<?> controller = OPEN.get(i);
            if (!controller.get().isDestroyed()) {
                // A finishing screen is only destroyed, skipping pause and stop.
                if (!controller.get().isFinishing()) {
                    controller.pause().stop();
                }
                controller.destroy();
            }
        }
        // Clears even entries already destroyed, so none carry over to the next test.
        OPEN.clear();
    }
}
