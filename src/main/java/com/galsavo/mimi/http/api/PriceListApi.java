/*
 * Request for "userattr/get_price_range" with a type parameter set by a chainable setter; Bean
 * holds one diamonds String from the reply.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

public class PriceListApi implements IRequestApi {

    private Integer code;
    private String time;
    private String msg;
    private String type;





    @Override
    public String getApi() {
        return "userattr/get_price_range";
    }


    public PriceListApi setType(String type) {
        this.type = type;
        return this;
    }

    /**
     * diamonds is a String, so a caller must parse it before doing any arithmetic.
     */
    public static class Bean {

        private String diamonds;

        public String getDiamonds() {
            return diamonds;
        }

        public void setDiamonds(String diamonds) {
            this.diamonds = diamonds;
        }
    }
}
