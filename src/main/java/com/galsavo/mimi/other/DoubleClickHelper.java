/*
 * One process-wide timestamp, so every caller shares the same window.
 */
package com.galsavo.mimi.other;

import android.os.SystemClock;

/**
 * Tells whether a call comes within 1.5 s of the previous one (e.g. a second back press).
 */
public final class DoubleClickHelper {

    private static final long INTERVAL = 1500;
    private static long sLastTime;

    private DoubleClickHelper() {}

    public static boolean isOnDoubleClick() {
        long now = SystemClock.uptimeMillis();
        boolean twice = sLastTime != 0 && now - sLastTime <= INTERVAL;
        // A hit resets to 0 so a third press starts over: presses at 1000 and 2200 ms give true,
        // and a press at 3000 then gives false.
        sLastTime = twice ? 0 : now;
        return twice;
    }
}
