/*
 * Picks the server address. getHost gives the API host. page moves a full site URL onto that same
 * server: it cuts a trailing "api" or "api/" from the host and the scheme and host from the URL,
 * then joins the two.
 */
package com.galsavo.mimi.http.model;

import com.galsavo.mimi.other.AppConfig;
import com.hjq.http.config.IRequestServer;

/**
 * desc   : 服务器配置。The system property mimi.host points the app at another server (a local
 * one, for a run or a test); AppConfig's host is the default.
 */
public class RequestServer implements IRequestServer {

    @Override
    public String getHost() {
        return System.getProperty("mimi.host", AppConfig.getHostUrl());
    }

    /** A page of the app's sites (agreements) as written, or on the set server when mimi.host is set. */
    public static String page(String url) {
        String host = System.getProperty("mimi.host");
        // A URL without an http or https scheme is appended whole.
        return host == null ? url : host.replaceFirst("api/?$", "") + url.replaceFirst("^https?://[^/]+/", "");
    }
}
