/*
 * Request for "user/del_videoimg" carrying one id, set through a chainable setter.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

public final class PhotoDeleteApi implements IRequestApi {
    private String id;

    public PhotoDeleteApi setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "user/del_videoimg";
    }
}
