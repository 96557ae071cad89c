/*
 * Wraps the list of coupons offered for an order. Each coupon has an id, a name and the amount it
 * takes off.
 */
package com.galsavo.mimi.ui.bean;

import java.util.List;

/**
 * The user's coupons usable on an order.
 */
public class CouponInfoBean {
    /**
     * Null when the reply has no data key; there is no empty-list fallback.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * The amount is text, so parse it before subtracting it from an order total.
     */
    public static class DataBean {
        private int id;
        private String name;
        /** Amount taken off the order. */
        private String amount;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAmount() {
            return amount;
        }
    }
}
