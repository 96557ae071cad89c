/*
 * Holds one page of props for sale plus paging counters. Each item has an id, name, full and
 * thumbnail images, a per-day price as text, and a flag saying whether it can be bought.
 */
package com.galsavo.mimi.ui.bean;

import java.util.List;

/**
 * One page of Propstore/list: props (headwear or mounts) on sale.
 */
public class StoreItemBean {
    /**
     * total counts items across all pages, not just the ones in data.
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
        private int id;
        private String prop_name;
        /** Full prop (SVGA animation for headwear and mounts). */
        private String prop_image;
        /**
         * A separate thumbnail from the full prop_image, so list cells can avoid loading the
         * animation.
         */
        private String prop_thumbimage;
        /** Price per day, in diamonds. */
        private String prop_price;
        /** 0: can be bought; otherwise only given out by events. */
        private int get_method;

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
         * The per-day price is text. For example, "20" for 7 days comes to 140 diamonds once
         * parsed.
         */
        public String getProp_price() {
            return prop_price;
        }

        public int getGet_method() {
            return get_method;
        }
    }
}
