/* Stand-in for the Easemob chat SDK (com.hyphenate), which no registry serves for this JVM (it needs
 * Android native libraries and the vendor cloud): the result of an asynchronous chat operation. */
package com.hyphenate;

public interface EMCallBack {

    void onSuccess();

    void onError(int code, String error);

    /** Progress of an upload or download; nothing in the stand-in reports progress. */
    default void onProgress(int progress, String status) {
    }
}
