/*
 * Uploads a file with an event label on "common/qcloudUpload" and supplies its own HTTP client
 * with fixed timeouts. The nested Bean holds the url and the full url from the reply.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.EasyConfig;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestClient;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class UpdateImageApi implements IRequestApi, IRequestClient {

    private File file;
    private String event;

    @Override
    public OkHttpClient getClient() {
        // newBuilder starts from the globally configured client, keeping its settings and sharing
        // its connection pool, so only the three timeouts differ; each call builds a fresh client.
        OkHttpClient.Builder builder = EasyConfig.getInstance().getClient().newBuilder();
        // 10000 ms is 10 seconds, applied alike to reading, writing and connecting.
        builder.readTimeout(10000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(10000, TimeUnit.MILLISECONDS);
        builder.connectTimeout(10000, TimeUnit.MILLISECONDS);
        return builder.build();
    }

    /**
     * Keeps only the File reference; the file is not opened or checked here.
     */
    public UpdateImageApi setImage(File file) {
        this.file = file;
        return this;
    }

    public UpdateImageApi setEvent(String event) {
        this.event = event;
        return this;
    }

    @Override
    public String getApi() {
        return "common/qcloudUpload";
    }

    public final class Bean {

        private String url;
        private String fullurl;

        public String getFullurl() {
            return fullurl;
        }

        public void setFullurl(String fullurl) {
            this.fullurl = fullurl;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
