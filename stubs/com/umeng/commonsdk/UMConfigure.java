/*
 * Stand-in for Umeng's analytics SDK set-up (com.umeng.commonsdk). The served jar's old bytecode
 * fails verification once Robolectric instruments it, and its service is a vendor cloud: this
 * keeps the set-up the app makes and lets MobclickAgent record events.
 */
package com.umeng.commonsdk;

import android.content.Context;

public final class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    private static volatile String sAppKey;

    private UMConfigure() {}

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        // Only the key is kept here, and the context, channel, device type and push secret are
        // ignored, whereas the SDK uses them to set up its reporting.
        sAppKey = appKey;
    }

    public static boolean isInitialized() {
        return sAppKey != null;
    }
}
