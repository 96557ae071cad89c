/*
 * Stand-in for EasyHttp (com.hjq.http): the server that relative request paths are put on.
 */
package com.hjq.http.config;

public interface IRequestServer {

    /** The base URL, ending in a slash. */
    String getHost();
}
