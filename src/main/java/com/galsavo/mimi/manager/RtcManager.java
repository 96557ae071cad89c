/*
 * Lazily built singleton that holds one RtcEngine for the application context. instance creates
 * the manager on the first call only. init, run once login has stored the RTM token, creates the
 * engine with the app id resource and the error-logging handler. It then sets the engine for live
 * broadcasting with audio on.
 */
package com.galsavo.mimi.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.galsavo.mimi.R;
import com.galsavo.mimi.sp.SpConfigUtils;

import io.agora.rtc2.Constants;
import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.RtcEngine;

/**
 * The app's one RTC engine for voice rooms, set up once the RTM token is stored (HomeActivity).
 */
public final class RtcManager {

    private static final String TAG = "RtcManager";
    private static volatile RtcManager sInstance;

    private final Context mContext;
    private RtcEngine mRtcEngine;

    private final IRtcEngineEventHandler mEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onError(int err) {
            Log.e(TAG, "rtc error " + err);
        }
    };

    private RtcManager(Context context) {
        // The application context is kept when there is one, so the singleton holds no activity.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static RtcManager instance(Context context) {
        // Double-checked: the volatile sInstance plus the class lock let only the first caller
        // build it. Context arguments on later calls are ignored.
        if (sInstance == null) {
            synchronized (RtcManager.class) {
                if (sInstance == null) {
                    sInstance = new RtcManager(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Creates the engine (or takes the one a call screen already made) as a live-broadcast audio
     * engine. Without a stored RTM token (not logged in) nothing is set up.
     */
    public synchronized void init() {
        if (TextUtils.isEmpty(SpConfigUtils.getRtmToken())) {
            Log.w(TAG, "no rtm token: rtc not set up");
            return;
        }
        // A failed create is only logged; on an exception, mRtcEngine keeps its previous value.
        try {
            mRtcEngine = RtcEngine.create(mContext, mContext.getString(R.string.agora_app_id), mEventHandler);
        } catch (Exception e) {
            Log.e(TAG, "rtc engine could not be created", e);
            return;
        }
        if (mRtcEngine == null) {
            Log.e(TAG, "rtc engine could not be created");
            return;
        }
        mRtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
        mRtcEngine.enableAudio();
    }
}
