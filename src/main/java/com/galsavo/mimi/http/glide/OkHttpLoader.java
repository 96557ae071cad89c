/*
 * Lets Glide fetch GlideUrl models over OkHttp and get back an InputStream. Factory holds one
 * Call.Factory and, each time build() is called, creates a new loader that shares that same call
 * factory. buildLoadData pairs the url with an OkHttpFetcher made from that factory, and handles()
 * accepts every GlideUrl.
 */
package com.galsavo.mimi.http.glide;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

import okhttp3.Call;

/**
 * 通过 OkHttp 加载 GlideUrl 的 ModelLoader
 */
public final class OkHttpLoader implements ModelLoader<GlideUrl, InputStream> {

    private final Call.Factory mFactory;

    /**
     * 初始化ModelLoader
     */
    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {

        private final Call.Factory mFactory;

        /**
         * Package-private, so only code in this package can create this factory.
         */
        Factory(Call.Factory callFactory) {
            mFactory = callFactory;
        }

        @NonNull
        @Override
        public ModelLoader<GlideUrl, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
            return new OkHttpLoader(mFactory);
        }

        /**
         * Nothing to release here: the call factory was passed in, not created by this class.
         */
        @Override
        public void teardown() {
            // Do nothing.
        }
    }

    private OkHttpLoader(Call.Factory mFactory) {
        this.mFactory = mFactory;
    }

    @Nullable
    @Override
    public LoadData<InputStream> buildLoadData(@NonNull GlideUrl model, int width, int height,
                                               @NonNull Options options) {
        // The GlideUrl itself is the cache key; width, height and options are not used, so one url
        // gives the same load data whatever size is asked for.
        return new LoadData<>(model, new OkHttpFetcher(mFactory, model));
    }

    @Override
    public boolean handles(@NonNull GlideUrl model) {
        // Returns true for every GlideUrl without looking at its scheme or host.
        return true;
    }
}
