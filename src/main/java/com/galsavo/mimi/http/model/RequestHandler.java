/*
 * Turns a raw OkHttp response into the object the callback asked for, checking in order. A
 * Response passes through untouched, an HTTP error throws, and a String gets the body text.
 * Anything else is parsed with Gson and, if it is an HttpData, must carry code 1. requestFail maps
 * timeouts and connection errors to fixed messages and passes other errors on.
 */
package com.galsavo.mimi.http.model;

import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHandler;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Response;
import okhttp3.ResponseBody;
import timber.log.Timber;

/**
 * desc   : 请求处理类：an HTTP error fails with the server's reason as it is ("Unauthorized"), an
 * HttpData answer whose code isn't 1 fails with its msg, and any other answer is handed on in the
 * callback's type.
 */
public final class RequestHandler implements IRequestHandler {

    private final Gson mGson = new Gson();

    @Override
    public Object requestSucceed(LifecycleOwner lifecycle, IRequestApi api, Response response, Type type) throws Exception {
        // Checked before the status, so a caller asking for Response also receives error answers
        // and must close the body itself.
        if (Response.class.equals(type)) {
            return response;
        }
        if (!response.isSuccessful()) {
            throw new IOException(response.message());
        }
        ResponseBody body = response.body();
        // The body can be read only once, so it is read here into text for both the String path
        // and the parsed path; a missing body counts as empty.
        String text = body == null ? "" : body.string();
        if (String.class.equals(type)) {
            return text;
        }
        Object result;
        try {
            result = mGson.fromJson(text, type);
        } catch (JsonParseException e) {
            Timber.e(e, "%s: %s", api.getApi(), text);
            throw new IOException("数据解析异常", e);
        }
        // Gson gives null for an empty body. An HttpData request then fails instead of passing
        // null on, while other types receive null.
        if (result == null && isHttpData(type)) {
            throw new IOException("数据解析异常");
        }
        if (result instanceof HttpData) {
            HttpData<?> model = (HttpData<?>) result;
            if (!model.isRequestSucceed()) {
                throw new IOException(model.getMessage());
            }
        }
        return result;
    }

    private static boolean isHttpData(Type type) {
        Type raw = type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type;
        return raw == HttpData.class;
    }

    @Override
    public Exception requestFail(LifecycleOwner lifecycle, IRequestApi api, Exception e) {
        if (e instanceof SocketTimeoutException) {
            return new IOException("服务器请求超时，请稍后再试", e);
        }
        if (e instanceof UnknownHostException || e instanceof ConnectException) {
            return new IOException("服务器连接异常，请稍后再试", e);
        }
        return e;
    }
}
