/*
 * Sends a join request to guild/join with one id, set through a chained setter that returns this.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 加入工会
 * */
public final class JoinTeamApi implements IRequestApi {

    private String id;

    public JoinTeamApi setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "guild/join";
    }
}
