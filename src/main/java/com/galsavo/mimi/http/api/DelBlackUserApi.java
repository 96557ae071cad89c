/*
 * Sends a request to user/del_friends with two String parameters, event and id, set through
 * chained setters that each return this. It declares no response type, so callers only check that
 * the call succeeded.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 移出/删除 好友
 * */
public class DelBlackUserApi implements IRequestApi {


    private String event;
    private String id; // 被屏蔽人员的id


    public DelBlackUserApi setEvent(String event) {
        this.event = event;
        return this;
    }

    public DelBlackUserApi setId(String id) {
        this.id = id;
        return  this;
    }


    @Override
    public String getApi() {
        return "user/del_friends";
    }
}
