/*
 * Builds the liveness-check request: setToken stores the access token, and getApi returns an
 * absolute URL on the face service rather than a relative path. The reply maps into Bean, where
 * error_code reports the outcome and result.face_liveness carries the score.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 人脸活体检测。图片在 JSON 请求体里，令牌随 URL 的 access_token 参数发送；回复是该服务自己的格式。
 */
public final class FaceDetectionApi implements IRequestApi {

    private String access_token;

    /**
     * Returns this so the call can be chained while the request is built; calling it again
     * replaces the token.
     */
    public FaceDetectionApi setToken(String token) {
        this.access_token = token;
        return this;
    }

    @Override
    public String getApi() {
        // The face service's own host; a run's host setting (mimi.host) puts it on the set server.
        return System.getProperty("mimi.host", "https://aip.baidubce.com/") + "rest/2.0/face/v3/faceverify";
    }

    public static final class Bean {

        /** 0 = success. */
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

            /** Liveness score, 0 to 1. */
            private double face_liveness;

            public double getFace_liveness() {
                return face_liveness;
            }
        }
    }
}
