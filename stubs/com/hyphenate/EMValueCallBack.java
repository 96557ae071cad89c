/* Stand-in for the Easemob chat SDK (com.hyphenate), which no registry serves for this JVM: the
 * result of an asynchronous chat operation that gives a value. */
package com.hyphenate;

public interface EMValueCallBack<T> {

    void onSuccess(T value);

    void onError(int code, String error);
}
