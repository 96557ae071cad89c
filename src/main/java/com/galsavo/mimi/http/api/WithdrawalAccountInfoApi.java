/*
 * Describes the request for the bound withdrawal account, which takes no parameters. The answer's
 * data is read into Bean, whose four strings are returned as sent.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * My bound withdrawal account (set by WithdrawalAccountApi); data is null when none is bound.
 */
public final class WithdrawalAccountInfoApi implements IRequestApi {

    @Override
    public String getApi() {
        return "user/withdrawal_account_info";
    }

    public static final class Bean {
        /** Sent as withdrawal_accountID when applying for a withdrawal. */
        private String id;
        private String type;
        private String name;
        private String account;

        /**
         * Null when the answer carried no id, so check it before passing it on.
         */
        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getAccount() {
            return account;
        }
    }
}
