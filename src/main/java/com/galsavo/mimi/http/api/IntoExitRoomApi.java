/*
 * Tells the server that a user entered or left a room. status chooses the direction, "1" to enter
 * and "2" to leave, while room_id and user_id name the room and the user. The Bean reads a prop
 * record from the reply.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 进入/退出 房间
 * */
public class IntoExitRoomApi implements IRequestApi {

    private String room_id; // 房间id
    private String status;// 状态 1进入 2 退出房间
    private String user_id;// 用户id

    public IntoExitRoomApi setRoom_id(String room_id) {
        this.room_id = room_id;
        return this;
    }

    public IntoExitRoomApi setStatus(String status) {
        this.status = status;
        return this;
    }

    public IntoExitRoomApi setUser_id(String user_id) {
        this.user_id = user_id;
        return this;
    }

    @Override
    public String getApi() {
        return "room/enter_exit_room";
    }

    /**
     * prop_type is a primitive int, so a missing key reads as 0 rather than null, while prop_image
     * and prop_name stay null. prop_image is not in the sample.
     */
    public static final class Bean{
        /**
         * prop_type : 2
         * prop_name : 游戏头像框
         */

        private int prop_type;
        private String prop_image;
        private String prop_name;

        public String getProp_image() {
            return prop_image;
        }

        public void setProp_image(String prop_image) {
            this.prop_image = prop_image;
        }

        public String getProp_name() {
            return prop_name;
        }

        public void setProp_name(String prop_name) {
            this.prop_name = prop_name;
        }

        public int getProp_type() {
            return prop_type;
        }

        public void setProp_type(int prop_type) {
            this.prop_type = prop_type;
        }
    }
}
