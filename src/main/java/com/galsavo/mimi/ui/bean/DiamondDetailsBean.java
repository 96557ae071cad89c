/*
 * Holds one page of balance records plus paging counters. Each record has a direction flag, a text
 * amount, a type code and a time in seconds. A caller can keep requesting pages while current_page
 * is below last_page.
 */
package com.galsavo.mimi.ui.bean;

import java.util.List;

/**
 * One page of a balance statement (payment/diamonds_inout_details or user/score_inout_details).
 */
public class DiamondDetailsBean {
    /**
     * total counts records across all pages, not just the ones in data.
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

    /**
     * The amount carries no sign; record_mode decides it. For example, mode 1 with "10" is income
     * of 10, and mode 2 with "10" is an expense of 10.
     */
    public static class DataBean {
        /** 1 income, otherwise expense. */
        private int record_mode;
        private String record_price;
        /** What the record is for; see DiamondDetailsAdapter. */
        private int record_type;
        /** Unix seconds. */
        private long createtime;

        public int getRecord_mode() {
            return record_mode;
        }

        public String getRecord_price() {
            return record_price;
        }

        public int getRecord_type() {
            return record_type;
        }

        /**
         * Seconds, so multiply by 1000 for millisecond APIs: 1,700,000,000 becomes
         * 1,700,000,000,000.
         */
        public long getCreatetime() {
            return createtime;
        }
    }
}
