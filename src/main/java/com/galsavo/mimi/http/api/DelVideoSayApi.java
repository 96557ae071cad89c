/*
 * Sends one id to membermatch/del_video. The chained setter returns this, and an id that is never
 * set stays null.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 删除视频社交
 * */
public class DelVideoSayApi implements IRequestApi {



    private String id;


    public DelVideoSayApi setId(String id) {
        this.id = id;
        return  this;
    }


    @Override
    public String getApi() {
        return "membermatch/del_video";
    }
}
