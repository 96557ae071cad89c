/*
 * Describes the request to activity/add. The HTTP library sends each field as a parameter named
 * after it, so field names must match the server's keys. Each setter stores one value and returns
 * this so calls can be chained, and a field that is never set stays null. Bean has no fields, so
 * no response data is parsed.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

public class ActivityAddApi implements IRequestApi {
    private  String act_theme;
    private  String act_time;
    private  String act_other;
    private  String act_images;
    private  String lng;
    private  String lat;

    @Override
    public String getApi() {
        return "activity/add";
    }

    public ActivityAddApi setAct_theme(String act_theme) {
        this.act_theme = act_theme;
        return this;
    }

    public ActivityAddApi setAct_time(String act_time) {
        this.act_time = act_time;
        return this;
    }

    public ActivityAddApi setAct_other(String act_other) {
        this.act_other = act_other;
        return this;
    }

    public ActivityAddApi setAct_images(String act_images) {
        this.act_images = act_images;
        return this;
    }

    public ActivityAddApi setLng(String lng) {
        this.lng = lng;
        return this;
    }

    public ActivityAddApi setLat(String lat) {
        this.lat = lat;
        return this;
    }


    public static final class Bean {

    }
}
