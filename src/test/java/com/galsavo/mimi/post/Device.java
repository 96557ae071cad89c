/*
 * Plays the person using the device in these Robolectric tests: permissions, location, files on
 * public storage, menus, the title bar and screens started for a result. The helpers act on the
 * Robolectric application and activity shadows, and several run the main looper before returning
 * so a test can assert right after. answer ties two activities together: it finds the picker the
 * caller started for a result, builds it from that intent and lets the test tap in it. It then
 * waits for the picker to finish and feeds its result back to the caller.
 */
package com.galsavo.mimi.post;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.view.View;

import com.galsavo.mimi.ServerRule;
import com.galsavo.mimi.app.AppActivity;
import com.hjq.bar.TitleBar;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** What a person does on the device in these tests: grant, locate, keep files, tap, pick. */
final class Device {

    private Device() {}

    /**
     * Both storage permissions, so grant can hand them out together.
     */
    static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Grants at application level, so it has to run before the screen asks.
     */
    static void grant(String... permissions) {
        shadowOf(app()).grantPermissions(permissions);
    }

    /** The person answers "deny" to the permission request the activity made, as the system's screen delivers it. */
    static void deny(Activity activity) {
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // Holds one PERMISSION_DENIED per requested permission, in request order, so the two
        // arrays line up.
        int[] denied = new int[asked.requestedPermissions.length];
        java.util.Arrays.fill(denied, android.content.pm.PackageManager.PERMISSION_DENIED);
        android.content.Intent answer = new android.content.Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", denied);
        // The answer goes through the activity-result path under the original request code; the
        // activity then sees every permission it asked for as denied.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", asked.requestCode, Activity.RESULT_OK, answer);
        // Idling the main looper runs what the activity posts in response, such as a toast.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /** The device knows where it is (network provider). */
    static void locatedAt(double latitude, double longitude) {
        LocationManager manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        // The provider is enabled and given a last known fix; nothing is pushed to listeners, so
        // only code that reads the last known location sees it.
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
    }

    /** A small PNG picture. */
    private static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    /** A file in a public folder of the device's storage (Pictures, Movies, ...): a picture, or a clip's bytes. */
    static File keep(String folder, String name) throws IOException {
        // The folder may not exist yet in Robolectric's storage; mkdirs returns false when it
        // already does, and that result is ignored.
        File dir = Environment.getExternalStoragePublicDirectory(folder);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Names ending in ".png" get the PNG bytes so they decode as an image; any other name
            // gets "clip " plus the name, so "a.mp4" holds the text "clip a.mp4".
            out.write(name.endsWith(".png") ? PNG : ("clip " + name).getBytes());
        }
        return file;
    }

    /** Opens a menu and taps the entry; while the entries are still loading, closes it and opens it again. */
    static void choose(Activity activity, View opener, String text) {
        // Retries for at most five seconds of wall-clock time before failing the test.
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            opener.performClick();
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Taps only when the latest dialog's views contain the text; otherwise it dismisses
            // the dialog and opens it again after the looper has run, giving the entries time to
            // load.
            if (dialog != null && ServerRule.withText(dialog.getWindow().getDecorView(), text) != null) {
                ServerRule.tap(activity, text);
                return;
            }
            dialog.dismiss();
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no entry " + text);
            }
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
    }

    /** The title bar's right action (publish, delete, done). */
    static void right(Activity activity) {
        // Uses the first TitleBar found in the window's view tree.
        ServerRule.first(activity.getWindow().getDecorView(), TitleBar.class).getRightView().performClick();
    }

    static String title(Activity activity) {
        return ServerRule.first(activity.getWindow().getDecorView(), TitleBar.class).getTitle().toString();
    }

    /** Runs the picker the activity started for a result, lets the person tap these items, then hands the result back. */
    static <A extends Activity> A answer(AppActivity caller, Class<A> picker, java.util.function.Consumer<A> person) {
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        // getNextStartedActivityForResult consumes the entry, so each call sees the next started
        // activity; anything other than the expected picker fails the test.
        if (started == null || !picker.getName().equals(started.intent.getComponent().getClassName())) {
            throw new AssertionError("not started: " + picker.getSimpleName());
        }
        A screen = Robolectric.buildActivity(picker, started.intent).setup().get();
        person.accept(screen);
        // Once the picker is finishing, its result code and intent are delivered to the caller
        // under the original intent, which runs the caller's result handling.
        ServerRule.await(screen::isFinishing);
        shadowOf(caller).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        return screen;
    }
}
