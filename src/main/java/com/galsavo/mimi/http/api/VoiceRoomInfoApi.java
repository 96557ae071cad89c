/*
 * Requests room/get_roominfo for one room_id and reads the reply into Bean, a holder of room
 * fields with one getter and setter each and no other logic. The comment over Bean shows a sample
 * reply. room_name, room_background_url and room_tag are declared but absent from that sample, so
 * they stay null whenever the reply omits them. Every field is a boxed or object type, so any
 * getter can return null and must be checked before unboxing.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 房间信息
 */
public class VoiceRoomInfoApi implements IRequestApi {
    /**
     * The id is text, so a numeric room id such as 3 must be set as "3".
     */
    private String room_id;//用户房间id

    /**
     * Returns this so the setter can be chained straight into the request call.
     */
    public VoiceRoomInfoApi setRoom_id(String room_id) {
        this.room_id = room_id;
        return this;
    }


    @Override
    public String getApi() {
        return "room/get_roominfo";
    }


    /**
     * Bean holds the room record; its field names match the keys of the sample reply, and it
     * changes only through the setters.
     */
    public final static class Bean {


        /**
         * id : 3
         * user_id : 318
         * room_unique_id : 318
         * is_guild : 0
         * guild_id : 0
         * room_amount : 5
         * room_notice : 公告999
         * room_image : /uploads/20230928/51dc02e62b62e3c5cdf28a81d35e2e61.jpg
         * room_type_name : 闲聊
         * room_type_id : 1
         * room_password : 888852
         * room_background_id : 82
         * room_heart_rate : 2
         * room_boss_wheat : 1
         * room_screen_information : 0
         * is_ban : 0
         * is_recommend : 0
         * state : 1
         * createtime : 1693637470
         * open_time : 1693637374
         * last_open_time : 0
         * is_live : 1
         * room_hot : 2
         * room_sort : 2
         * recommend_image :
         * is_lianmai : 0
         * background_id : 82
         * background_name : 森林情侣
         * background_image : /uploads/20230830/283d024c08df3c77582e1dfbbd4ee600.jpg
         * type_ico : /uploads/20230830/283d024c08df3c77582e1dfbbd4ee600.jpg
         */

        private Integer id;
        private Integer user_id;
        private Integer room_unique_id;
        private Integer is_guild;
        private Integer guild_id;
        /**
         * room_amount is text although the sample value is 5, so numeric use needs
         * Integer.parseInt, which throws NumberFormatException on an empty or non-numeric string.
         */
        private String room_amount;
        private String room_name;
        private String room_notice;
        private String room_image;
        private String room_type_name;
        private Integer room_type_id;
        /**
         * room_password is an Integer, not text, so showing or comparing it as a string needs a
         * null check and String.valueOf.
         */
        private Integer room_password;
        private Integer room_background_id;
        private Integer room_heart_rate;
        private Integer room_boss_wheat;
        private Integer room_screen_information;
        private Integer is_ban;
        private Integer is_recommend;
        private Integer state;
        /**
         * createtime, open_time and last_open_time are Integer. A sample value such as 1693637470
         * fits under Integer.MAX_VALUE, 2147483647, and last_open_time is 0 in the sample rather
         * than missing.
         */
        private Integer createtime;
        private Integer open_time;
        private Integer last_open_time;
        private Integer is_live;
        /**
         * room_hot is the only Long in the record, so it can exceed 2147483647 where the Integer
         * counters cannot. Compare two values with equals or Long.compare, not ==, which tests
         * reference identity for boxed Long objects outside the small cached range.
         */
        private Long room_hot;
        private Integer room_sort;
        /**
         * recommend_image is typed Object and is empty in the sample, so a caller must test
         * instanceof String before using it as a path; VoiceRoomListApi types the same key as
         * String.
         */
        private Object recommend_image;
        /**
         * is_lianmai exists in this record but not in VoiceRoomListApi's VoiceRoomData.
         */
        private Integer is_lianmai;
        private Integer background_id;
        private String background_name;
        private String background_image;
        private String type_ico;
        private String room_background_url;//房间背景图

        /**
         * room_tag, like room_background_url above, has no default and reads null until the reply
         * or a setter fills it.
         */
        private String room_tag;//房间标签

        public String getRoom_background_url() {
            return room_background_url;
        }

        public void setRoom_background_url(String room_background_url) {
            this.room_background_url = room_background_url;
        }

        /**
         * Like every getter here, getId returns the boxed field as stored; calling intValue on a
         * null result throws NullPointerException.
         */
        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public Integer getUser_id() {
            return user_id;
        }

        public void setUser_id(Integer user_id) {
            this.user_id = user_id;
        }

        public Integer getRoom_unique_id() {
            return room_unique_id;
        }

        public void setRoom_unique_id(Integer room_unique_id) {
            this.room_unique_id = room_unique_id;
        }

        public Integer getIs_guild() {
            return is_guild;
        }

