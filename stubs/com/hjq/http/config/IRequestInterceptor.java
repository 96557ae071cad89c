/*
 * Stand-in for EasyHttp (com.hjq.http): sees each request's parameters and headers before it is
 * sent, and may add to them.
 */
package com.hjq.http.config;

import java.util.Map;

public interface IRequestInterceptor {

    void interceptArguments(IRequestApi api, Map<String, Object> params, Map<String, String> headers);
}
