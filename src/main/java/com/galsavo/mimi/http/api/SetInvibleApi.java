/*
 * Request on the "user/invisible" path carrying a single id, set through a chainable setter.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

public class SetInvibleApi implements IRequestApi {

    private String id;

    public SetInvibleApi setId(String id) {
        this.id = id;
        return this;
    }


    @Override
    public String getApi() {
        return "user/invisible";
    }

}
