/*
 * A watcher made with with(activity) hooks both the content view's global layout pass and the
 * application's activity lifecycle callbacks. Each layout compares the window's visible bottom
 * with the root view's height and uses mOpened so that each change is reported once. When its own
 * activity is destroyed it removes both hooks and drops the listener; a listener set after some
 * layouts only hears later changes.
 */
package com.galsavo.mimi.other;

import android.app.Activity;
import android.app.Application;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Watches an activity's visible frame and reports the soft keyboard opening (with its height in
 * px) and closing. It stops by itself when the activity is destroyed.
 */
public final class KeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener,
        Application.ActivityLifecycleCallbacks {

    private final Activity mActivity;
    private final View mContentView;
    private SoftKeyboardStateListener mListener;
    /**
     * Starts false, so a keyboard already open at creation is reported on the first layout pass
     * that sees it.
     */
    private boolean mOpened;

    public static KeyboardWatcher with(Activity activity) {
        return new KeyboardWatcher(activity);
    }

    private KeyboardWatcher(Activity activity) {
        mActivity = activity;
        mContentView = activity.findViewById(Window.ID_ANDROID_CONTENT);
        activity.getApplication().registerActivityLifecycleCallbacks(this);
        mContentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setListener(SoftKeyboardStateListener listener) {
        mListener = listener;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        mContentView.getWindowVisibleDisplayFrame(visible);
        int rootHeight = mContentView.getRootView().getHeight();
        // The keyboard covers what the window loses at the bottom; a quarter of the screen tells it
        // from the navigation bar.
        int covered = rootHeight - visible.bottom;
        // mOpened gives hysteresis: with rootHeight 2400, visible.bottom 1500 gives covered 900 >
        // 600 and reports open with 900; only a drop below 600 reports closed. Exactly a quarter
        // changes neither state.
        if (!mOpened && covered > rootHeight / 4) {
            mOpened = true;
            if (mListener != null) {
                mListener.onSoftKeyboardOpened(covered);
            }
        } else if (mOpened && covered < rootHeight / 4) {
            mOpened = false;
            if (mListener != null) {
                mListener.onSoftKeyboardClosed();
            }
        }
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        if (activity == mActivity) {
            // The application outlives the activity and holds this watcher, which holds the
            // activity and its views, so both hooks are removed here.
            mActivity.getApplication().unregisterActivityLifecycleCallbacks(this);
            mContentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            mListener = null;
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {}

    @Override
    public void onActivityStarted(@NonNull Activity activity) {}

    @Override
    public void onActivityResumed(@NonNull Activity activity) {}

    @Override
    public void onActivityPaused(@NonNull Activity activity) {}

    @Override
    public void onActivityStopped(@NonNull Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {}

    public interface SoftKeyboardStateListener {

        void onSoftKeyboardOpened(int keyboardHeight);

        void onSoftKeyboardClosed();
    }
}
