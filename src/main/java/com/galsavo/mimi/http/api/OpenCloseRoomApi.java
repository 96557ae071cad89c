/*
 * Request for "room/open_close_room" taking a room_id and a type, both Strings set through setters
 * that return this.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

public class OpenCloseRoomApi implements IRequestApi {

    private String type;
    private String room_id;

    public OpenCloseRoomApi setType(String type) {
        this.type = type;
        return this;
    }

    public OpenCloseRoomApi setRoom_id(String room_id) {
        this.room_id = room_id;
        return this;
    }

    @Override
    public String getApi() {
        return "room/open_close_room";
    }


    /**
     * Declares no fields or methods, so an instance holds no data.
     */
    public final static class Bean {


    }


}
