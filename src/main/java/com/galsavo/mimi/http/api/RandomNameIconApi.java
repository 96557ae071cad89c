/*
 * Parameterless request for "common/getcharname"; Bean holds the reply's nickname, show_header and
 * send_header as Strings with plain getters and setters.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

public class RandomNameIconApi implements IRequestApi {

    @Override
    public String getApi() {
        return "common/getcharname";
    }





    /**
     * Static, so it can be created without a RandomNameIconApi instance, and final, so it cannot
     * be subclassed; each field is null until its setter runs.
     */
    public final static class Bean{

        private String nickname;
        private String show_header;
        private String send_header;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getShow_header() {
            return show_header;
        }

        public void setShow_header(String show_header) {
            this.show_header = show_header;
        }

        public String getSend_header() {
            return send_header;
        }

        public void setSend_header(String send_header) {
            this.send_header = send_header;
        }
    }
}
