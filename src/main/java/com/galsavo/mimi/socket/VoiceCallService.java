/*
 * A main-thread Handler runs one self-reposting heartbeat; onStartCommand starts it once and
 * onDestroy stops it.
 */
package com.galsavo.mimi.socket;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.galsavo.mimi.easeutil.SelfCallStatus;
import com.galsavo.mimi.event.LiveEventBusCode;
import com.jeremyliao.liveeventbus.LiveEventBus;

/**
 * Runs while a user is logged in and keeps the own call status current: every few seconds it
 * resets SelfCallStatus to idle (1) and asks on "self_call_status"; an open call screen answers
 * "self_call_status_result", upon which HomeActivity marks the user busy (2).
 */
public class VoiceCallService extends Service {

    private static final long INTERVAL_MS = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Keeps a repeated startService from starting a second chain, which would double the rate.
     */
    private boolean running;

    private final Runnable heartbeat = new Runnable() {
        @Override
        public void run() {
            SelfCallStatus.SELF_CALL_STATUS = 1;
            LiveEventBus.get(LiveEventBusCode.SELF_CALL_STATUS).post("");
            // Reposting keeps the 5 s cycle until onDestroy removes it; the first beat runs at
            // once through post.
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    public static void start(Context context) {
        context.startService(new Intent(context, VoiceCallService.class));
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, VoiceCallService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!running) {
            running = true;
            handler.post(heartbeat);
        }
        // After a kill the system recreates the service with a null intent, which this method
        // never reads.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(heartbeat);
        running = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started only, never bound.
        return null;
    }
}
