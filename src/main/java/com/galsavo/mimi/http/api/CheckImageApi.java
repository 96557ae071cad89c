/*
 * Declares only the image-check endpoint path. Bean maps the reply's top-level fields directly,
 * with no data wrapper around them.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 图片内容审核。请求体是 JSON（CheckImageBean），回复不是 HttpData 格式。
 */
public final class CheckImageApi implements IRequestApi {

    @Override
    public String getApi() {
        return "image/check";
    }

    public static final class Bean {

        /** 1100 = the check ran. */
        private int code;
        /**
         * Message paired with code; read it when code is anything other than 1100.
         */
        private String message;
        /** PASS, REVIEW or REJECT. */
        private String riskLevel;
        private String riskDescription;

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public String getRiskLevel() {
            return riskLevel;
        }

        public String getRiskDescription() {
            return riskDescription;
        }
    }
}
