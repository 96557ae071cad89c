/*
 * Parameterless request for "room/room_exists", plus Bean, the model for its reply. Bean describes
 * a room through its ids, owner, guild link, name, image, type, settings, flags and times. It
 * nests RoombackgroundDTO for the background record. Every field is a reference type (Integer,
 * String, Object or the nested DTO), so an absent value stays null rather than zero, and each
 * accessor only reads or writes its one field.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

public class RoomExistsApi implements IRequestApi {



    /**
     * The path is the only request content, since the class declares no fields to send.
     */
    @Override
    public String getApi() {
        return "room/room_exists";
    }



    /**
     * Static, so it is created without a RoomExistsApi instance, and final, so it cannot be
     * subclassed.
     */
    public final static class Bean {

        /**
         * id and room_unique_id are two separate Integer fields, so code that looks a room up must
         * read the one it means.
         */
        private Integer id;
        private Integer user_id;
        private Integer room_unique_id;
        private Integer is_guild;
        private Integer guild_id;
        /**
         * A String, unlike the Integer fields around it, so arithmetic on it needs parsing first.
         */
        private String room_amount;
        private String room_name;
        /**
         * Typed Object rather than String, so a caller must test the runtime type before casting;
         * the getter returns the stored reference unchanged.
         */
        private Object room_notice;
        private String room_image;
        private String room_type_name;
        private Integer room_type_id;
        /**
         * An Integer, so it holds only numeric values and is null when absent.
         */
        private Integer room_password;
        private Integer room_background_id;
        private Integer room_heart_rate;
        private Integer room_boss_wheat;
        private Integer room_screen_information;
        /**
         * is_ban, is_recommend and is_live are Integer flags that are null when absent; unboxing a
         * null one into an int throws NullPointerException.
         */
        private Integer is_ban;
        private Integer is_recommend;
        private Integer state;
        /**
         * createtime and open_time are Integers while last_open_time is an Object, so the three
         * cannot be compared without a check and a cast.
         */
        private Integer createtime;
        private Integer open_time;
        /**
         * Object like room_notice, so its concrete type is known only at runtime and must be
         * checked before use.
         */
        private Object last_open_time;
        private Integer is_live;
        private Integer room_hot;
        private Integer room_sort;
        /**
         * Also an Object; callers must check the runtime type before treating it as text or a
         * list.
         */
        private Object recommend_image;
        /**
         * A nested object with its own id and state, separate from room_background_id above;
         * nothing in Bean keeps the two in step.
         */
        private RoombackgroundDTO roombackground;
        /**
         * Read through etRoom_background_url and written through setRoom_background_url.
         */
        private String room_background_url;
        /**
         * is_exists and is_allow are Integers rather than booleans, so a caller compares them as
         * numbers and must handle null. Integer.equals, not ==, compares values reliably outside
         * the cached range of -128 to 127.
         */
        private Integer is_exists;
        private Integer is_allow;

        public String etRoom_background_url() {
            return room_background_url;
        }

        public void setRoom_background_url(String room_background_url) {
            this.room_background_url = room_background_url;
        }

        public Integer getIs_allow() {
            return is_allow;
        }

        public void setIs_allow(Integer is_allow) {
            this.is_allow = is_allow;
        }

        public Integer getIs_exists() {
            return is_exists;
        }

        public void setIs_exists(Integer is_exists) {
            this.is_exists = is_exists;
        }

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

        public Object getRoom_notice() {
            return room_notice;
        }

        public void setRoom_notice(Object room_notice) {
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

        public Object getLast_open_time() {
            return last_open_time;
        }

        public void setLast_open_time(Object last_open_time) {
            this.last_open_time = last_open_time;
        }

        public Integer getIs_live() {
            return is_live;
        }

        public void setIs_live(Integer is_live) {
            this.is_live = is_live;
        }

        public Integer getRoom_hot() {
            return room_hot;
        }

        public void setRoom_hot(Integer room_hot) {
            this.room_hot = room_hot;
        }

        public Integer getRoom_sort() {
            return room_sort;
        }

        public void setRoom_sort(Integer room_sort) {
            this.room_sort = room_sort;
        }

        public Object getRecommend_image() {
            return recommend_image;
        }

        public void setRecommend_image(Object recommend_image) {
            this.recommend_image = recommend_image;
        }

        /**
         * Returns the stored object itself, so changes made through the returned reference show in
         * this Bean.
         */
        public RoombackgroundDTO getRoombackground() {
            return roombackground;
        }

        public void setRoombackground(RoombackgroundDTO roombackground) {
            this.roombackground = roombackground;
        }

        /**
         * Static nested model for the background record; its id and state belong to it alone and
         * do not affect the outer Bean's id and state.
         */
        public static class RoombackgroundDTO {

            private Integer id;
            private String name;
            private String background_image;
            /**
             * An Integer, so it is null when absent and should be compared by value.
             */
            private Integer default_switch;
            private Integer state;

            public Integer getId() {
                return id;
            }

            public void setId(Integer id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getBackground_image() {
                return background_image;
            }

            public void setBackground_image(String background_image) {
                this.background_image = background_image;
            }

            public Integer getDefault_switch() {
                return default_switch;
            }

            public void setDefault_switch(Integer default_switch) {
                this.default_switch = default_switch;
            }

            public Integer getState() {
                return state;
            }

            public void setState(Integer state) {
                this.state = state;
            }
        }
    }
}
