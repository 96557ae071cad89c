/*
 * Request on "user/follow_status" naming another user id and a type; the nested Bean holds the
 * follow and friend flags from the reply.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

public class UserFollowStatusApi implements IRequestApi {

    private String other_userid;
    private String type;

    public UserFollowStatusApi setOther_userid(String other_userid) {
        this.other_userid = other_userid;
        return this;
    }

    public UserFollowStatusApi setType(String type) {
        this.type = type;
        return this;
    }


    @Override
    public String getApi() {
        return "user/follow_status";
    }

    public static final class Bean {

        /**
         * Primitive int fields, so an absent key leaves 0 rather than null, and 0 cannot be told
         * apart from a reply that sent 0.
         */
        private int is_follow;
        private int is_friend;

        public int getIs_follow() {
            return is_follow;
        }

        public void setIs_follow(int is_follow) {
            this.is_follow = is_follow;
        }
    }
}
