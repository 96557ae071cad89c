/* Stand-in for the Easemob chat SDK (com.hyphenate.util), which no registry serves for this JVM: the
 * SDK's log, written to Android's log. */
package com.hyphenate.util;

import android.util.Log;

public final class EMLog {

    private EMLog() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
