/*
 * Gives each Robolectric test a fresh server and a clean app, plus the helpers tests use to drive
 * the app. before() clears the fragments' static instances, resets CardConfig and stored
 * preferences, starts the Backend, puts its API URL in the mimi.host system property, and tracks
 * every activity created. after() winds those activities down and stops the server. The static
 * helpers run the main looper while requests run on other threads: await polls a condition,
 * awaitRequests and toasted build on it, and withText, tap, first and item find and drive views.
 * api and post reach the server directly, outside the app's HTTP client.
 */
package com.galsavo.mimi;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.test.platform.app.InstrumentationRegistry;

import com.blankj.utilcode.util.SPUtils;
import com.galsavo.mimi.app.CardConfig;
import com.galsavo.mimi.sp.SpConfig;
import com.galsavo.mimi.sp.SpConfigUtils;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Backend;
import backend.Store;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The replacement server on a free 127.0.0.1 port for one test, with the app pointed at it
 * (mimi.host, read by RequestServer), and nothing stored by an earlier test.
 */
public final class ServerRule extends ExternalResource {

    /**
     * Set in before() and stopped in after(), so backend() and signIn() work only while a test
     * runs.
     */
    private Backend mBackend;
    /**
     * Activities created and not yet destroyed in this test, kept by the lifecycle callbacks so
     * after() can destroy whatever the test left open.
     */
    private final List<Activity> mActivities = new ArrayList<>();

    /** Forgets what the app stored: SPUtils keeps its files across Robolectric's fresh applications. */
    public static void clearStoredState() {
        SPUtils.getInstance(SpConfig.FILE_USER).clear();
        SPUtils.getInstance(SpConfig.FILE_OPEN).clear();
    }

    /** Pages the app keeps as single static instances; a new test's Home must not get the last test's. */
    private static final String[] SINGLE_PAGES = {"DynamicAcvtivesFragment", "BagCarFragment", "StoreHeadFragment",
            "StoreCarFragment", "LevelFragment", "PersonalVideoDynamicFragment", "PersonalActivesFragment", "NewDynamicFragment",
            "MessageItemFragment", "PersonalDynamicFragment", "BagGiftFragment", "BagHeadFragment"};

