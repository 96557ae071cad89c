/*
 * Fetches the user's real-name verification record: Bean gives verify_status and, when a record
 * exists, an InfoBean with its review status and the real name. All status values are strings, so
 * compare them with equals rather than as numbers.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * My real-name verification record.
 */
public final class VerifyInfoApi implements IRequestApi {

    @Override
    public String getApi() {
        return "user/verify_info";
    }

    public static final class Bean {
        /** "-1" when no record was submitted. */
        private String verify_status;
        /** Null when no record was submitted. */
        private InfoBean info;

        public String getVerify_status() {
            return verify_status;
        }

        public InfoBean getInfo() {
            return info;
        }

        public static final class InfoBean {
            /** "0" under review, "1" passed, "2" rejected. */
            private String status;
            /**
             * The real name as submitted; it is read-only.
             */
            private String truename;

            public String getStatus() {
                return status;
            }

            public String getTruename() {
                return truename;
            }
        }
    }
}
