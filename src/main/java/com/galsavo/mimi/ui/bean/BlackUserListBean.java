/*
 * Wraps one list of blocked users. Each entry carries the id, nickname and avatar needed to draw a
 * row.
 */
package com.galsavo.mimi.ui.bean;

import java.util.List;

/**
 * One page of the black list (user/list_friends, event blacklist).
 */
public class BlackUserListBean {

    /**
     * Null when the reply has no data key; the getter returns it unchanged.
     */
    private List<DataDTO> data;

    public List<DataDTO> getData() {
        return data;
    }

    /** A blocked user. */
    public static class DataDTO {

        private int friend_id;
        private String nickname;
        private String avatar;

        /**
         * Both the id and the avatar default when the key is missing: the int to 0, the String to
         * null.
         */
        public int getFriend_id() {
            return friend_id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
