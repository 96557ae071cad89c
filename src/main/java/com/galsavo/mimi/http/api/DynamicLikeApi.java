/*
 * Sends a like for one item to bbs/like, with its id and type as Strings built through chained
 * setters. The empty Bean reads no reply field.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

public class DynamicLikeApi implements IRequestApi {


    private String id;//bbid
    private String type;//类型：1动态/2bb

    public DynamicLikeApi setId(String id) {
        this.id = id;
        return this;
    }

    public DynamicLikeApi setType(String type) {
        this.type = type;
        return this;
    }

    @Override
    public String getApi() {
        return "bbs/like";
    }


    public final static class Bean{


    }
}
