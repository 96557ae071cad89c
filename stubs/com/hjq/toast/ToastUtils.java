/*
 * Stand-in for Toast (com.hjq.toast), which no registry serves: shows the text in a real
 * android.widget.Toast, on the main thread (posted to the main Looper when called from another
 * thread). A new toast replaces the one still showing.
 */
package com.hjq.toast;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

public final class ToastUtils {

    /** Texts longer than this stay up for Toast.LENGTH_LONG. */
    private static final int LONG_TEXT = 20;

    private static Context context;
    private static Handler mainHandler;
    private static Toast current;

    private ToastUtils() {}

    public static void init(Application application) {
        context = application.getApplicationContext() != null ? application.getApplicationContext() : application;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static void show(int resId) {
        checkInit();
        show(context.getText(resId));
    }

    public static void show(CharSequence text) {
        checkInit();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(text);
        } else {
            mainHandler.post(() -> showNow(text));
        }
    }

    private static void showNow(CharSequence text) {
        if (current != null) {
            current.cancel();
        }
        int duration = text.length() > LONG_TEXT ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        current = Toast.makeText(context, text, duration);
        current.show();
    }

    private static void checkInit() {
        if (context == null) {
            throw new IllegalStateException("ToastUtils.init(Application) has not been called");
        }
    }
}
