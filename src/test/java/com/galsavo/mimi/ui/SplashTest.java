/*
 * Checks SplashActivity's welcome dialog on a first launch and its delayed routing on later
 * launches. Stored state is wiped before each test, so every test starts as a first launch unless
 * it sets the flag itself.
 */
package com.galsavo.mimi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.galsavo.mimi.R;
import com.galsavo.mimi.ServerRule;
import com.galsavo.mimi.sp.SpConfigUtils;
import com.galsavo.mimi.ui.activity.LoginActivity;
import com.galsavo.mimi.ui.activity.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The start: the welcome dialog on the first launch, the routing on a later one. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Before
    public void forget() {
        // Clears what earlier tests stored; otherwise getIsFirst could already read YES and the
        // welcome dialog would not show.
        ServerRule.clearStoredState();
    }

    /**
     * The class name of the next started activity, or null when the splash started none.
     */
    private static String started(SplashActivity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void firstLaunchAgreeOpensLoginAndIsRemembered() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog welcome = ShadowDialog.getLatestDialog();
        assertTrue(welcome.isShowing());

        welcome.findViewById(R.id.btn_welcome_agree).performClick();

        assertEquals(LoginActivity.class.getName(), started(splash));
        assertTrue(splash.isFinishing());
        // Agreeing stores YES, which is what a later launch is given below to skip the dialog.
        assertEquals("YES", SpConfigUtils.getIsFirst());
    }

    @Test
    public void firstLaunchDisagreeClosesTheApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        ShadowDialog.getLatestDialog().findViewById(R.id.tv_welcome_disagree).performClick();

        assertNull(started(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterLaunchWithoutTokenOpensLoginAfterTwoSeconds() {
        // Marks the first launch as done, so no dialog shows and only the timed route runs.
        SpConfigUtils.setIsFirst("YES");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());

        // At 1900 ms the splash is still open, and after 200 ms more (2100 ms in all) it has
        // routed to login, so the delay falls between the two.
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertFalse(splash.isFinishing());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);

        assertEquals(LoginActivity.class.getName(), started(splash));
        assertTrue(splash.isFinishing());
    }
}
