/*
 * Shared denial handling for XXPermissions requests. When a request is denied, onDenied picks the
 * response. If any permission is permanently denied, a dialog on the top activity names the
 * blocked permission groups and leads to the settings page. A lone background-location denial gets
 * its own toast, and any other denial gets a generic toast. getPermissionHint turns raw permission
 * strings into de-duplicated, localised group names for that dialog.
 */
package com.galsavo.mimi.other;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.galsavo.mimi.R;
import com.galsavo.mimi.manager.ActivityManager;
import com.galsavo.mimi.ui.dialog.MessageDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Kept abstract so that callers supply the rest of OnPermissionCallback; only denial is handled
 * here.
 */
public abstract class PermissionCallback implements OnPermissionCallback {

    @Override
    public void onDenied(List<String> permissions, boolean never) {
        // The never flag is checked first, so a permanent denial always gets the settings dialog,
        // even when only background location was denied.
        if (never) {
            showPermissionDialog(permissions);
            return;
        }

        // Applies only when background location is the sole denied permission; denials that also
        // include other permissions get the generic toast.
        if (permissions.size() == 1 && Permission.ACCESS_BACKGROUND_LOCATION.equals(permissions.get(0))) {
            ToastUtils.show(R.string.common_permission_fail_4);
            return;
        }

        ToastUtils.show(R.string.common_permission_fail_1);
    }

    /**
     * The dialog is shown on the app's current top activity, not on one passed in, and is skipped
     * when there is none or when it is finishing or destroyed. It cannot be dismissed by tapping
     * outside and has no cancel button. Confirming opens the system permission page for exactly
     * the denied permissions.
     */
    protected void showPermissionDialog(List<String> permissions) {
        Activity activity = ActivityManager.getInstance().getTopActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        new MessageDialog.Builder(activity)
                .setTitle(R.string.common_permission_alert)
                .setMessage(getPermissionHint(activity, permissions))
                .setConfirm(R.string.common_permission_goto)
                .setCancel(null)
                .setCancelable(false)
                .setListener(dialog -> XXPermissions.startPermissionActivity(activity, permissions)).show();
    }

