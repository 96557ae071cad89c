/*
 * Request for "room/operation_wheat" naming a room, a user, a wheat_num and a type, all Strings
 * set through setters that return this for chaining; the nested Bean declares no members.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

public class RoomOperationWheatApi implements IRequestApi {



    private String room_id;
    private String user_id;
    private String wheat_num;
    private String type;

    public RoomOperationWheatApi setRoom_id(String room_id) {
        this.room_id = room_id;
        return this;
    }

    public RoomOperationWheatApi setUser_id(String user_id) {
        this.user_id = user_id;
        return this;
    }

    public RoomOperationWheatApi setWheat_num(String wheat_num) {
        this.wheat_num = wheat_num;
        return this;
    }

    public RoomOperationWheatApi setType(String type) {
        this.type = type;
        return this;
    }

    @Override
    public String getApi() {
        return "room/operation_wheat";
    }


    /**
     * Empty, so an instance carries no reply data.
     */
    public final static class Bean {


    }


}
