/*
 * Stand-in for Umeng's event counter (com.umeng.analytics; a vendor cloud, see UMConfigure):
 * events are written to the log once the SDK is set up.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

public final class MobclickAgent {

    private MobclickAgent() {}

    public static void onEventObject(Context context, String eventId, Map<String, Object> values) {
        if (UMConfigure.isInitialized()) {
            Log.i("MobclickAgent", eventId + " " + values);
        }
    }
}
