/*
 * Carries the details of one gift send: gift identity, name, price, kind, count, receiver id and a
 * list of integer seat indexes. Price and count are kept as strings, so any arithmetic on them
 * needs parsing first.
 */
package com.galsavo.mimi.ui.bean;

import java.util.List;

public  class GiftDialogListenerBean {
        private String gift_id;
        private String gift_name;
        private String gift_price;
        private String gift_kind;
        /**
         * setWheat_index stores the caller's list reference itself, so later changes to that list
         * also show through this bean.
         */
        private List<Integer> wheat_index;
        /**
         * Both image fields start as empty strings rather than null, so their getters return ""
         * until a setter runs. Passing null to a setter overrides this.
         */
        private String gift_image="";
        private String gift_thumbimage="";
        private String gift_num;
        private String receive_userid;
        /**
         * Despite its name this holds integers, and no accessor reads or writes it.
         */
        private List<Integer> receive_username;

        public String getGift_price() {
            return gift_price;
        }

        public void setGift_price(String gift_price) {
            this.gift_price = gift_price;
        }

        public String getGift_name() {
            return gift_name;
        }

        public void setGift_name(String gift_name) {
            this.gift_name = gift_name;
        }

        public String getGift_kind() {
            return gift_kind;
        }

        public void setGift_kind(String gift_kind) {
            this.gift_kind = gift_kind;
        }

        public List<Integer> getWheat_index() {
            return wheat_index;
        }

        public void setWheat_index(List<Integer> wheat_index) {
            this.wheat_index = wheat_index;
        }

        public String getGift_id() {
            return gift_id;
        }

        public void setGift_id(String gift_id) {
            this.gift_id = gift_id;
        }

        public String getGift_image() {
            return gift_image;
        }

        public String getGift_thumbimage() {
            return gift_thumbimage;
        }

        public void setGift_thumbimage(String gift_thumbimage) {
            this.gift_thumbimage = gift_thumbimage;
        }

        public void setGift_image(String gift_image) {
            this.gift_image = gift_image;
        }

        public String getGift_num() {
            return gift_num;
        }

        public void setGift_num(String gift_num) {
            this.gift_num = gift_num;
        }

        public String getReceive_userid() {
            return receive_userid;
        }

        public void setReceive_userid(String receive_userid) {
            this.receive_userid = receive_userid;
        }
    }
