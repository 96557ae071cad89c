/*
 * Glide's fetcher for one remote image. loadData turns the GlideUrl and its headers into an OkHttp
 * request and enqueues it with this object as the callback. The callback answers Glide with a
 * stream or an error, cancel stops the call in flight, and cleanup closes what the response left
 * open. These fields are shared between Glide's thread and OkHttp's callback thread.
 */
package com.galsavo.mimi.http.glide;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * desc   : OkHttp 加载器：fetches one GlideUrl with OkHttp.
 */
public final class OkHttpFetcher implements DataFetcher<InputStream>, Callback {

    private final Call.Factory mCallFactory;
    private final GlideUrl mGlideUrl;
    private InputStream mStream;
    private ResponseBody mResponseBody;
    private DataFetcher.DataCallback<? super InputStream> mDataCallback;
    /**
     * Volatile because cancel can run on a different thread from loadData, which sets it.
     */
    private volatile Call mCall;

    OkHttpFetcher(Call.Factory factory, GlideUrl url) {
        mCallFactory = factory;
        mGlideUrl = url;
    }

    @Override
    public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
        Request.Builder requestBuilder = new Request.Builder().url(mGlideUrl.toStringUrl());
        for (Map.Entry<String, String> headerEntry : mGlideUrl.getHeaders().entrySet()) {
            requestBuilder.addHeader(headerEntry.getKey(), headerEntry.getValue());
        }
        // Stored before enqueue, because the response can arrive on OkHttp's thread right away and
        // needs it.
        mDataCallback = callback;
        mCall = mCallFactory.newCall(requestBuilder.build());
        mCall.enqueue(this);
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        mDataCallback.onLoadFailed(e);
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {
        // Kept even when the response fails, so that cleanup can close the body whatever the
        // outcome.
        mResponseBody = response.body();
        if (response.isSuccessful() && mResponseBody != null) {
            // Wrapped with the declared length (-1 when unknown), so that Glide can tell a cut-off
            // body from a complete one.
            mStream = ContentLengthInputStream.obtain(mResponseBody.byteStream(), mResponseBody.contentLength());
            mDataCallback.onDataReady(mStream);
        } else {
            // A non-2xx answer such as 404 fails with its status text and code.
            mDataCallback.onLoadFailed(new HttpException(response.message(), response.code()));
        }
    }

    @Override
    public void cleanup() {
        try {
            if (mStream != null) {
                mStream.close();
            }
        } catch (IOException ignored) {
            // 忽略
        }
        if (mResponseBody != null) {
            mResponseBody.close();
        }
        mDataCallback = null;
    }

    @Override
    public void cancel() {
        Call call = mCall;
        if (call != null) {
            call.cancel();
        }
    }

    @NonNull
    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
        // REMOTE tells Glide the bytes came from the network; its disk-cache strategy uses this to
        // decide what to store.
        return DataSource.REMOTE;
    }
}
