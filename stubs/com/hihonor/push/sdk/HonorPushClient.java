/*
 * Stand-in for the Honor push SDK (com.hihonor.push.sdk), which no registry serves. Honor push is
 * a service of Honor devices; there is none here, so the client reports no support and gives no
 * token.
 */
package com.hihonor.push.sdk;

import android.content.Context;

public final class HonorPushClient {

    /** This stand-in's error code for "Honor push is not supported on this device". */
    public static final int ERROR_NOT_SUPPORTED = -1;

    private static final HonorPushClient INSTANCE = new HonorPushClient();

    private HonorPushClient() {}

    public static HonorPushClient getInstance() {
        return INSTANCE;
    }

    /** Nothing to set up without the device's push service. */
    public void init(Context context, boolean autoInitToken) {
    }

    /** Always false: this is not an Honor device. */
    public boolean checkSupportHonorPush(Context context) {
        return false;
    }

    /**
     * Fails with this stub's code, while the real client passes the token to onSuccess on
     * supported devices.
     */
    public void getPushToken(HonorPushCallback<String> callback) {
        if (callback != null) {
            callback.onFailure(ERROR_NOT_SUPPORTED, "not supported");
        }
    }
}
