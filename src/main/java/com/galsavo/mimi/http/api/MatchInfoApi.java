/*
 * Request for the "match/check_match_info" path carrying one user_id String, set through a setter
 * that returns this for chaining.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

public final class MatchInfoApi implements IRequestApi {
    private String user_id;

    public MatchInfoApi setUser_id(String user_id) {
        this.user_id = user_id;
        return this;
    }

    @Override
    public String getApi() {
        return "match/check_match_info";
    }
}
