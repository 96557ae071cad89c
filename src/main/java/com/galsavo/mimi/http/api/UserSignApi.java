/*
 * Requests leesignseven/sign with no parameters and reads the reply into Bean. Its is_sign is a
 * primitive int that stays 0 if never set, and its signday is kept as text rather than a number.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

public class UserSignApi implements IRequestApi {


    @Override
    public String getApi() {
        return "leesignseven/sign";
    }



    public static class Bean{
        /**
         * is_sign : 0
         * signday : 2
         */

        private int is_sign;
        private String signday;

        public int getIs_sign() {
            return is_sign;
        }

        public void setIs_sign(int is_sign) {
            this.is_sign = is_sign;
        }

        public String getSignday() {
            return signday;
        }

        public void setSignday(String signday) {
            this.signday = signday;
        }
    }
}
