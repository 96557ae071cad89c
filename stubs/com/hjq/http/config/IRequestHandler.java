/*
 * Stand-in for EasyHttp (com.hjq.http): turns a server's answer into the type the callback asks
 * for, or into the exception handed to onFail.
 */
package com.hjq.http.config;

import androidx.lifecycle.LifecycleOwner;

import java.lang.reflect.Type;

import okhttp3.Response;

public interface IRequestHandler {

    Object requestSucceed(LifecycleOwner lifecycle, IRequestApi api, Response response, Type type) throws Exception;

    Exception requestFail(LifecycleOwner lifecycle, IRequestApi api, Exception e);
}
