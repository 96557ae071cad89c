/*
 * Request to user/add_friends that sends a user id and an event string; it declares no response
 * Bean of its own.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

public class AddBlackApi implements IRequestApi {
    private String id;
    private  String event;

    @Override
    public String getApi() {
        return "user/add_friends";
    }

    public AddBlackApi setId(String id) {
        this.id = id;
        return this;
    }

    public AddBlackApi setEvent(String event) {
        this.event = event;
        return this;
    }
}
