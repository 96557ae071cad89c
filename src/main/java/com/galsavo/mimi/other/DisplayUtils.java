/*
 * Reads whole-device metrics from the system resources, not from any app context.
 */
package com.galsavo.mimi.other;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen size and dp conversion from the system display metrics.
 */
public final class DisplayUtils {

    private DisplayUtils() {}

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before the cast rounds: 1.5 dp at density 3 gives 4.5 + 0.5 = 5 px.
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int getWidthPixels() {
        return metrics().widthPixels;
    }

    public static int getHeightPixels() {
        return metrics().heightPixels;
    }
}
