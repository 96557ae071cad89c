/*
 * Asks for the newest app build: setType fills the platform key, and the reply Bean gives the
 * version code, the release notes and the download URL.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 版本更新检查
 */
public final class UpdataAppApi implements IRequestApi {

    /**
     * Stays null unless setType is called.
     */
    private String type;

    /**
     * The platform is always sent as "android" and this setter takes no argument.
     */
    public UpdataAppApi setType() {
        this.type = "android";
        return this;
    }

    @Override
    public String getApi() {
        return "common/app_update";
    }

    public static final class Bean {

        /** Version code of the newest build, compared with the installed one. */
        private int version;
        /** 更新说明 */
        private String content;
        /** APK 下载地址 */
        private String url;

        public int getVersion() {
            return version;
        }

        public String getContent() {
            return content;
        }

        /**
         * url is returned as parsed; nothing here checks it.
         */
        public String getUrl() {
            return url;
        }
    }
}
