/*
 * Wraps one page of room rows. Each row has the name, id, type, heat value, lock flag and images
 * needed for a list card.
 */
package com.galsavo.mimi.ui.bean;

import java.util.List;

/**
 * Reply of SearchRoomApi: one page of rooms.
 */
public class SearchRoomBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String room_name;
        /**
         * A string id, not a number, so pass it on as is.
         */
        private String room_unique_id;
        private String room_type_name;
        /**
         * The heat value is text and is displayed without parsing.
         */
        private String room_hot;
        /** 0 = open, otherwise locked */
        private int room_password;
        private String room_image;
        private String type_ico;

        public String getRoom_name() {
            return room_name;
        }

        public String getRoom_unique_id() {
            return room_unique_id;
        }

        public String getRoom_type_name() {
            return room_type_name;
        }

        public String getRoom_hot() {
            return room_hot;
        }

        public int getRoom_password() {
            return room_password;
        }

        public String getRoom_image() {
            return room_image;
        }

        public String getType_ico() {
            return type_ico;
        }
    }
}
