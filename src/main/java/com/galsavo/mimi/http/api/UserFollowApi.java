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
     * The reply: 1 if the user is liked after the toggle, else 0.
     */
    public static final class Bean {
        private int is_follow;

        public int getIs_follow() {
            return is_follow;
        }
    }
}
