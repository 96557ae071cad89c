/*
 * Request for "userattr/get_user_price" for one user and price type, plus Bean for the reply. The
 * caller sets user_id and type through chainable setters. Bean holds video_price and voice_price
 * as Strings and user_id as an Integer.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

public class QueryPriceApi implements IRequestApi {

    private String user_id;
    private String type;





    @Override
    public String getApi() {
        return "userattr/get_user_price";
    }




    /**
     * user_id is an Integer here, while the request holds it as a String, so comparing them needs
     * a conversion, for example "42" against 42.
     */
    public static class Bean {

        private String video_price;
        private Integer user_id;
        private String voice_price;

        public String getVideo_price() {
            return video_price;
        }

        public void setVideo_price(String video_price) {
            this.video_price = video_price;
        }

        public Integer getUser_id() {
            return user_id;
        }

        public void setUser_id(Integer user_id) {
            this.user_id = user_id;
        }

        public String getVoice_price() {
            return voice_price;
        }

        public void setVoice_price(String voice_price) {
            this.voice_price = voice_price;
        }
    }

    public QueryPriceApi setUser_id(String user_id) {
        this.user_id = user_id;
        return this;
    }

    public QueryPriceApi setType(String type) {
        this.type = type;
        return this;
    }
}
