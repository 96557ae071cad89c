/*
 * Stand-in for XXPermissions (com.hjq.permissions), which no registry serves: asks Android for the
 * permissions given. Runtime permissions already granted are answered at once; the others are
 * requested from the activity through a headless fragment (PermissionFragment). The special
 * permissions (all-files access, overlay, write settings, install packages, notifications) are
 * checked with their own APIs and, when not granted, their settings screen is opened and they are
 * reported denied (never = false).
 */
package com.hjq.permissions;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

public final class XXPermissions {

    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public static XXPermissions with(Fragment fragment) {
        return new XXPermissions(fragment.getActivity());
    }

    /** Adds permissions to ask for; may be chained. */
    public XXPermissions permission(String... permissions) {
        if (permissions != null) {
            for (String permission : permissions) {
                if (permission != null && !this.permissions.contains(permission)) {
                    this.permissions.add(permission);
                }
            }
        }
        return this;
    }

    /** Asks for the permissions added; must be called on the main thread. */
    public void request(OnPermissionCallback callback) {
        if (context == null || permissions.isEmpty()) {
            return;
        }
        List<String> asked = new ArrayList<>(permissions);
        List<String> runtimeDenied = new ArrayList<>();
        for (String permission : asked) {
            if (!isSpecial(permission) && !checkGranted(context, permission)) {
                runtimeDenied.add(permission);
            }
        }
        if (runtimeDenied.isEmpty()) {
            finish(asked, callback, false);
            return;
        }
        Activity activity = findActivity(context);
        if (!(activity instanceof FragmentActivity) || activity.isFinishing()) {
            // No activity to ask from: report what is and isn't granted as it stands.
            finish(asked, callback, false);
            return;
        }
        PermissionFragment.request((FragmentActivity) activity, runtimeDenied, () -> {
            // never: a denied runtime permission for which Android shows no rationale any more.
            boolean never = false;
            for (String permission : runtimeDenied) {
                if (!checkGranted(activity, permission)
                        && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    never = true;
                }
            }
            finish(asked, callback, never);
        });
    }

    /** Reports the state of the permissions asked for; opens the settings screen of a denied special one. */
    private void finish(List<String> asked, OnPermissionCallback callback, boolean never) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        String specialDenied = null;
        for (String permission : asked) {
            if (checkGranted(context, permission)) {
                granted.add(permission);
            } else {
                denied.add(permission);
                if (specialDenied == null && isSpecial(permission)) {
                    specialDenied = permission;
                }
            }
        }
        if (specialDenied != null) {
            // Only the first denied special permission gets its settings screen here, and the
            // callback is answered at once without waiting for the user. XXPermissions instead
            // opens each special permission's screen in turn, checks again when the user comes
            // back, and only then reports.
            openSpecialSettings(context, specialDenied);
        }
        if (callback == null) {
            return;
        }
        if (!granted.isEmpty()) {
            callback.onGranted(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            boolean runtimeOnly = true;
            for (String permission : denied) {
                if (isSpecial(permission)) {
                    runtimeOnly = false;
                }
            }
            callback.onDenied(denied, never && runtimeOnly);
        }
    }

    /** Whether every one of the permissions is granted. */
    public static boolean isGranted(Context context, String... permissions) {
        if (permissions == null || permissions.length == 0) {
            return false;
        }
        for (String permission : permissions) {
            if (!checkGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }

    private static boolean checkGranted(Context context, String permission) {
        switch (permission) {
            case Permission.MANAGE_EXTERNAL_STORAGE:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    return Environment.isExternalStorageManager();
                }
                // Before Android 11 there is no such permission; plain storage access stands for it.
                return ContextCompat.checkSelfPermission(context, Permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED;
            case Permission.SYSTEM_ALERT_WINDOW:
                return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
            case Permission.WRITE_SETTINGS:
                return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(context);
            case Permission.REQUEST_INSTALL_PACKAGES:
                return Build.VERSION.SDK_INT < Build.VERSION_CODES.O
                        || context.getPackageManager().canRequestPackageInstalls();
            case Permission.NOTIFICATION_SERVICE:
                return NotificationManagerCompat.from(context).areNotificationsEnabled();
            default:
                return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        }
    }

    private static boolean isSpecial(String permission) {
        switch (permission) {
            case Permission.MANAGE_EXTERNAL_STORAGE:
            case Permission.SYSTEM_ALERT_WINDOW:
            case Permission.WRITE_SETTINGS:
            case Permission.REQUEST_INSTALL_PACKAGES:
            case Permission.NOTIFICATION_SERVICE:
                return true;
            default:
                return false;
        }
    }

    /** Opens the app's details page in the system settings, where the user can grant the permissions. */
    public static void startPermissionActivity(Activity activity, List<String> permissions) {
        // The permissions argument is ignored in this stub, and the app's details page always
        // opens. XXPermissions instead picks the settings page that suits the permissions given,
        // such as the overlay page for SYSTEM_ALERT_WINDOW.
        start(activity, detailsIntent(activity));
    }

    private static void openSpecialSettings(Context context, String permission) {
        Uri uri = Uri.parse("package:" + context.getPackageName());
        Intent intent = null;
        switch (permission) {
            case Permission.MANAGE_EXTERNAL_STORAGE:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, uri);
                }
                break;
            case Permission.SYSTEM_ALERT_WINDOW:
                intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, uri);
                break;
            case Permission.WRITE_SETTINGS:
                intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, uri);
                break;
            case Permission.REQUEST_INSTALL_PACKAGES:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, uri);
                }
                break;
            case Permission.NOTIFICATION_SERVICE:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
                }
                break;
            default:
                break;
        }
        if (intent == null || !start(context, intent)) {
            start(context, detailsIntent(context));
        }
    }

    private static Intent detailsIntent(Context context) {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName()));
    }

    private static boolean start(Context context, Intent intent) {
        if (findActivity(context) == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    private static Activity findActivity(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == context) {
                return null;
            }
            context = base;
        }
        return null;
    }
}