        public void setIs_guild(Integer is_guild) {
            this.is_guild = is_guild;
        }

        public Integer getGuild_id() {
            return guild_id;
        }

        public void setGuild_id(Integer guild_id) {
            this.guild_id = guild_id;
        }

        /**
         * Returns the text form as stored; nothing parses it here.
         */
        public String getRoom_amount() {
            return room_amount;
        }

        public void setRoom_amount(String room_amount) {
            this.room_amount = room_amount;
        }

        public String getRoom_name() {
            return room_name;
        }

        public void setRoom_name(String room_name) {
            this.room_name = room_name;
        }

        public String getRoom_notice() {
            return room_notice;
        }

        public void setRoom_notice(String room_notice) {
            this.room_notice = room_notice;
        }

        public String getRoom_image() {
            return room_image;
        }

        public void setRoom_image(String room_image) {
            this.room_image = room_image;
        }

        public String getRoom_type_name() {
            return room_type_name;
        }

        public void setRoom_type_name(String room_type_name) {
            this.room_type_name = room_type_name;
        }

        public Integer getRoom_type_id() {
            return room_type_id;
        }

        public void setRoom_type_id(Integer room_type_id) {
            this.room_type_id = room_type_id;
        }

        /**
         * Returns the password as a number, so turning it back into text is left to the caller.
         */
        public Integer getRoom_password() {
            return room_password;
        }

        public void setRoom_password(Integer room_password) {
            this.room_password = room_password;
        }

        public Integer getRoom_background_id() {
            return room_background_id;
        }

        public void setRoom_background_id(Integer room_background_id) {
            this.room_background_id = room_background_id;
        }

        public Integer getRoom_heart_rate() {
            return room_heart_rate;
        }

        public void setRoom_heart_rate(Integer room_heart_rate) {
            this.room_heart_rate = room_heart_rate;
        }

        public Integer getRoom_boss_wheat() {
            return room_boss_wheat;
        }

        public void setRoom_boss_wheat(Integer room_boss_wheat) {
            this.room_boss_wheat = room_boss_wheat;
        }

        public Integer getRoom_screen_information() {
            return room_screen_information;
        }

        public void setRoom_screen_information(Integer room_screen_information) {
            this.room_screen_information = room_screen_information;
        }

        public Integer getIs_ban() {
            return is_ban;
        }

        public void setIs_ban(Integer is_ban) {
            this.is_ban = is_ban;
        }

        public Integer getIs_recommend() {
            return is_recommend;
        }

        public void setIs_recommend(Integer is_recommend) {
            this.is_recommend = is_recommend;
        }

        public Integer getState() {
            return state;
        }

        public void setState(Integer state) {
            this.state = state;
        }

        /**
         * Returns the stored number unchanged; no unit conversion happens here.
         */
        public Integer getCreatetime() {
            return createtime;
        }

        public void setCreatetime(Integer createtime) {
            this.createtime = createtime;
        }

        public Integer getOpen_time() {
            return open_time;
        }

        public void setOpen_time(Integer open_time) {
            this.open_time = open_time;
        }

        public Integer getLast_open_time() {
            return last_open_time;
        }

        public void setLast_open_time(Integer last_open_time) {
            this.last_open_time = last_open_time;
        }

        public Integer getIs_live() {
            return is_live;
        }

        public void setIs_live(Integer is_live) {
            this.is_live = is_live;
        }

        /**
         * Returns a Long that may be null; unbox it only after checking.
         */
        public Long getRoom_hot() {
            return room_hot;
        }

        public void setRoom_hot(Long room_hot) {
            this.room_hot = room_hot;
        }

        public Integer getRoom_sort() {
            return room_sort;
        }

        public void setRoom_sort(Integer room_sort) {
            this.room_sort = room_sort;
        }

        /**
         * Returns the raw Object, which may be null or whatever type the parser produced.
         */
        public Object getRecommend_image() {
            return recommend_image;
        }

        public void setRecommend_image(Object recommend_image) {
            this.recommend_image = recommend_image;
        }

        public Integer getIs_lianmai() {
            return is_lianmai;
        }

        public void setIs_lianmai(Integer is_lianmai) {
            this.is_lianmai = is_lianmai;
        }

        public Integer getBackground_id() {
            return background_id;
        }

        public void setBackground_id(Integer background_id) {
            this.background_id = background_id;
        }

        public String getBackground_name() {
            return background_name;
        }

        public void setBackground_name(String background_name) {
            this.background_name = background_name;
        }

        public String getBackground_image() {
            return background_image;
        }

        public void setBackground_image(String background_image) {
            this.background_image = background_image;
        }

        public String getType_ico() {
            return type_ico;
        }

        public void setType_ico(String type_ico) {
            this.type_ico = type_ico;
        }


        public String getRoom_tag() {
            return room_tag;
        }

        public void setRoom_tag(String room_tag) {
            this.room_tag = room_tag;
        }
    }
}
