/*
 * Builds the client-credentials token request. setCommon must run before sending, since it fills
 * all three form fields. getApi chooses the host each time it is called. Bean holds the token and
 * its lifetime as returned.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * Access token of the face-verification service (OAuth client credentials). The reply is the
 * service's own JSON, not HttpData.
 */
public final class BaiduTokenApi implements IRequestApi {

    private static final String API_KEY = "YOUR_FACE_API_KEY";
    private static final String SECRET_KEY = "YOUR_FACE_SECRET_KEY";

    private String grant_type;
    private String client_id;
    private String client_secret;

    /** Fills in the app's client credentials. */
    public BaiduTokenApi setCommon() {
        grant_type = "client_credentials";
        client_id = API_KEY;
        client_secret = SECRET_KEY;
        return this;
    }

    @Override
    public String getApi() {
        // The face service's own host; a run's host setting (mimi.host) puts it on the set server.
        return System.getProperty("mimi.host", "https://aip.baidubce.com/") + "oauth/2.0/token";
    }

    public static final class Bean {
        private String access_token;
        /**
         * Lifetime as reported by the service. Nothing here records when the token was issued, so
         * whoever stores the token has to track its expiry.
         */
        private long expires_in;

        public String getAccess_token() {
            return access_token;
        }

        public long getExpires_in() {
            return expires_in;
        }
    }
}
