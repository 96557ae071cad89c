/*
 * Stand-in for XXPermissions (com.hjq.permissions), which no registry serves: the answer to
 * XXPermissions.request.
 */
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /** Called with the permissions that are granted; all is true when every one asked for is. */
    void onGranted(List<String> permissions, boolean all);

    /** Called with the permissions that are denied; never is true when Android won't ask again. */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
