/*
 * Sends room/clear_heart_rate with two text parameters, room_id and wheat_num, both set through
 * chaining setters, so a value such as 3 must be passed as "3". Bean has no fields.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 清除麦热度
 */
public class VoiceRoomClearWheatHeatApi implements IRequestApi {
    private String room_id;//房间id
    private String wheat_num;//麦序


    public VoiceRoomClearWheatHeatApi setRoom_id(String room_id) {
        this.room_id = room_id;
        return this;
    }

    public VoiceRoomClearWheatHeatApi setWheat_num(String wheat_num) {
        this.wheat_num = wheat_num;
        return this;
    }


    @Override
    public String getApi() {
        return "room/clear_heart_rate";
    }


    public final static class Bean {


    }
}
