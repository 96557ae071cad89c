/*
 * Sends user/del_videoimg with a single text id parameter set by a chaining setter; the nested
 * Bean has no fields to receive a reply.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 删除照片、照片
 */
public class UserVideoImgDelApi implements IRequestApi {
    private String id;//照片id


    public UserVideoImgDelApi setId(String id) {
        this.id = id;
        return this;
    }


    @Override
    public String getApi() {
        return "user/del_videoimg";
    }


    public final static class Bean {


    }
}
