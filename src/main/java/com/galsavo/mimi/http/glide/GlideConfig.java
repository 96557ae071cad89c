/*
 * Glide's app-wide module. When Glide starts, it replaces the GlideUrl-to-InputStream loader with
 * one built on the OkHttp client configured for the API requests, and turns off the manifest scan
 * for other modules.
 */
package com.galsavo.mimi.http.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.hjq.http.EasyConfig;

import java.io.InputStream;

/**
 * desc   : Glide 全局配置：images are fetched through the app's OkHttp client.
 */
@GlideModule
public final class GlideConfig extends AppGlideModule {

    /**
     * The client is read once, here, so a later change to EasyConfig's client does not reach image
     * loading.
     */
    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // Glide 默认使用的是 HttpURLConnection 来做网络请求，这里切换成更高效的 OkHttp
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpLoader.Factory(EasyConfig.getInstance().getClient()));
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
