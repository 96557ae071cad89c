/*
 * Runs a woven method only after every permission named in its annotation is granted. The request
 * goes through XXPermissions on whatever activity ActivityManager reports as topmost.
 */
package com.galsavo.mimi.aop;

import android.app.Activity;

import com.galsavo.mimi.manager.ActivityManager;
import com.galsavo.mimi.other.PermissionCallback;
import com.hjq.permissions.XXPermissions;

import org.aspectj.lang.ProceedingJoinPoint;

import java.util.List;

import timber.log.Timber;

/**
 * desc   : 权限申请切面：asks for the method's permissions on the top activity and runs the
 * method once all of them are granted; a denial is handled by PermissionCallback.
 */
public class PermissionsAspect {

    private static final PermissionsAspect INSTANCE = new PermissionsAspect();

    public static PermissionsAspect aspectOf() {
        return INSTANCE;
    }

    public void aroundJoinPoint(ProceedingJoinPoint joinPoint, Permissions permissions) {
        Activity activity = ActivityManager.getInstance().getTopActivity();
        // With no live top activity there is nothing to ask from, so the call is dropped and the
        // method never runs.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        XXPermissions.with(activity)
                .permission(permissions.value())
                .request(new PermissionCallback() {

                    @Override
                    public void onGranted(List<String> granted, boolean all) {
                        // When only some permissions are granted, the method stays unrun.
                        if (!all) {
                            return;
                        }
                        // The method's return value is dropped, and anything it throws is logged
                        // instead of reaching the caller.
                        try {
                            joinPoint.proceed();
                        } catch (Throwable throwable) {
                            Timber.e(throwable);
                        }
                    }
                });
    }
}
