/*
 * Builds a room/manage_room_member request that names an event, a room and a member, all held as
 * strings and set through chained setters that return this.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

//语音直播：房间成员管理
public class VoiceRoomMemberRoomApi implements IRequestApi {
    @Override
    public String getApi() {
        return "room/manage_room_member";
    }

    /**
     * 事件
     */
    private String event;
    /**
     * 房间id
     */
    private String room_id;
    /**
     * 用户id
     */
    private String member_id;
    /**
     * The event string is stored unchecked; which values are accepted is not defined in this
     * class.
     */
    public VoiceRoomMemberRoomApi setEvent(String event) {
        this.event = event;
        return this;
    }

    public VoiceRoomMemberRoomApi setRoom_id(String room_id) {
        this.room_id = room_id;
        return this;
    }

    public VoiceRoomMemberRoomApi setMember_id(String member_id) {
        this.member_id = member_id;
        return this;
    }

    public static final class Bean {

    }

}
