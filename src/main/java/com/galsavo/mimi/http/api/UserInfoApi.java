/*
 * Fetches one user's profile: setUser_id names the user and returns this for chaining, and the
 * reply maps into Bean, which adds nothing to UserInfoBean.
 */
package com.galsavo.mimi.http.api;

import com.galsavo.mimi.ui.bean.UserInfoBean;
import com.hjq.http.config.IRequestApi;

/**
 * 用户资料
 */
public final class UserInfoApi implements IRequestApi {

    /**
     * Sent as a string; it stays null unless setUser_id is called.
     */
    private String user_id;

    public UserInfoApi setUser_id(String user_id) {
        this.user_id = user_id;
        return this;
    }

    @Override
    public String getApi() {
        return "user/get_user_info";
    }

    /**
     * The reply as most screens name it; the same record as {@link UserInfoBean}, which the home,
     * mine and box screens read from this request.
     */
    public static final class Bean extends UserInfoBean {
    }
}
