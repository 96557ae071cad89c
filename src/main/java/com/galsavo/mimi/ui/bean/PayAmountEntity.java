/*
 * Holds a payment order reply in one of two shapes. The app-pay request sits in data, and the
 * cashier flow reads only the order number in pay_data. Both are parsed from the same object, so
 * read the field that matches the chosen channel and expect the other to be null.
 */
package com.galsavo.mimi.ui.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Order reply of payment/interface for WeChat: the app-pay request under "data", and for the
 * mini-program cashier the order number in "pay_data".
 */
public class PayAmountEntity {

    private DataBean data;
    private String pay_data;

    public DataBean getData() {
        return data;
    }

    public String getPay_data() {
        return pay_data;
    }

    /** The fields of a WeChat PayReq, signed by the server. */
    public static class DataBean {

        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        /**
         * Kept as text exactly as received, since the server's signature covers these exact
         * values.
         */
        private String timestamp;
        @SerializedName("package")
        private String packageX;
        /**
         * Computed by the server over the other fields, so none of them may be changed before they
         * are handed to the pay SDK.
         */
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getSign() {
            return sign;
        }
    }
}
