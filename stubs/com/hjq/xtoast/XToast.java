/* Stand-in for XToast (com.hjq.xtoast), which no registry serves: a floating window added to an
 * activity's WindowManager, showing a layout until cancelled or until its activity is destroyed. */
package com.hjq.xtoast;

import android.app.Activity;
import android.app.Application;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * @param <X> the concrete type, returned by the setters so that calls chain
 */
@SuppressWarnings("unchecked")
public class XToast<X extends XToast<?>> {

    private final Activity mActivity;
    private final WindowManager mWindowManager;
    private final WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
    private final Application.ActivityLifecycleCallbacks mLifecycle = new ActivityCloser();
    private View mContentView;
    private boolean mShowing;

    public XToast(Activity activity) {
        mActivity = activity;
        mWindowManager = activity.getWindowManager();
        mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.gravity = Gravity.CENTER;
        mParams.format = PixelFormat.TRANSLUCENT;
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        mParams.packageName = activity.getPackageName();
    }

    /** Inflates the window's content; the layout root's width and height size the window. */
    public X setContentView(int layoutId) {
        FrameLayout parent = new FrameLayout(mActivity);
        View view = LayoutInflater.from(mActivity).inflate(layoutId, parent, false);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            mParams.width = params.width;
            mParams.height = params.height;
        }
        replaceContent(view);
        return (X) this;
    }

    public X setGravity(int gravity) {
        mParams.gravity = gravity;
        update();
        return (X) this;
    }

    public X setAnimStyle(int styleId) {
        mParams.windowAnimations = styleId;
        update();
        return (X) this;
    }

    /** Whether touches outside the window reach the activity below (true) or stop at the window. */
    public X setOutsideTouchable(boolean touchable) {
        if (touchable) {
            mParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        } else {
            mParams.flags &= ~WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        }
        update();
        return (X) this;
    }

    /** Routes clicks on the content view with the given id to the listener. */
    public <V extends View> X setOnClickListener(int viewId, OnClickListener<V> listener) {
        if (mContentView == null) {
            throw new IllegalStateException("setContentView must come first");
        }
        V view = mContentView.findViewById(viewId);
        if (view != null) {
            view.setOnClickListener(v -> listener.onClick(this, (V) v));
        }
        return (X) this;
    }

    /** Adds the window to the activity (or updates it if already shown). */
    public X show() {
        if (mContentView == null) {
            throw new IllegalStateException("setContentView must come first");
        }
        if (mActivity.isFinishing() || mActivity.isDestroyed()) {
            return (X) this;
        }
        if (mShowing) {
            update();
            return (X) this;
        }
        mWindowManager.addView(mContentView, mParams);
        mShowing = true;
        mActivity.getApplication().registerActivityLifecycleCallbacks(mLifecycle);
        return (X) this;
    }

    /** Removes the window, if shown. */
    public X cancel() {
        if (mShowing) {
            mShowing = false;
            mActivity.getApplication().unregisterActivityLifecycleCallbacks(mLifecycle);
            mWindowManager.removeViewImmediate(mContentView);
        }
        return (X) this;
    }

    private void replaceContent(View view) {
        boolean showing = mShowing;
        cancel();
        mContentView = view;
        if (showing) {
            show();
        }
    }

    private void update() {
        if (mShowing) {
            mWindowManager.updateViewLayout(mContentView, mParams);
        }
    }

    public interface OnClickListener<V extends View> {

        void onClick(XToast<?> toast, V view);
    }

    /** Takes the window away with its activity. */
    private final class ActivityCloser implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (activity == mActivity) {
                cancel();
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

        @Override
        public void onActivityStarted(Activity activity) {}

        @Override
        public void onActivityResumed(Activity activity) {}

        @Override
        public void onActivityPaused(Activity activity) {}

        @Override
        public void onActivityStopped(Activity activity) {}

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
    }
}