    @Override
    protected void before() throws Throwable {
        for (String page : SINGLE_PAGES) {
            // Each listed class must exist under ui.fragment and declare a field named instance,
            // or this throws and the test fails before it starts. Setting it with a null target
            // works only because the field is static.
            Field instance = Class.forName("com.galsavo.mimi.ui.fragment." + page).getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // Resets every public static field of CardConfig: booleans to true and all others to the
        // string "0". Those other fields must therefore be String, or set() throws
        // IllegalArgumentException.
        for (Field field : CardConfig.class.getFields()) {
            field.set(null, field.getType() == boolean.class ? (Object) true : "0");
        }
        // Runs before the test body builds any activity, so no screen reads a token left by the
        // last test.
        clearStoredState();
        // Port 0 lets the system pick a free port, and apiUrl() then carries the chosen one.
        mBackend = Backend.start(0);
        // Set here, before the test body runs, so every screen the test builds already points at
        // this run's server.
        System.setProperty("mimi.host", mBackend.apiUrl());
        // Registered on this test's application, which Robolectric creates afresh, so the
        // callbacks see only this test's activities.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, Bundle state) {
                mActivities.add(activity);
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {}

            @Override
            public void onActivityResumed(@NonNull Activity activity) {}

            @Override
            public void onActivityPaused(@NonNull Activity activity) {}

            @Override
            public void onActivityStopped(@NonNull Activity activity) {}

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle state) {}

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                // Keeps the list to live activities, so one the test already finished is not
                // destroyed again in after().
                mActivities.remove(activity);
            }
        });
    }

    @Override
    protected void after() {
        // screens a test left open would go on hearing the app-wide events of later tests
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Iterates over a copy because callActivityOnDestroy calls onActivityDestroyed, which
        // removes from mActivities. Walking the live list would throw
        // ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(mActivities)) {
            // An activity without a Lifecycle counts as only CREATED and just gets destroyed. The
            // steps follow the real order: a RESUMED activity is paused, stopped and destroyed,
            // and a STARTED one is stopped and destroyed.
            Lifecycle.State state = activity instanceof ComponentActivity
                    ? ((ComponentActivity) activity).getLifecycle().getCurrentState() : Lifecycle.State.CREATED;
            if (state.isAtLeast(Lifecycle.State.RESUMED)) {
                instrumentation.callActivityOnPause(activity);
            }
            if (state.isAtLeast(Lifecycle.State.STARTED)) {
                instrumentation.callActivityOnStop(activity);
            }
            instrumentation.callActivityOnDestroy(activity);
        }
        System.clearProperty("mimi.host");
        mBackend.stop();
    }

    public Backend backend() {
        return mBackend;
    }

    /**
     * A user on the server with this nickname, logged in on the app as the login screens leave it
     * (token, ids, chat account, profile stored).
     */
    public Store.User signIn(String nickname) {
        // The user is created and logged in on the server first, and the token and chat fields
        // below are read after store.login.
        Store.User user = mBackend.store.newUser();
        // Gives each user a unique phone number: id 7 gives "13800000007".
        user.mobile = String.valueOf(13800000000L + user.id);
        user.profile.put("nickname", nickname);
        user.profile.put("age", 24);
        mBackend.store.login(user);
        SpConfigUtils.setToken(user.token);
        SpConfigUtils.setUserId(user.id);
        // The cast needs user.info() to hold an Integer under unique_id, or this throws
        // ClassCastException.
        SpConfigUtils.setUniqueId((Integer) user.info().get("unique_id"));
        SpConfigUtils.setHxId(user.easemobUser);
        SpConfigUtils.setHxPwd(user.easemobPassword);
        SpConfigUtils.setNickName(nickname);
        SpConfigUtils.setPhone(user.mobile);
        // Gender 0 is stored only on the app side; the server profile gets no gender here.
        SpConfigUtils.setGender(0);
        return user;
    }

    /** Runs the main looper until every request the app made has been answered and handed on. */
    public static void awaitRequests() {
        // Watches the dispatcher of the client the app sends through, which comes from EasyConfig.
        // Calls made by post() use their own client and are not counted.
        okhttp3.Dispatcher requests = com.hjq.http.EasyConfig.getInstance().getClient().dispatcher();
        // Both counts must be zero, because a queued call has not started yet and checking running
        // calls alone could pass too early.
        await(() -> requests.runningCallsCount() == 0 && requests.queuedCallsCount() == 0);
        // Idles once more after the last call ends, so callbacks it posted to the main thread run
        // before the test asserts.
        ShadowLooper.idleMainLooper();
    }

    /** Waits for a toast with the text, shown plainly or with a view of its own (utilcode's ToastUtils); others may come between. */
    public static void toasted(String text) {
        await(() -> {
            // A toast with its own view is matched by searching that view, and withText skips
            // views that are not VISIBLE.
            for (android.widget.Toast toast : org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
                if (toast.getView() != null && withText(toast.getView(), text) != null) {
                    return true;
                }
            }
            // Plain toasts are matched by their text. Every shown toast is checked, so unrelated
            // toasts before or after do not matter.
            return ShadowToast.showedToast(text);
        });
        ShadowLooper.idleMainLooper();
    }

    /** The last shown dialog of the type that is still showing (the app's loading dialog may have shown after it), or null. */
    public static <D extends android.app.Dialog> D shown(Class<D> type) {
        List<android.app.Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Walks from newest to oldest, so the most recent showing dialog of the type wins.
        // Dismissed dialogs and other types, such as a later loading dialog, are skipped.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (type.isInstance(dialogs.get(i)) && dialogs.get(i).isShowing()) {
                return type.cast(dialogs.get(i));
            }
        }
        return null;
    }

    /**
     * Collects every TextView's text depth first, visible or not; only await's timeout message
     * uses it.
     */
    private static void texts(View view, List<String> texts) {
        if (view instanceof android.widget.TextView) {
            texts.add(String.valueOf(((android.widget.TextView) view).getText()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The shown view with this text inside the given one (itself included), or null. */
    public static View withText(View view, String text) {
        // A view that is not VISIBLE hides its whole subtree, so its children are not searched.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares characters, so styled text matches the plain string.
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        // Searches depth first in child order, and the first match wins when two views show the
        // same text.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the shown view with this text inside root (or its nearest clickable parent), as a person taps a label. */
    public static void tap(View root, String text) {
        // Idles first so updates posted to the main thread are on screen before the search.
        ShadowLooper.idleMainLooper();
        View view = withText(root, text);
        // Climbs to the nearest clickable ancestor. If none is clickable, the walk stops at the
        // top view (whose parent is not a View) and that view gets the click.
        while (view != null && !view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        if (view == null) {
            throw new AssertionError("no view shows " + text);
        }
        view.performClick();
    }

    /** Taps the shown view with this text, in the top dialog if one shows it, else in the activity. */
    public static void tap(Activity activity, String text) {
        ShadowLooper.idleMainLooper();
        // Only the latest dialog is checked. An older dialog still showing beneath it is never
        // searched; the activity is used instead.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        boolean inDialog = dialog != null && dialog.isShowing() && withText(dialog.getWindow().getDecorView(), text) != null;
        tap(inDialog ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView(), text);
        // Idles again so the click's posted work, such as a new dialog, has happened when the
        // caller continues.
        ShadowLooper.idleMainLooper();
    }

    /** The list's item at the position, the list laid out. */
    public static View item(androidx.recyclerview.widget.RecyclerView list, int position) {
        // Measures exactly 1080 px wide and up to 20000 px high, then lays out so the RecyclerView
        // binds holders. A position that does not fit has no holder, so itemView would throw
        // NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A form POST to the server's API as that user (another device), or as nobody: the answer's JSON text. */
    public static String api(Backend server, Store.User as, String path, String... fields) throws IOException {
        // A null user sends no token, which makes the call anonymous.
        return post(server.apiUrl() + path, as == null ? null : as.token, fields);
    }

    /** A form POST (fields as name, value, ...) with the token when one is given: the answer's text (or its status, when refused). */
    public static String post(String url, String token, String... fields) throws IOException {
        FormBody.Builder body = new FormBody.Builder();
        // fields holds name, value pairs: ("a","1","b","2") posts a=1&b=2. An odd count reads past
        // the end and throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < fields.length; i += 2) {
            body.add(fields[i], fields[i + 1]);
        }
        Request.Builder request = new Request.Builder().url(url).post(body.build());
        if (token != null) {
            request.header("token", token);
        }
        // Each call builds its own client, apart from the app's. try-with-resources closes the
        // response.
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            // A refused answer comes back as text such as "404 Not Found" instead of throwing, so
            // callers that parse JSON fail on it.
            return response.isSuccessful() ? response.body().string() : response.code() + " " + response.message();
        }
    }

    /** The first view of the type inside the given one (itself included), or null. */
    public static <V extends View> V first(View view, Class<V> type) {
        // Checks the view itself before its children, depth first. Unlike withText, it also finds
        // hidden views.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // On timeout, the failure names the latest dialog, its texts and the latest toast,
                // showing which screen the app was stuck on.
                android.app.Dialog dialog = ShadowDialog.getLatestDialog();
                List<String> texts = new ArrayList<>();
                if (dialog != null && dialog.getWindow() != null) {
                    texts(dialog.getWindow().getDecorView(), texts);
                }
                throw new AssertionError("timed out; latest dialog " + dialog + " " + texts + ", toast " + ShadowToast.getTextOfLatestToast());
            }
            // Each round runs posted main-thread work, then sleeps 10 ms so background threads
            // such as HTTP calls can progress before the next check.
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