    /**
     * 获取权限提示
     */
    protected String getPermissionHint(Context context, List<String> permissions) {
        // A null or empty list falls back to the generic message.
        if (permissions == null || permissions.isEmpty()) {
            return context.getString(R.string.common_permission_fail_2);
        }

        // Names are kept in first-seen order, and each is added only once. For example,
        // READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE and CAMERA give just the storage name
        // followed by the camera name.
        List<String> names = new ArrayList<>();
        for (String permission : permissions) {
            switch (permission) {
                case Permission.READ_EXTERNAL_STORAGE:
                case Permission.WRITE_EXTERNAL_STORAGE:
                case Permission.MANAGE_EXTERNAL_STORAGE:
                    String storage = context.getString(R.string.common_permission_storage);
                    if (!names.contains(storage)) {
                        names.add(storage);
                    }
                    break;
                case Permission.CAMERA:
                    String camera = context.getString(R.string.common_permission_camera);
                    if (!names.contains(camera)) {
                        names.add(camera);
                    }
                    break;
                case Permission.RECORD_AUDIO:
                    String record = context.getString(R.string.common_permission_microphone);
                    if (!names.contains(record)) {
                        names.add(record);
                    }
                    break;
                case Permission.ACCESS_COARSE_LOCATION:
                case Permission.ACCESS_FINE_LOCATION:
                case Permission.ACCESS_BACKGROUND_LOCATION:
                    String location;
                    // The background-location name is used only when neither coarse nor fine
                    // location is in the list. So a list of background location alone yields the
                    // background name, while fine plus background yields the plain location name
                    // once.
                    if (!permissions.contains(Permission.ACCESS_COARSE_LOCATION) && !permissions.contains(Permission.ACCESS_FINE_LOCATION)) {
                        location = context.getString(R.string.common_permission_location_background);
                    } else {
                        location = context.getString(R.string.common_permission_location);
                    }
                    if (!names.contains(location)) {
                        names.add(location);
                    }
                    break;
                case Permission.READ_PHONE_STATE:
                case Permission.CALL_PHONE:
                case Permission.USE_SIP:
                case Permission.READ_PHONE_NUMBERS:
                case Permission.ANSWER_PHONE_CALLS:
                case Permission.ADD_VOICEMAIL:
                    String phone = context.getString(R.string.common_permission_phone);
                    if (!names.contains(phone)) {
                        names.add(phone);
                    }
                    break;
                case Permission.READ_CALL_LOG:
                case Permission.WRITE_CALL_LOG:
                case Permission.PROCESS_OUTGOING_CALLS:
                    String callLog;
                    // From Android Q the call-log permissions get their own name; on earlier
                    // versions they reuse the phone name and therefore merge with any phone
                    // entries.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        callLog = context.getString(R.string.common_permission_call_log);
                    } else {
                        callLog = context.getString(R.string.common_permission_phone);
                    }
                    if (!names.contains(callLog)) {
                        names.add(callLog);
                    }
                    break;
                case Permission.GET_ACCOUNTS:
                case Permission.READ_CONTACTS:
                case Permission.WRITE_CONTACTS:
                    String contacts = context.getString(R.string.common_permission_contacts);
                    if (!names.contains(contacts)) {
                        names.add(contacts);
                    }
                    break;
                case Permission.READ_CALENDAR:
                case Permission.WRITE_CALENDAR:
                    String calendar = context.getString(R.string.common_permission_calendar);
                    if (!names.contains(calendar)) {
                        names.add(calendar);
                    }
                    break;
                case Permission.READ_SMS:
                case Permission.RECEIVE_SMS:
                case Permission.RECEIVE_WAP_PUSH:
                case Permission.RECEIVE_MMS:
                case Permission.SEND_SMS:
                    String sms = context.getString(R.string.common_permission_sms);
                    if (!names.contains(sms)) {
                        names.add(sms);
                    }
                    break;
                case Permission.BODY_SENSORS:
                    String sensors = context.getString(R.string.common_permission_sensors);
                    if (!names.contains(sensors)) {
                        names.add(sensors);
                    }
                    break;
                case Permission.ACTIVITY_RECOGNITION:
                    String activity = context.getString(R.string.common_permission_activity_recognition);
                    if (!names.contains(activity)) {
                        names.add(activity);
                    }
                    break;
                case Permission.SYSTEM_ALERT_WINDOW:
                    String window = context.getString(R.string.common_permission_window);
                    if (!names.contains(window)) {
                        names.add(window);
                    }
                    break;
                case Permission.WRITE_SETTINGS:
                    String setting = context.getString(R.string.common_permission_setting);
                    if (!names.contains(setting)) {
                        names.add(setting);
                    }
                    break;
                case Permission.REQUEST_INSTALL_PACKAGES:
                    String install = context.getString(R.string.common_permission_install);
                    if (!names.contains(install)) {
                        names.add(install);
                    }
                    break;
                case Permission.NOTIFICATION_SERVICE:
                    String notification = context.getString(R.string.common_permission_notification);
                    if (!names.contains(notification)) {
                        names.add(notification);
                    }
                    break;
            }
        }

        // Permissions matched by no case add nothing, so a list made only of those falls through
        // to the generic message. Otherwise the names are joined with 、 and end in a space, e.g.
        // storage and camera give "storage、camera ", which fills the fail_3 template.
        if (!names.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            for (String name : names) {
                if (builder.length() == 0) {
                    builder.append(name);
                } else {
                    builder.append("、").append(name);
                }
            }
            builder.append(" ");
            return context.getString(R.string.common_permission_fail_3, builder.toString());
        }

        return context.getString(R.string.common_permission_fail_2);
    }
}
