/*
 * Request to activity/del_con that carries an id and a type. The chained setters fill the fields
 * sent as parameters, and the empty Bean parses no response data.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

public class ActivityDelApi implements IRequestApi {

    private String id;

    private String type;

    public ActivityDelApi setId(String id) {
        this.id = id;
        return this;
    }

    public ActivityDelApi setType(String type) {
        this.type = type;
        return this;
    }

    @Override
    public String getApi() {
        return "activity/del_con";
    }

    public final static class Bean {

    }
}
