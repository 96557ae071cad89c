/*
 * Wraps a list of user rows for the like and open lists. Each row carries the profile fields for a
 * list card and the time of the event.
 */
package com.galsavo.mimi.ui.bean;

import java.util.List;

/**
 * 用户列表：ta开的我 / 我喜欢的 / 喜欢我的。
 */
public class MelikeBean {

    /**
     * Null when the reply has no data key.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int user_id;
        private String nickname;
        private String avatar;
        private int age;
        private int gender;
        private String city;
        /**
         * Height and city are text and are shown as sent, not as numbers.
         */
        private String height;
        private String work;
        /** 秒 */
        private long createtime;

        public int getUser_id() {
            return user_id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getAge() {
            return age;
        }

        public int getGender() {
            return gender;
        }

        public String getCity() {
            return city;
        }

        public String getHeight() {
            return height;
        }

        public String getWork() {
            return work;
        }

        /**
         * Seconds, so multiply by 1000 for millisecond APIs.
         */
        public long getCreatetime() {
            return createtime;
        }
    }
}
