package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 关注用户
 */
public class UserFollowApi implements IRequestApi {

    private String id;

    /**
     * Returns this so the call can be chained.
     */
    public UserFollowApi setId(String id) {
        this.id = id;
        return this;
    }


    @Override
    public String getApi() {
        return "user/follow";
    }

    /**
     * Empty reply type: no fields are read from the response.
     */
    public static final class Bean {
    }
}
