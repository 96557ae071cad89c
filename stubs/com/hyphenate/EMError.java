/* Stand-in for the Easemob chat SDK (com.hyphenate), which no registry serves for this JVM: the error
 * codes the stand-in reports (same numbers as the vendor's). */
package com.hyphenate;

public final class EMError {

    public static final int GENERAL_ERROR = 1;
    public static final int NETWORK_ERROR = 2;
    public static final int USER_ALREADY_LOGIN = 200;
    public static final int USER_NOT_LOGIN = 201;
    public static final int USER_AUTHENTICATION_FAILED = 202;
    public static final int USER_LOGIN_ANOTHER_DEVICE = 206;

    private EMError() {
    }
}
