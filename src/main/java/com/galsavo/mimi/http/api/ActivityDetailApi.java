/*
 * Request to activity/detail that sends a single id; its Bean declares no fields, so nothing is
 * parsed into it.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

public class ActivityDetailApi implements IRequestApi {

    private String id;

    public ActivityDetailApi setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "activity/detail";
    }

    public final static class Bean {

    }
}
