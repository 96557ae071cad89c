/*
 * Holds one page of bag items plus paging counters. Each row has both a prop group and a gift
 * group of fields. A row fills only the group for the requested kind and leaves the other null or
 * 0.
 */
package com.galsavo.mimi.ui.bean;

import java.util.List;

/**
 * One page of user/my_purchased: the user's headwear, mounts (prop fields) or gifts (gift fields,
 * named as GiftListApi.Bean.GiftData because the gift panel reads the same endpoint).
 */
public class MyBagGiftBean {
    /**
     * total counts items across all pages; current_page and last_page bound the paging.
     */
    private int total;
    private int current_page;
    private int last_page;
    private List<DataBean> data;

    public int getTotal() {
        return total;
    }

    public int getCurrent_page() {
        return current_page;
    }

    public int getLast_page() {
        return last_page;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /** Id of the purchase record (sent back to Propstore/use_prop). */
        private int id;
        /**
         * Prop fields: names and images for a headwear or mount entry.
         */
        private String prop_name;
        private String prop_image;
        private String prop_thumbimage;
        /** Expiry, unix seconds. */
        private long endtime;
        /** 1 when the prop is being worn. */
        private int is_use;
        /**
         * Gift fields: null or 0 on prop rows.
         */
        private String image;
        private String name;
        private int gift_num;

        public int getId() {
            return id;
        }

        public String getProp_name() {
            return prop_name;
        }

        public String getProp_image() {
            return prop_image;
        }

        public String getProp_thumbimage() {
            return prop_thumbimage;
        }

        /**
         * Compare with the current time in seconds. For example, an endtime of 1000 with now at
         * 400 leaves 600 s, or 10 minutes.
         */
        public long getEndtime() {
            return endtime;
        }

        public int getIs_use() {
            return is_use;
        }

        public String getImage() {
            return image;
        }

        public String getName() {
            return name;
        }

        /**
         * The number of this gift held; 0 when the key is missing.
         */
        public int getGift_num() {
            return gift_num;
        }
    }
}
