/*
 * Holds one page of box owners. The list getter never returns null, so callers can iterate over it
 * directly. Each row carries the profile fields for a card and the source tag that is passed on
 * when a row is opened.
 */
package com.galsavo.mimi.ui.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of blindbox/my_opened_box: the owners of the boxes the caller opened, newest first.
 */
public class MineOpenListBean {
    /**
     * Starts as an empty list, but a parser can still overwrite it with null when the key holds
     * null; getData covers that case.
     */
    private List<DataBean> data = new ArrayList<>();

    public List<DataBean> getData() {
        // Returns a new empty list when data is null, so adding to that result does not change the
        // bean.
        return data == null ? new ArrayList<>() : data;
    }

    public static class DataBean {
        private int user_id;
        private String easemob_username;
        private String nickname;
        private int age;
        private int gender;
        /**
         * Height is text, shown as sent.
         */
        private String height;
        private String work;
        private String avatar;
        /**
         * Where the box was opened: "normal", "bbs", "activity"; passed on to
         * PersonalCenterActivity.
         */
        private String from;

        public int getUser_id() {
            return user_id;
        }

        public String getEasemob_username() {
            return easemob_username;
        }

        public String getNickname() {
            return nickname;
        }

        public int getAge() {
            return age;
        }

        public int getGender() {
            return gender;
        }

        public String getHeight() {
            return height;
        }

        public String getWork() {
            return work;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getFrom() {
            return from;
        }
    }
}
