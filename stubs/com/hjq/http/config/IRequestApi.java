/*
 * Stand-in for EasyHttp (com.hjq.http), which no registry serves: the interface of a request.
 * Its non-static fields are the request's parameters; getApi() is the path on the server (or a
 * whole URL).
 */
package com.hjq.http.config;

public interface IRequestApi {

    String getApi();
}
