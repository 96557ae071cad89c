/*
 * Sends a comment to bbs/comment for the item named by id, with type choosing between the two item
 * kinds listed beside it. Location goes as three separate Strings. Setters return this for
 * chaining, and the empty Bean reads no reply field.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 评论接口
 * */
public class DynamicCommentApi implements IRequestApi {

    private String id;//id
    private String content;//评论内容
    /**
     * longitude, latitude and address are set independently, and nothing here checks that the
     * address matches the coordinates.
     */
    private String longitude;//当前用户经度
    private String latitude;//当前用户纬度
    private String address;//经纬度获取地址
    private String type;//类型：1动态/2bb

    public DynamicCommentApi setId(String id) {
        this.id = id;
        return this;
    }

    public DynamicCommentApi setContent(String content) {
        this.content = content;
        return this;
    }

    public DynamicCommentApi setLongitude(String longitude) {
        this.longitude = longitude;
        return this;
    }

    public DynamicCommentApi setLatitude(String latitude) {
        this.latitude = latitude;
        return this;
    }

    public DynamicCommentApi setAddress(String address) {
        this.address = address;
        return this;
    }

    public DynamicCommentApi setType(String type) {
        this.type = type;
        return this;
    }

    @Override
    public String getApi() {
        return "bbs/comment";
    }


    public final static class Bean{


    }

}
