/*
 * Request to frontindex/get_member_blacklist that declares no parameter fields; its nested Bean
 * describes one entry of the response with unique_id, nickname and forbidtime.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

public final class BlackListApi implements IRequestApi {

        @Override
        public String getApi() {
            return "frontindex/get_member_blacklist";
        }

        /*Response*/
        public final static class Bean{

            /**
             * unique_id is a boxed Integer, so unlike an int it can be null when the response
             * leaves it out; forbidtime is kept as a raw string.
             */
            private Integer unique_id;
            private String nickname;
            private String forbidtime;

        public Integer getUnique_id() {
            return unique_id;
        }

        public void setUnique_id(Integer unique_id) {
            this.unique_id = unique_id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getForbidtime() {
            return forbidtime;
        }

        public void setForbidtime(String forbidtime) {
            this.forbidtime = forbidtime;
        }
    }

}
