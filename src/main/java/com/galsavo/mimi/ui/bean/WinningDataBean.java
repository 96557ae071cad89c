/*
 * Wraps one page of golden-egg wins as a list of rows, each giving the winner, the gift with its
 * picture and price, and the win time.
 */
package com.galsavo.mimi.ui.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of golden-egg wins (goldenegg/lucky_list): who won which gift and when.
 */
public class WinningDataBean {
    private List<DataBean> data = new ArrayList<>();

    /**
     * Never returns null: if data was set to null, a fresh empty list is returned instead, and
     * adding to that list does not change this bean.
     */
    public List<DataBean> getData() {
        return data == null ? new ArrayList<>() : data;
    }

    public static class DataBean {
        private String nickname;
        private String avatar;
        /** Gift name. */
        private String name;
        private String thumbimage;
        /** Text, because the rows pass it straight to setText. */
        private String gift_price;
        /** Seconds. */
        private long createtime;

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }

        public String getThumbimage() {
            return thumbimage;
        }

        public String getGift_price() {
            return gift_price;
        }

        /**
         * Seconds, not milliseconds, so multiply by 1000 before passing to Date or a formatter;
         * for example 60 becomes 60000.
         */
        public long getCreatetime() {
            return createtime;
        }
    }
}
