/*
 * Builds a request to the room/manage_room endpoint that changes a voice room's settings. A caller
 * creates the object, fills only the settings it needs through the chained setters, and hands it
 * to the request library, which takes the path from getApi(). Every value, ids and flags included,
 * is held as a String, so any number formatting is left to the caller. Bean has no members, so no
 * field of the reply is mapped here.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

//语音直播：房间设置接口
public class VoiceRoomManageApi implements IRequestApi {
    @Override
    public String getApi() {
        return "room/manage_room";
    }

    /**
     * 房间id
     */
    private String room_id;

    /**
     * 心跳
     */
    private String room_heart_rate;

    /**
     * 是否连麦
     */
    private String is_lianmai;

    /**
     * Kept with its name as written, like every other field here; renaming a field changes the key
     * it is known by.
     */
    private String room_screen_information;

    /**
     * 房间密码
     */
    private String room_password;

    /**
     * 房间名称
     */
    private String room_name;

    /**
     * 房间分类id
     */
    private String room_type_id;

    /**
     * 房间封面
     */
    private String room_image;

    /**
     * 背景地址
     */
    private String room_background_url;

    /**
     * 房间公告
     */
    private String room_notice;

    /**
     * 房间标签
     */
    private String room_tag;
    /**
     * Each setter stores its argument as given and returns this, so a whole update can be written
     * as one chain. Nothing is checked or trimmed, and a null argument leaves that field null.
     */
    public VoiceRoomManageApi setRoom_id(String room_id) {
        this.room_id = room_id;
        return this;
    }

    public VoiceRoomManageApi setRoom_heart_rate(String room_heart_rate) {
        this.room_heart_rate = room_heart_rate;
        return this;
    }

    public VoiceRoomManageApi setIs_lianmai(String is_lianmai) {
        this.is_lianmai = is_lianmai;
        return this;
    }

    public VoiceRoomManageApi setRoom_screen_information(String room_screen_information) {
        this.room_screen_information = room_screen_information;
        return this;
    }

    public VoiceRoomManageApi setRoom_password(String room_password) {
        this.room_password = room_password;
        return this;
    }

    public VoiceRoomManageApi setRoom_name(String room_name) {
        this.room_name = room_name;
        return this;
    }

    public VoiceRoomManageApi setRoom_type_id(String room_type_id) {
        this.room_type_id = room_type_id;
        return this;
    }

    public VoiceRoomManageApi setRoom_image(String  room_image) {
        this.room_image = room_image;
        return this;
    }

    public VoiceRoomManageApi setRoom_background_url(String room_background_url) {
        this.room_background_url = room_background_url;
        return this;
    }

    public VoiceRoomManageApi setRoom_notice(String room_notice) {
        this.room_notice = room_notice;
        return this;
    }

    public VoiceRoomManageApi setRoom_tag(String room_tag) {
        this.room_tag = room_tag;
        return this;
    }

    /**
     * Empty type with no fields or methods.
     */
    public static final class Bean {

    }

}
