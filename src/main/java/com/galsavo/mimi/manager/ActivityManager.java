/*
 * Singleton that, once init registers it with the Application, follows every activity's lifecycle.
 * Creation appends the activity to mActivities and marks it top, and resuming marks it top again.
 * Destruction removes it and, if it was top, falls back to the most recently created activity
 * still alive. finishAllActivities walks that list. Calling init again moves the callbacks to the
 * new Application and forgets all tracked activities.
 */
package com.galsavo.mimi.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * desc   : Activity 管理类：keeps the live activities in the order they were made.
 */
public final class ActivityManager implements Application.ActivityLifecycleCallbacks {

    private static final ActivityManager INSTANCE = new ActivityManager();

    private final List<Activity> mActivities = new ArrayList<>();
    private Application mApplication;
    private Activity mTopActivity;

    private ActivityManager() {}

    public static ActivityManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        if (mApplication != null) {
            mApplication.unregisterActivityLifecycleCallbacks(this);
        }
        mApplication = application;
        mActivities.clear();
        mTopActivity = null;
        application.registerActivityLifecycleCallbacks(this);
    }

    public Application getApplication() {
        return mApplication;
    }

    /**
     * 获取栈顶的 Activity
     */
    public Activity getTopActivity() {
        return mTopActivity;
    }

    /**
     * 销毁所有的 Activity
     */
    public void finishAllActivities() {
        // The null cast makes a one-element array holding null, which matches no activity class,
        // so every activity is finished.
        finishAllActivities((Class<? extends Activity>) null);
    }

    /**
     * 销毁所有的 Activity，除这些 Class 之外
     */
    @SafeVarargs
    public final void finishAllActivities(Class<? extends Activity>... classArray) {
        // Classes are matched exactly through getClass, so keeping a class does not keep its
        // subclasses.
        List<Class<? extends Activity>> keep = Arrays.asList(classArray);
        // Loops over a copy so that removals made in onActivityDestroyed do not disturb the
        // iteration. Activities that are already finishing are skipped.
        for (Activity activity : new ArrayList<>(mActivities)) {
            if (!keep.contains(activity.getClass()) && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        mActivities.add(activity);
        mTopActivity = activity;
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {}

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        mTopActivity = activity;
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {}

    @Override
    public void onActivityStopped(@NonNull Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {}

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        mActivities.remove(activity);
        if (mTopActivity == activity) {
            // E.g. with A, B and C created in that order and C on top, destroying C makes B top.
            // The fallback follows creation order, not resume order.
            mTopActivity = mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
        }
    }
}
