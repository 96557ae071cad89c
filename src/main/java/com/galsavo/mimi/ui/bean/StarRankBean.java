/*
 * Wraps a ranking list. Each entry has a nickname, avatar, gender and a display value for the rank
 * figure.
 */
package com.galsavo.mimi.ui.bean;

import java.util.List;

/**
 * 排行榜（frontindex/popularity_list），按 total 从高到低。
 */
public class StarRankBean {

    /**
     * The order is kept as received; nothing here sorts it.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One ranked user; the position in data is the rank.
     */
    public static class DataBean {

        private String nickname;
        private String avatar;
        private int gender;
        /** 榜单数值（已格式化的文本） */
        private String total;

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getGender() {
            return gender;
        }

        public String getTotal() {
            return total;
        }
    }
}
