/*
 * Builds the request for "payment/interface" and declares Bean for its reply. The caller chains
 * setType, setAct, setAmount and setVip_level with its own values. setDevice_id and setPackageName
 * take no argument and write fixed values. Bean holds pay_url, status and data as plain Strings.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

public class PayOrderApi implements IRequestApi {

    private String type;
    private String act;
    private String amount;
    private String vip_level;
    private String device_id;
    /**
     * Starts as "mimi", so it is set even when setPackageName is never called; that setter writes
     * the same value again.
     */
    private String packageName = "mimi";


    @Override
    public String getApi() {
        return "payment/interface";
    }


    public static final class Bean {

        private String pay_url;
        private String status;
        private String data;

        public String getPay_url() {
            return pay_url;
        }

        public void setPay_url(String pay_url) {
            this.pay_url = pay_url;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }
    }

    public PayOrderApi setType(String type) {
        this.type = type;
        return this;
    }

    public PayOrderApi setAct(String act) {
        this.act = act;
        return this;
    }

    public PayOrderApi setAmount(String amount) {
        this.amount = amount;
        return this;
    }

    public PayOrderApi setVip_level(String vip_level) {
        this.vip_level = vip_level;
        return this;
    }


    /**
     * Takes no argument and always stores "1", so device_id is null until this runs and "1" after
     * it.
     */
    public PayOrderApi setDevice_id() {
        this.device_id = "1";
        return this;
    }

    public PayOrderApi setPackageName() {
        this.packageName = "mimi";
        return this;
    }


}
