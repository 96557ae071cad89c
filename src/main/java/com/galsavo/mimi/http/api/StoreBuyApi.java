/*
 * Request on "Propstore/buy_prop" naming an item id, a duration in days, an exchange type and a
 * receiving user id, each stored as text by a chainable setter.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

public final class StoreBuyApi implements IRequestApi {

    /**
     * 商品id
     */
    private String prop_id;

    /**
     * 购买时长
     */
    private String days;

    /**
     * 兑换类型
     */
    private String type;

    /**
     * 接收者用户id
     */
    private String receive_userid;

    public StoreBuyApi setProp_id(String prop_id) {
        this.prop_id = prop_id;
        return this;
    }

    /**
     * The duration is a String, not a number, so the caller formats it, e.g. setDays("7"); nothing
     * here checks that it is a valid count.
     */
    public StoreBuyApi setDays(String days) {
        this.days = days;
        return this;
    }

    public StoreBuyApi setType(String type) {
        this.type = type;
        return this;
    }

    public StoreBuyApi setReceive_userid(String receive_userid) {
        this.receive_userid = receive_userid;
        return this;
    }

    @Override
    public String getApi() {
        return "Propstore/buy_prop";
    }


}
