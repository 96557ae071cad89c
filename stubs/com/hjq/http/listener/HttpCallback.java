/*
 * Stand-in for EasyHttp (com.hjq.http): a callback that hands start, failure and end on to the
 * screen that made the request (which shows and hides its progress and toasts failures).
 * Its type argument is the type the answer is parsed into.
 */
package com.hjq.http.listener;

import okhttp3.Call;

public class HttpCallback<T> implements OnHttpListener<T> {

    @SuppressWarnings("rawtypes")
    private final OnHttpListener mSource;

    public HttpCallback(OnHttpListener<?> source) {
        mSource = source;
    }

    @Override
    public void onStart(Call call) {
        if (mSource != null) {
            mSource.onStart(call);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSucceed(T result) {
        if (mSource != null) {
            mSource.onSucceed(result);
        }
    }

    @Override
    public void onFail(Exception e) {
        if (mSource != null) {
            mSource.onFail(e);
        }
    }

    @Override
    public void onEnd(Call call) {
        if (mSource != null) {
            mSource.onEnd(call);
        }
    }
}
