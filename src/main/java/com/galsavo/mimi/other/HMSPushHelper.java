/*
 * Only checks whether the HMS Core package is installed and logs which of two reasons leaves the
 * app without an HMS push token; nothing is requested or stored.
 */
package com.galsavo.mimi.other;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.hyphenate.util.EMLog;

/**
 * Huawei (HMS) push for chat messages while the app is in the background. HomeActivity asks for it
 * when Honor push is not supported. The HMS push SDK (which would fetch the token from HMS Core)
 * is not part of this build, so no token is fetched and chat messages arrive through the chat
 * connection alone; this logs why.
 */
public final class HMSPushHelper {

    private static final String TAG = "HMSPushHelper";
    private static final String HMS_CORE_PACKAGE = "com.huawei.hwid";

    /**
     * Created eagerly and holds no state, so getInstance always returns this one object.
     */
    private static final HMSPushHelper INSTANCE = new HMSPushHelper();

    private HMSPushHelper() {}

    public static HMSPushHelper getInstance() {
        return INSTANCE;
    }

    public void getHMSToken(Activity activity) {
        if (hasHmsCore(activity)) {
            EMLog.d(TAG, "HMS Core found, but the HMS push SDK is not in this build: no HMS push token");
        } else {
            EMLog.d(TAG, "HMS Core is not installed: no HMS push");
        }
    }

    private static boolean hasHmsCore(Activity activity) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is not installed; flags
            // 0 asks for no extra details.
            activity.getPackageManager().getPackageInfo(HMS_CORE_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
