/*
 * Fetches the blacklist of one room: setRoom_id names the room and returns this, and the reply
 * Bean lists each blocked user's nickname, city and avatar.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 房间黑名单
 */
public class VoiceRoomBlackListApi implements IRequestApi {

    /**
     * Sent as a string; it stays null unless setRoom_id is called.
     */
    private String room_id;

    public VoiceRoomBlackListApi setRoom_id(String room_id) {
        this.room_id = room_id;
        return this;
    }

    @Override
    public String getApi() {
        return "room/room_blacklist";
    }

    public static class Bean {
        private List<VoiceRoomBlackData> data;

        public List<VoiceRoomBlackData> getData() {
            return data;
        }

        /**
         * The entries carry no user id, so they hold only display fields.
         */
        public static class VoiceRoomBlackData {
            private String nickname;
            private String city;
            private String avatar;

            public String getNickname() {
                return nickname;
            }

            public String getCity() {
                return city;
            }

            public String getAvatar() {
                return avatar;
            }
        }
    }
}
