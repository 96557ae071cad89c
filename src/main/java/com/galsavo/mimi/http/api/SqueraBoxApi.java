/*
 * Request on "blindbox/blind_box_advanced" for one user, whose id is set by a chainable setter.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

public final class SqueraBoxApi implements IRequestApi {

    private String user_id;

    public SqueraBoxApi setUser_id(String user_id) {
        this.user_id = user_id;
        return this;
    }


    @Override
    public String getApi() {
        return "blindbox/blind_box_advanced";
    }


}
