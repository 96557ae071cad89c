/*
 * Builds the face-compare request: setToken stores the access token on the request object, and
 * getApi yields an absolute URL on the face service rather than a relative path. The reply maps
 * into Bean, where error_code tells success apart from failure and result carries the score.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 人脸比对：JSON 请求体里的两张图片是否为同一人；令牌随 URL 的 access_token 参数发送。
 */
public final class FaceConTrastApi implements IRequestApi {

    /**
     * The field name is the key that is sent, so it must stay access_token; it is null until
     * setToken is called.
     */
    private String access_token;

    public FaceConTrastApi setToken(String token) {
        this.access_token = token;
        return this;
    }

    @Override
    public String getApi() {
        // The face service's own host; a run's host setting (mimi.host) puts it on the set server.
        return System.getProperty("mimi.host", "https://aip.baidubce.com/") + "rest/2.0/face/v3/match";
    }

    public static final class Bean {

        /** 0 = success; 222304 = image too large. */
        private int error_code;
        private String error_msg;
        private Result result;

        public int getError_code() {
            return error_code;
        }

        public String getError_msg() {
            return error_msg;
        }

        public Result getResult() {
            return result;
        }

        public static final class Result {

            /** Similarity, 0 to 100. */
            private double score;

            public double getScore() {
                return score;
            }
        }
    }
}
