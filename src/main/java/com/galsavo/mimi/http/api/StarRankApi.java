/*
 * Request on "frontindex/popularity_list" that takes a list type, a time range and a room id, all
 * as text.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

public final class StarRankApi implements IRequestApi {

    /**
     * 榜单类型
     */
    private String type;

    /**
     * 时间范围
     */
    private String time;

    /**
     * 房间id
     */
    private String room_id;

    /**
     * Setters return this and may be called in any order; a field never set stays null.
     */
    public StarRankApi setType(String type) {
        this.type = type;
        return this;
    }

    public StarRankApi setTime(String time) {
        this.time = time;
        return this;
    }

    public StarRankApi setRoom_id(String room_id) {
        this.room_id = room_id;
        return this;
    }

    @Override
    public String getApi() {
        return "frontindex/popularity_list";
    }

}
