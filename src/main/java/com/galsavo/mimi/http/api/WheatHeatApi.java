/*
 * Asks room/get_wheat_heart about one room and defines Bean to hold a reply with anchor_id,
 * heart_num, room_id and wheat_num as boxed Integer values.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

public class WheatHeatApi implements IRequestApi {
    @Override
    public String getApi() {
        return "room/get_wheat_heart";
    }

    private String room_id;
    private String wheat_num;

    public WheatHeatApi setRoom_id(String room_id) {
        this.room_id = room_id;
        return this;
    }

    /**
     * Takes no argument and always stores the fixed string "10", so the caller cannot choose the
     * count; until this is called wheat_num stays null.
     */
    public WheatHeatApi setWheat_num() {
        this.wheat_num = "10";
        return this;
    }
    public static final class Bean {

        /**
         * Integer rather than int, so a value missing from the reply stays null instead of turning
         * into 0; callers that unbox these must check for null first.
         */
        private Integer anchor_id;
        private Integer heart_num;
        private Integer room_id;
        private Integer wheat_num;

        public Integer getAnchor_id() {
            return anchor_id;
        }

        public void setAnchor_id(Integer anchor_id) {
            this.anchor_id = anchor_id;
        }

        public Integer getHeart_num() {
            return heart_num;
        }

        public void setHeart_num(Integer heart_num) {
            this.heart_num = heart_num;
        }

        public Integer getRoom_id() {
            return room_id;
        }

        public void setRoom_id(Integer room_id) {
            this.room_id = room_id;
        }

        public Integer getWheat_num() {
            return wheat_num;
        }

        public void setWheat_num(Integer wheat_num) {
            this.wheat_num = wheat_num;
        }
    }
}
