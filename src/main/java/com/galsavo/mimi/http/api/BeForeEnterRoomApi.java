/*
 * Request to room/before_enter_room that sends the room and user ids; Bean holds the parsed reply.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 进入房间接口
 */
public class BeForeEnterRoomApi implements IRequestApi {
    private String room_id;
    private String user_id;

    @Override
    public String getApi() {
        return  "room/before_enter_room";
    }

    public BeForeEnterRoomApi setRoom_id(String room_id) {
        this.room_id = room_id;
        return this;
    }

    public BeForeEnterRoomApi setUser_id(String user_id) {
        this.user_id = user_id;
        return this;
    }


    public static final class Bean {
        /**
         * The reply fields are ints, so any field the parser leaves unset keeps Java's default of
         * 0, which callers cannot tell apart from a real 0.
         */
        private int room_password;
        private int room_userid;
        private int room_online;

        public int getRoom_password() {
            return room_password;
        }

        public void setRoom_password(int room_password) {
            this.room_password = room_password;
        }

        public int getRoom_userid() {
            return room_userid;
        }

        public void setRoom_userid(int room_userid) {
            this.room_userid = room_userid;
        }

        public int getRoom_online() {
            return room_online;
        }

        public void setRoom_online(int room_online) {
            this.room_online = room_online;
        }
    }
}
