package com.galsavo.mimi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.provider.Settings;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.hjq.bar.TitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import backend.Backend;
import backend.Relay;

/**
 * The start command (README): starts the replacement server (or uses -Dmimi.host), launches the
 * manifest's launcher in Robolectric, prints each screen and writes its screenshot under
 * target/screens, then makes the steps given in -Dsteps, separated by ";":
 * tap:TEXT-OR-ID, type:ID=TEXT (TEXT "@sms" is the last SMS code the server sent to the phone typed
 * last; on a picker or wheel, the value or row a person scrolls to), back (two in a row: a double
 * press), wait:MILLIS, wechat:ok:CODE / wechat:cancel / wechat:deny (WeChat's answer to a login
 * request), wechat:pay:cancel / wechat:pay:fail (its answer to a pay request),
 * hold:TEXT-OR-ID (long press), allow / deny (the answer to the permission the app asked for, or to
 * the overlay settings screen it opened), put:PATH (copies a file of this machine into the device's
 * Pictures, or Movies for a video), open:ACTIVITY (starts an activity nothing reaches, by its
 * intent; a simple name is in ui.activity) and camera:PATH (the device's front camera sees that
 * picture of this machine; until then it sees a plain picture). TEXT-OR-ID@N names the N-th such
 * view; title_bar_left and title_bar_right name the title bar's sides.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi", shadows = {FrontCamera.Lens.class, FrontCamera.Jpeg.class})
public class AppStart {

    private final List<ActivityController<?>> mStack = new ArrayList<>();
    /** Screens whose task the app moved to the back (a call behind its float window); those ever moved. */
    private final Set<ActivityController<?>> mBack = new HashSet<>();
    private final Set<ActivityController<?>> mMoved = new HashSet<>();
    /** Screens stopped behind another (or moved to the back). */
    private final Set<ActivityController<?>> mHidden = new HashSet<>();
    /** The permission request last printed, and the one last answered. */
    private Object mShownAsk;
    private Object mAnswered;
    private int mOverlays;
    private Backend mBackend;
    private Activity mActivity;
    private Dialog mDialog;
    private int mShots;
    /** The mobile number typed last (whose SMS "@sms" reads). */
    private String mPhone;

    @Test
    public void start() throws Exception {
        if (System.getProperty("mimi.host") == null) {
            mBackend = Backend.start(Integer.getInteger("mimi.port", 0));
            System.setProperty("mimi.host", mBackend.apiUrl());
        }
        // The host binds services for real (the call's float window is a bound service).
        System.setProperty("robolectric.bindRealServices", "true");
        File[] shots = new File("target/screens").listFiles();
        for (File shot : shots == null ? new File[0] : shots) {
            shot.delete();
        }
        FrontCamera.sees(new BufferedImage(480, 640, BufferedImage.TYPE_INT_RGB));
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        try {
            open(launch);
        } catch (ClassNotFoundException e) {
            System.out.println("the launcher " + e.getMessage() + " is not in the build yet (README: left out of the build)");
            return;
        }
        settle(2500);
        String[] steps = System.getProperty("steps", "").split(";");
        for (int i = 0; i < steps.length; i++) {
            String step = steps[i].trim();
            if (!step.isEmpty()) {
                System.out.println("> " + step);
                perform(step);
                mActivity = null;
                mDialog = null;
                // A back right after a back is a double press: it comes within the app's short window.
                settle(step.equals("back") && i + 1 < steps.length && steps[i + 1].trim().equals("back") ? 0 : 1500);
            }
        }
    }

    private void perform(String step) throws Exception {
        String argument = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
        if (step.startsWith("tap:") || step.startsWith("hold:")) {
            View view = find(argument);
            while (view != null && !(step.startsWith("tap:") ? view.isClickable() : view.isLongClickable()) && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            if (view == null) {
                System.out.println("  no view " + argument);
            } else if (step.startsWith("tap:")) {
                view.performClick();
            } else {
                view.performLongClick();
            }
        } else if (step.startsWith("open:")) {
            String name = argument.contains(".") ? argument : "com.galsavo.mimi.ui.activity." + argument;
            open(new Intent().setClassName(RuntimeEnvironment.getApplication(), name));
        } else if (step.startsWith("camera:")) {
            FrontCamera.sees(new File(argument));
        } else if (step.startsWith("put:")) {
            File from = new File(argument);
            boolean video = from.getName().matches("(?i).*\\.(mp4|3gp|mkv|webm)");
            File dir = Environment.getExternalStoragePublicDirectory(video ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES);
            dir.mkdirs();
            Files.copy(from.toPath(), new File(dir, from.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        } else if (step.startsWith("type:")) {
            View target = find(argument.substring(0, argument.indexOf('=')));
            View view = field(target);
            String text = argument.substring(argument.indexOf('=') + 1);
            if ("@sms".equals(text)) {
                // The SMS the phone received, as the server sent it.
                text = new Gson().fromJson(Relay.post("sms", Collections.singletonMap("mobile", mPhone)), String.class);
            } else if (text.matches("1\\d{10}")) {
                mPhone = text;
            }
            if (target instanceof NumberPicker) {
                // Scrolled to the value: the picker tells its listener, as a person's scroll does.
                Method scrolled = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
                scrolled.setAccessible(true);
                scrolled.invoke(target, Integer.parseInt(text), true);
            } else if (target instanceof ScrollView) {
                scrollTo((ScrollView) target, text);
            } else if (view instanceof EditText) {
                ((EditText) view).setText(text);
            } else {
                System.out.println("  no field " + argument);
            }
        } else if (step.equals("back")) {
            Dialog dialog = dialog();
            if (dialog != null && dialog.isShowing()) {
                dialog.onBackPressed();
            } else if (top() != null) {
                top().onBackPressed();
            }
        } else if (step.startsWith("wechat:pay:")) {
            open(WeChat.payAnswer(RuntimeEnvironment.getApplication(), argument.endsWith("cancel") ? -2 : -1, null));
        } else if (step.startsWith("wechat:")) {
            int errCode = argument.startsWith("ok") ? 0 : argument.equals("cancel") ? -2 : -4;
            open(WeChat.authAnswer(RuntimeEnvironment.getApplication(), errCode, argument.substring(argument.indexOf(':') + 1)));
        } else if (step.equals("allow") || step.equals("deny")) {
            answerPermission(step.equals("allow"));
        } else if (step.startsWith("wait:")) {
            settle(Long.parseLong(argument));
        }
    }

    /** Scrolls a wheel until the row with the text is in its middle, and lets go. */
    private static void scrollTo(ScrollView wheel, String text) {
        List<View> rows = new ArrayList<>();
        find(wheel, text, rows);
        if (rows.isEmpty()) {
            System.out.println("  no row " + text);
            return;
        }
        View row = rows.get(0);
        wheel.scrollTo(0, row.getTop() - (wheel.getHeight() - row.getHeight()) / 2);
        long now = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, wheel.getWidth() / 2f, wheel.getHeight() / 2f, 0));
    }

    /** The windows the app shows over everything (a call's float window). */
    private static List<View> overlays() {
        List<View> overlays = new ArrayList<>();
        WindowManager windows = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            if (window.getLayoutParams() instanceof WindowManager.LayoutParams
                    && ((WindowManager.LayoutParams) window.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                overlays.add(window);
            }
        }
        return overlays;
    }

    /** The topmost dialog still showing over the screen on top (not one left open on a screen below). */
    private Dialog dialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog dialog = dialogs.get(i);
            Context context = dialog.getContext();
            while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (dialog.isShowing() && (!(context instanceof Activity) || context == top())) {
                return dialog;
            }
        }
        return null;
    }

    /** A person's answer to the system's permission dialog, or to the overlay settings screen the app opened. */
    private void answerPermission(boolean allow) {
        Activity top = top();
        ShadowActivity.PermissionsRequest request = top == null ? null : shadowOf(top).getLastRequestedPermission();
        ShadowActivity.IntentForResult settings = top == null ? null : shadowOf(top).peekNextStartedActivityForResult();
        if (settings != null && Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(settings.intent.getAction())) {
            ShadowSettings.setCanDrawOverlays(allow);
            shadowOf(top).receiveResult(shadowOf(top).getNextStartedActivityForResult().intent, allow ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
        } else if (request != null && request != mAnswered) {
            mAnswered = request;
            int[] answers = new int[request.requestedPermissions.length];
            Arrays.fill(answers, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            if (allow) {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            }
            // Delivered the way the system's permission screen answers an activity.
            Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", answers);
            shadowOf(top).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, answer);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                // The system's permission dialog took the window focus and gives it back.
                dialog.onWindowFocusChanged(false);
                dialog.onWindowFocusChanged(true);
            }
        } else {
            System.out.println("  nothing asked");
        }
    }

    /** The view itself, or the first text field inside it. */
    private static View field(View view) {
        if (view instanceof ViewGroup && !(view instanceof EditText)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View inner = field(((ViewGroup) view).getChildAt(i));
                if (inner instanceof EditText) {
                    return inner;
                }
            }
        }
        return view;
    }

    private void open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        int mode = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
        for (int i = 0; i < mStack.size() && mode == ActivityInfo.LAUNCH_SINGLE_TASK; i++) {
            ActivityController<?> held = mStack.get(i);
            if (held.get().getClass() == type && !held.get().isFinishing()) {
                // A singleTask screen already running is brought back with the new intent.
                for (int j = i + 1; j < mStack.size(); j++) {
                    mStack.get(j).get().finish();
                }
                if (held != shown()) {
                    hide(shown());
                }
                held.newIntent(intent);
                mBack.remove(held);
                reveal(held);
                return;
            }
        }
        // The screen below goes behind the new one (it comes back when the new one finishes).
        hide(shown());
        mStack.add(Robolectric.buildActivity(type, intent).setup());
    }

    /** The controller of the screen on top, or null. */
    private ActivityController<?> shown() {
        for (int i = mStack.size() - 1; i >= 0; i--) {
            if (!mBack.contains(mStack.get(i))) {
                return mStack.get(i);
            }
        }
        return null;
    }

    private void hide(ActivityController<?> screen) {
        if (screen != null && !screen.get().isFinishing() && mHidden.add(screen)) {
            screen.pause().stop();
        }
    }

    private void reveal(ActivityController<?> screen) {
        if (screen != null && mHidden.remove(screen)) {
            screen.restart().resume();
        }
    }

    /** Hands a finished activity's result to the one below it, if that one started it for a result. */
    private static void answerCaller(Activity caller, ActivityController<?> finished) {
        try {
            shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished.get()).getResultCode(), shadowOf(finished.get()).getResultIntent());
        } catch (RuntimeException e) {
            if (!String.valueOf(e.getMessage()).startsWith("No intent matches")) {
                throw e;
            }
            // started with startActivity: no result to hand back
        }
    }

    private Activity top() {
        return shown() == null ? null : shown().get();
    }

    /** Lets the app run for a while: main looper, started and finished activities, screens shown. */
    private void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        do {
            ShadowLooper.idleMainLooper();
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            View root = top() == null ? null : top().getWindow().getDecorView();
            if (root != null && root.getWidth() > 0 && root.getHeight() > 0) {
                // A frame, as a device draws one: what scrolls by drawing (a pager's page change) moves on.
                root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
            }
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null) {
                    open(next);
                }
            }
            for (int i = mStack.size() - 1; i >= 0; i--) {
                ActivityController<?> controller = mStack.get(i);
                if (controller.get().isFinishing() || controller.get().isDestroyed()) {
                    mStack.remove(i);
                    if (mStack.isEmpty()) {
                        System.out.println("== the app closed: no screen left");
                    }
                    if (i > 0) {
                        answerCaller(mStack.get(i - 1).get(), controller);
                    }
                    if (!controller.get().isDestroyed()) {
                        (mHidden.remove(controller) ? controller : controller.pause().stop()).destroy();
                    }
                    reveal(shown());
                }
            }
            for (int i = 0; i < mStack.size(); i++) {
                // Only the first screen is the task's root (moveTaskToBack(false) moves no other).
                shadowOf(mStack.get(i).get()).setIsTaskRoot(i == 0);
            }
            for (ActivityController<?> controller : mStack) {
                if (shadowOf(controller.get()).isTaskMovedToBack() && mMoved.add(controller)) {
                    mBack.add(controller);
                    hide(controller);
                    reveal(shown());
                }
            }
            show();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    /** Prints the screens on top when they changed (the activity, then a dialog over it), with a screenshot each. */
    private void show() throws Exception {
        String toast = ShadowToast.getTextOfLatestToast();
        Toast latest = ShadowToast.getLatestToast();
        if ((toast == null || toast.isEmpty()) && latest != null && latest.getView() != null) {
            // A toast with a view of its own (the utility library's ToastUtils).
            TextView text = ServerRule.first(latest.getView(), TextView.class);
            toast = text == null ? null : text.getText().toString();
        }
        if (toast != null) {
            System.out.println("  toast: " + toast);
            ShadowToast.reset();
        }
        Activity activity = top();
        ShadowActivity.PermissionsRequest request = activity == null ? null : shadowOf(activity).getLastRequestedPermission();
        if (request != null && request != mShownAsk && request != mAnswered) {
            System.out.println("  asks for " + String.join(", ", request.requestedPermissions) + " (allow / deny)");
            mShownAsk = request;
        }
        List<View> overlays = overlays();
        if (overlays.size() != mOverlays) {
            mOverlays = overlays.size();
            for (View window : overlays) {
                System.out.println("== window over everything: " + window.getClass().getSimpleName() + " " + shownIds(window));
            }
        }
        if (activity != null && activity != mActivity) {
            mActivity = activity;
            print(activity, activity.getWindow().getDecorView());
        }
        Dialog dialog = dialog();
        if (dialog != null && dialog.isShowing() && dialog != mDialog) {
            mDialog = dialog;
            print(dialog, dialog.getWindow().getDecorView());
        }
    }

    private void print(Object shown, View root) throws Exception {
        System.out.println("== " + shown.getClass().getName());
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        for (String text : texts) {
            System.out.println("  " + text);
        }
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File("target/screens", String.format("%02d-%s.png", ++mShots, shown.getClass().getSimpleName()));
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("  screenshot " + file);
        }
    }

    /** The id names of the shown views inside the window. */
    private static List<String> shownIds(View view) {
        List<String> ids = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE) {
            if (!name(view).isEmpty()) {
                ids.add(name(view));
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                ids.addAll(shownIds(((ViewGroup) view).getChildAt(i)));
            }
        }
        return ids;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = view instanceof EditText ? ((EditText) view).getHint() : null;
            String value = String.valueOf(((TextView) view).getText());
            if (!value.isEmpty() || text != null) {
                texts.add("[" + name(view) + "] " + (value.isEmpty() ? "(" + text + ")" : value));
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Shown, and not on a pager page that is off screen (a person scrolls to reach the rest). */
    private static boolean onShownPage(View view) {
        if (!view.isShown()) {
            return false;
        }
        for (View child = view; child.getParent() instanceof View; child = (View) child.getParent()) {
            View parent = (View) child.getParent();
            if (parent instanceof ViewPager && parent.getWidth() > 0
                    && child.getLeft() / parent.getWidth() != ((ViewPager) parent).getCurrentItem()) {
                return false;
            }
        }
        return true;
    }

    private static String name(View view) {
        if (view.getParent() instanceof TitleBar && view == ((TitleBar) view.getParent()).getRightView()) {
            return "title_bar_right";
        } else if (view.getParent() instanceof TitleBar && ((TitleBar) view.getParent()).indexOfChild(view) == 0) {
            return "title_bar_left";
        }
        try {
            return view.getId() == View.NO_ID || view.getId() == 0 ? "" : view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** The visible view on top (a popup, the app's overlay windows, a dialog, the activity) whose text or id name is the given one ("KEY@N": the N-th such view). */
    private View find(String key) {
        int nth = key.matches(".+@\\d+") ? Integer.parseInt(key.substring(key.lastIndexOf('@') + 1)) : 1;
        key = nth > 1 || key.endsWith("@1") ? key.substring(0, key.lastIndexOf('@')) : key;
        List<View> found = new ArrayList<>();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            find(popup.getContentView(), key, found);
        }
        for (View window : overlays()) {
            if (found.isEmpty()) {
                find(window, key, found);
            }
        }
        Dialog dialog = dialog();
        if (found.isEmpty() && dialog != null && dialog.isShowing()) {
            find(dialog.getWindow().getDecorView(), key, found);
        }
        if (found.isEmpty() && top() != null) {
            find(top().getWindow().getDecorView(), key, found);
        }
        return found.size() < nth ? null : found.get(nth - 1);
    }

    private static void find(View view, String key, List<View> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        boolean named = key.equals(name(view)) || view instanceof TextView && key.equals(String.valueOf(((TextView) view).getText()));
        if (named && onShownPage(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), key, found);
            }
        }
    }
}
