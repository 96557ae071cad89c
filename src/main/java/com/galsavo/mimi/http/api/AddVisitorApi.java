/*
 * Request to user/saveguests that sends one id, set through a chaining setter.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

public class AddVisitorApi implements IRequestApi {
    private String id;

    @Override
    public String getApi() {
        return "user/saveguests";
    }

    public AddVisitorApi setId(String id) {
        this.id = id;
        return this;
    }
}
