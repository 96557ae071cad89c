/*
 * Stand-in for a class of the Shumei anti-fraud SDK (com.ishumei.smantifraud), which no registry
 * serves. The SDK's names are obfuscated; they are kept exactly as the project's code uses them.
 * It hands out the Context held in its static field, which is null until something sets it.
 */
package com.ishumei.smantifraud.l111l11111lIl;

import android.content.Context;

public final class l111l11111Il {

    public static Context context;

    public static Context l1111l111111Il() {
        return context;
    }
}
