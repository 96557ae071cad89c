/*
 * Request to activity/like that sends an id and a type; the setters return this so calls chain,
 * and the empty Bean maps no response fields.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

public class ActivityLikeApi implements IRequestApi {
    private  String id;
    private  String type;

    @Override
    public String getApi() {
        return "activity/like";
    }

    public ActivityLikeApi setId(String id) {
        this.id = id;
        return this;
    }

    public ActivityLikeApi setType(String type) {
        this.type = type;
        return this;
    }


    public static final class Bean {

    }
}
