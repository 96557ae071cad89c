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
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

    static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void grant(String... permissions) {
        shadowOf(app()).grantPermissions(permissions);
    }

    /** The person answers "deny" to the permission request the activity made, as the system's screen delivers it. */
    static void deny(Activity activity) {
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        int[] denied = new int[asked.requestedPermissions.length];
        java.util.Arrays.fill(denied, android.content.pm.PackageManager.PERMISSION_DENIED);
        android.content.Intent answer = new android.content.Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", denied);
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", asked.requestCode, Activity.RESULT_OK, answer);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /** The device knows where it is (network provider). */
    static void locatedAt(double latitude, double longitude) {
        LocationManager manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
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
        File dir = Environment.getExternalStoragePublicDirectory(folder);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(name.endsWith(".png") ? PNG : ("clip " + name).getBytes());
        }
        return file;
    }

    /** Taps the shown view with this text, in the top dialog if one shows, else in the activity. */
    static void tap(Activity activity, String text) {
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), text) : null;
        if (view == null) {
            view = find(activity.getWindow().getDecorView(), text);
        }
        if (view == null) {
            throw new AssertionError("no view " + text);
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /** Opens a menu and taps the entry; while the entries are still loading, closes it and opens it again. */
    static void choose(Activity activity, View opener, String text) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            opener.performClick();
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && find(dialog.getWindow().getDecorView(), text) != null) {
                tap(activity, text);
                return;
            }
            dialog.dismiss();
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no entry " + text);
            }
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The title bar's right action (publish, delete, done). */
    static void right(Activity activity) {
        ServerRule.first(activity.getWindow().getDecorView(), TitleBar.class).getRightView().performClick();
    }

    static String title(Activity activity) {
        return ServerRule.first(activity.getWindow().getDecorView(), TitleBar.class).getTitle().toString();
    }

    /** The list item at the position, laid out. */
    static View item(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A plain form POST to the server as the user (another party, or a seed), answering the JSON envelope. */
    static String call(backend.Backend server, backend.Store.User user, String path, String... fields) throws IOException {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(java.net.URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL(server.apiUrl() + path).openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("token", user.token);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        http.getOutputStream().write(form.toString().getBytes("UTF-8"));
        return new String(http.getInputStream().readAllBytes(), "UTF-8");
    }

    /** Runs the picker the activity started for a result, lets the person tap these items, then hands the result back. */
    static <A extends Activity> A answer(AppActivity caller, Class<A> picker, java.util.function.Consumer<A> person) {
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        if (started == null || !picker.getName().equals(started.intent.getComponent().getClassName())) {
            throw new AssertionError("not started: " + picker.getSimpleName());
        }
        A screen = Robolectric.buildActivity(picker, started.intent).setup().get();
        person.accept(screen);
        ServerRule.await(screen::isFinishing);
        shadowOf(caller).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        return screen;
    }
}
