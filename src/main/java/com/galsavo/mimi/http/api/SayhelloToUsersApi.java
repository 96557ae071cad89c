/*
 * Request for "message/sayhello_to_users_huanxin" carrying a single easemob_usernames String, set
 * through a chainable setter; the nested Bean declares no members.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

public final class SayhelloToUsersApi implements IRequestApi {


    private String easemob_usernames;

    public SayhelloToUsersApi setEasemob_usernames(String easemob_usernames) {
        this.easemob_usernames = easemob_usernames;
        return this;
    }

    @Override
    public String getApi() {
        return "message/sayhello_to_users_huanxin";
    }

    public final static class Bean {


    }


}
