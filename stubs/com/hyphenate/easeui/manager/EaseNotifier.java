/* Stand-in for the Easemob chat UI kit (com.hyphenate.easeui), which no registry serves in a form that
 * runs here: announces received messages through Android (the default notification sound, a short
 * vibration, a status-bar notification while the app is in the background), as the app's
 * EaseSettingsProvider allows. */
package com.hyphenate.easeui.manager;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Process;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseIM;
import com.hyphenate.easeui.provider.EaseSettingsProvider;

import java.util.List;

public class EaseNotifier {

    private static final String TAG = "EaseNotifier";
    private static final String CHANNEL_ID = "chat_message";
    private static final int NOTIFICATION_ID = 341;
    /** Two tones closer together than this sound as one. */
    private static final long QUIET_MS = 1000;

    private final Context context;
    private long lastTone;
    private Ringtone ringtone;

    public EaseNotifier(Context context) {
        this.context = context;
    }

    /** Plays the default notification sound and/or vibrates, as the settings allow. */
    public synchronized void vibrateAndPlayTone(EMMessage message) {
        if (context == null || System.currentTimeMillis() - lastTone < QUIET_MS) {
            return;
        }
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audio != null && audio.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
            return;
        }
        lastTone = System.currentTimeMillis();
        EaseSettingsProvider settings = EaseIM.getInstance().getSettingsProvider();
        try {
            if (settings != null && settings.isMsgVibrateAllowed(message)) {
                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                if (vibrator != null && vibrator.hasVibrator()) {
                    vibrator.vibrate(VibrationEffect.createWaveform(new long[]{0, 180, 80, 120}, -1));
                }
            }
            if (settings == null || settings.isMsgSoundAllowed(message)) {
                if (ringtone == null) {
                    ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                }
                if (ringtone != null && !ringtone.isPlaying()) {
                    ringtone.play();
                }
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "can't play the message tone", e);
        }
    }

    /** Shows a notification for the newest of count received messages when the app is in the background. */
    public synchronized void notify(EMMessage message, int count) {
        EaseSettingsProvider settings = EaseIM.getInstance().getSettingsProvider();
        if (context == null || message == null || (settings != null && !settings.isMsgNotifyAllowed(message)) || isForeground()) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "聊天消息", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        int icon = context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.stat_notify_chat;
        builder.setSmallIcon(icon)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(count > 1 ? "你收到了" + count + "条新消息" : "你收到了一条新消息")
                .setWhen(message.getMsgTime())
                .setAutoCancel(true);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        }
        try {
            manager.notify(NOTIFICATION_ID, builder.build());
        } catch (RuntimeException e) {
            Log.e(TAG, "can't show the message notification", e);
        }
    }

    /** True unless this process is known to run in the background. */
    private boolean isForeground() {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager == null ? null : activityManager.getRunningAppProcesses();
        if (processes == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pid == Process.myPid()) {
                return process.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return true;
    }
}
