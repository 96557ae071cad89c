/*
 * Requests leesignseven/getSignInfo with no parameters. Its Bean is a separate class with the same
 * two fields as UserSignApi.Bean: an int is_sign that stays 0 if never set, and a text signday.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

public class UserSignInfoApi implements IRequestApi {

    @Override
    public String getApi() {
        return "leesignseven/getSignInfo";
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
