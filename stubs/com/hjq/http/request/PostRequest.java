/*
 * Stand-in for EasyHttp (com.hjq.http), which no registry serves: a POST request. It really sends
 * the request with OkHttp (form fields, or multipart when a field is a File, or a JSON body) and
 * hands the callback the answer parsed by the configured handler into the callback's type.
 */
package com.hjq.http.request;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.EasyConfig;
import com.hjq.http.body.JsonBody;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestClient;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.model.FileContentResolver;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class PostRequest {

    private static final String TAG = "EasyHttp";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final LifecycleOwner mOwner;
    private IRequestApi mApi;
    private JsonBody mBody;
    /** A bare path (api(String)) has no fields to send. */
    private boolean mPathOnly;

    public PostRequest(LifecycleOwner owner) {
        mOwner = owner;
    }

    public PostRequest api(IRequestApi api) {
        mPathOnly = false;
        mApi = api;
        return this;
    }

    public PostRequest api(String path) {
        mPathOnly = true;
        mApi = () -> path;
        return this;
    }

    public PostRequest body(JsonBody body) {
        mBody = body;
        return this;
    }

    public void request(OnHttpListener<?> listener) {
        @SuppressWarnings("unchecked")
        OnHttpListener<Object> callback = (OnHttpListener<Object>) listener;
        EasyConfig config = EasyConfig.getInstance();
        Call call;
        try {
            call = client(config).newCall(build(config));
        } catch (Exception e) {
            callback.onFail(config.getHandler().requestFail(mOwner, mApi, e));
            return;
        }
        Type type = resultType(listener);
        callback.onStart(call);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call c, Response response) {
                Object result;
                try {
                    result = config.getHandler().requestSucceed(mOwner, mApi, response, type);
                } catch (Exception e) {
                    fail(c, e);
                    return;
                } finally {
                    response.close();
                }
                if (config.isLogEnabled()) {
                    Log.d(TAG, mApi.getApi() + " <- " + result);
                }
                deliver(() -> {
                    callback.onSucceed(result);
                    callback.onEnd(c);
                });
            }

            @Override
            public void onFailure(Call c, IOException e) {
                fail(c, e);
            }

            private void fail(Call c, Exception e) {
                Exception error = config.getHandler().requestFail(mOwner, mApi, e);
                if (config.isLogEnabled()) {
                    Log.d(TAG, mApi.getApi() + " failed: " + error);
                }
                deliver(() -> {
                    callback.onFail(error);
                    callback.onEnd(c);
                });
            }
        });
    }

    /** Runs on the main thread, unless the owner is gone by then. */
    private void deliver(Runnable runnable) {
        MAIN.post(() -> {
            if (mOwner != null && mOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                return;
            }
            runnable.run();
        });
    }

    private OkHttpClient client(EasyConfig config) {
        return mApi instanceof IRequestClient ? ((IRequestClient) mApi).getClient() : config.getClient();
    }

    private Request build(EasyConfig config) throws IllegalAccessException {
        Map<String, Object> params = new LinkedHashMap<>();
        for (Class<?> c = mApi.getClass(); !mPathOnly && c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // Every non-static field is sent under its own name in this stub, and all
                // annotations are ignored, unlike EasyHttp, where @HttpIgnore leaves a field out,
                // @HttpRename sends it under another name and @HttpHeader sends it as a header.
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                Object value = field.get(mApi);
                if (value != null && !params.containsKey(field.getName())) {
                    params.put(field.getName(), value);
                }
            }
        }
        Map<String, String> headers = config.getHeaders();
        if (config.getInterceptor() != null) {
            config.getInterceptor().interceptArguments(mApi, params, headers);
        }
        String path = mApi.getApi();
        HttpUrl url = HttpUrl.get(path.startsWith("http") ? path : config.getServer().getHost() + path);
        Request.Builder request = new Request.Builder();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            request.header(header.getKey(), header.getValue());
        }
        if (mBody != null) {
            HttpUrl.Builder query = url.newBuilder();
            for (Map.Entry<String, Object> param : params.entrySet()) {
                query.addQueryParameter(param.getKey(), String.valueOf(param.getValue()));
            }
            url = query.build();
            request.post(mBody.toRequestBody());
        } else {
            request.post(body(params));
        }
        if (config.isLogEnabled()) {
            Log.d(TAG, url + " -> " + params);
        }
        return request.url(url).build();
    }

    private static RequestBody body(Map<String, Object> params) {
        boolean multipart = false;
        for (Object value : params.values()) {
            multipart |= value instanceof File;
        }
        if (!multipart) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> param : params.entrySet()) {
                form.add(param.getKey(), String.valueOf(param.getValue()));
            }
            return form.build();
        }
        MultipartBody.Builder parts = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> param : params.entrySet()) {
            Object value = param.getValue();
            if (value instanceof File) {
                File file = (File) value;
                parts.addFormDataPart(param.getKey(), file.getName(), fileBody(file));
            } else {
                parts.addFormDataPart(param.getKey(), String.valueOf(value));
            }
        }
        return parts.build();
    }

    private static RequestBody fileBody(File file) {
        MediaType type = MediaType.parse("application/octet-stream");
        if (!(file instanceof FileContentResolver)) {
            return RequestBody.create(type, file);
        }
        FileContentResolver content = (FileContentResolver) file;
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return type;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                try (InputStream in = content.openInputStream(); Source source = Okio.source(in)) {
                    sink.writeAll(source);
                }
            }
        };
    }

    /** The type argument the listener was declared with (Object when it can't be told). */
    static Type resultType(Object listener) {
        for (Class<?> c = listener.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            Type found = argumentOf(c.getGenericSuperclass());
            if (found == null) {
                for (Type face : c.getGenericInterfaces()) {
                    found = argumentOf(face);
                    if (found != null) {
                        break;
                    }
                }
            }
            if (found != null) {
                return found;
            }
        }
        return Object.class;
    }

    private static Type argumentOf(Type type) {
        if (!(type instanceof ParameterizedType)) {
            return null;
        }
        ParameterizedType parameterized = (ParameterizedType) type;
        Type raw = parameterized.getRawType();
        if (raw != HttpCallback.class && raw != OnHttpListener.class) {
            return null;
        }
        Type argument = parameterized.getActualTypeArguments()[0];
        return argument instanceof Class || argument instanceof ParameterizedType ? argument : null;
    }
}
