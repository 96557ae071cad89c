/*
 * Stand-in for EasyHttp (com.hjq.http): a JSON request body in place of the form fields.
 */
package com.hjq.http.body;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * This stub keeps the JSON string and builds an OkHttp RequestBody only when toRequestBody is
 * called, whereas EasyHttp's JsonBody is itself a RequestBody.
 */
public final class JsonBody {

    private final String mJson;

    public JsonBody(String json) {
        mJson = json;
    }

    public RequestBody toRequestBody() {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), mJson);
    }

    @Override
    public String toString() {
        return mJson;
    }
}
