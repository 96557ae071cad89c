/*
 * Wraps a list of activity posts. Each row carries the poster's profile, the activity's text
 * fields, an image list and like counters. Only the like fields can be changed after parsing, so a
 * like tap can update a row without reloading it. The image list getter never returns null.
 */
package com.galsavo.mimi.ui.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动（约会邀约）列表：activity/posts、activity/list。
 */
public class MineActivesBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private int user_id;
        private String easemob_username;
        private int is_open_box;
        private String nickname;
        /**
         * A separate field from nickname; either may be null when absent.
         */
        private String notename;
        private String avatar;
        private int age;
        private int gender;
        private int vip_level;
        private int is_verify_video;
        /** 发布时间（秒） */
        private long createtime;
        /** 主题 */
        private String act_theme;
        /** 活动时间 */
        private String act_time;
        /** 期望对象，逗号分隔 */
        private String act_other;
        /**
         * likes and is_like have setters so a like tap can change the row locally. For example,
         * liking sets is_like to 1 and moves likes from 4 to 5.
         */
        private int likes;
        private int is_like;
        /** 报名/开启人数 */
        private int open_nums;
        /**
         * Null when the reply omits it; getImages_url replaces it with an empty list.
         */
        private List<String> images_url;

        /** Integer, as ActivityListApi.Bean.ActivityData (the same item) is read with getId().toString(). */
        public Integer getId() {
            // Autoboxes the int, so the result is never null: a missing id gives 0.
            return id;
        }

        public int getUser_id() {
            return user_id;
        }

        public String getEasemob_username() {
            return easemob_username;
        }

        public int getIs_open_box() {
            return is_open_box;
        }

        public String getNickname() {
            return nickname;
        }

        public String getNotename() {
            return notename;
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

        public int getVip_level() {
            return vip_level;
        }

        public int getIs_verify_video() {
            return is_verify_video;
        }

        public long getCreatetime() {
            return createtime;
        }

        public String getAct_theme() {
            return act_theme;
        }

        public String getAct_time() {
            return act_time;
        }

        public String getAct_other() {
            return act_other;
        }

        public int getLikes() {
            return likes;
        }

        public void setLikes(int likes) {
            this.likes = likes;
        }

        public int getIs_like() {
            return is_like;
        }

        public void setIs_like(int is_like) {
            this.is_like = is_like;
        }

        public int getOpen_nums() {
            return open_nums;
        }

        public List<String> getImages_url() {
            // Creates the list once and stores it in the row. Callers can then iterate over it or
            // add to it without a null check, and anything added stays in this row's list.
            if (images_url == null) {
                images_url = new ArrayList<>();
            }
            return images_url;
        }
    }
}
