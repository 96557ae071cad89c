/*
 * Stand-in for the MSA OAID SDK (com.bun), which no registry serves. The OAID comes from the
 * device maker's identifier service; there is none here, so InitSdk answers "device not
 * supported" and hands the listener a supplier without an OAID.
 */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

public final class MdidSdkHelper {

    /** The MSA code for "this device is not supported" (the app ignores the code). */
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    private MdidSdkHelper() {}

    /**
     * Ignores context and isLogOn, and calls the listener before returning, on the caller's
     * thread.
     */
    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        if (listener != null) {
            listener.OnSupport(false, new IdSupplier() {
                @Override
                public boolean isSupported() {
                    return false;
                }

                @Override
                public String getOAID() {
                    return "";
                }
            });
        }
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
