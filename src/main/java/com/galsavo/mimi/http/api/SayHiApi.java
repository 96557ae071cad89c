/*
 * Request for "message/accost" with one accost_userid String, stored by a setter that returns this
 * for chaining.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

public class SayHiApi implements IRequestApi {




    private String accost_userid;

    public SayHiApi setAccost_userid(String accost_userid) {
        this.accost_userid = accost_userid;
        return this;
    }

    @Override
    public String getApi() {
        return "message/accost";
    }
}
