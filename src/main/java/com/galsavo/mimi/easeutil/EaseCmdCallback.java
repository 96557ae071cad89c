/*
 * Receives the result of a CMD send: sendSuccess, or fail with the SDK error code and message.
 */
package com.galsavo.mimi.easeutil;

public interface EaseCmdCallback {
    void sendSuccess();
    void fail(int error, String errorMsg);
}
