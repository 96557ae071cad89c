/*
 * Stand-in for the Honor push SDK (com.hihonor.push.sdk), which no registry serves: the answer to
 * HonorPushClient requests.
 */
package com.hihonor.push.sdk;

public interface HonorPushCallback<T> {

    void onSuccess(T result);

    void onFailure(int errorCode, String errorString);
}
