/*
 * Builds the request that creates a room and describes the room record the server sends back. A
 * caller fills the four request fields through chained setters, then hands the object to the
 * EasyHttp client, which calls getApi for the path to resolve against its configured base URL. The
 * request fields have no getters, so they are read only by reflection when the request is encoded.
 * The nested Bean mirrors the returned room, and RoombackgroundDTO holds the room's background
 * object. Bean field names match the response keys, so renaming a field stops that key from being
 * filled.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 创建房间
 * */
public final class CreateRoomApi implements IRequestApi {

    /**
     * All four parameters are Strings, including room_type_id, which the Bean reads back as an
     * Integer, so a caller formats numbers before setting them. Any parameter never set stays
     * null.
     */
    private  String room_name; //房间名称
    private  String room_type_id; //房间类型id
    private  String room_image; //封面图
    private  String room_tag;//标签

    /**
     * Each setter stores its value and returns this, so a request is built in one chain such as
     * new CreateRoomApi().setRoom_name(name).setRoom_type_id("1"). Calling a setter twice keeps
     * only the last value.
     */
    public CreateRoomApi setRoom_name(String room_name) {
        this.room_name = room_name;
        return this;
    }

    public CreateRoomApi setRoom_type_id(String room_type_id) {
        this.room_type_id = room_type_id;
        return this;
    }

    public CreateRoomApi setRoom_image(String room_image) {
        this.room_image = room_image;
        return this;
    }

    public CreateRoomApi setRoom_tag(String room_tag) {
        this.room_tag = room_tag;
        return this;
    }

    /**
     * Returns a relative path, not a full address. The reply note below covers both a room opened
     * for the first time and one that already exists, so callers read the same Bean either way.
     */
    @Override
    public String getApi() {
        return "room/build_room";
    }
    /*
    房间第一次开播/已创建
message 	成功 	string
code 	状态码 	number
result 	返回参数 	object   id,user_id,room_unique_id,is_guild,guild_id,room_amount,room_name,room_notice,room_image,room_type_name,room_type_id,room_password,room_background_id,room_heart_rate,room_boss_wheat,room_screen_information,is_ban,is_recommend,state,createtime,open_time,last_open_time,is_live,room_hot,room_sort,recommend_image,roombackground(id,name,background_image,default_switch,state)
     */
    public final static class Bean{
        /**
         * id : 1
         * room_unique_id : 100307
         * is_guild : 0
         * guild_id : 0
         * room_amount : 0
         * room_notice : 这里是房间交流公共区域，文明聊天
         * room_image : http://baidu.com
         * room_type_name : 群聊
         * room_type_id : 1
         * room_password : 0
         * room_background_id : 1
         * room_heart_rate : 2
         * room_boss_wheat : 0
         * room_screen_information : 1
         * is_ban : 0
         * is_recommend : 1
         * state : 1
         * createtime : 1650764404
         * open_time : 627716
         * last_open_time : null
         * is_live : 1
         * room_hot : 22
         * room_sort : 0
         * recommend_image : null
         * roombackground : {"id":1,"name":"背景","background_image":"http://baidu.com","default_switch":1,"state":1}
         */

        private Integer id;
        /**
         * user_id is in the reply field list but not in the sample above. Like every Integer field
         * here, it stays null when the response leaves the key out, so unboxing it into an int
         * without a null check throws NullPointerException.
         */
        private Integer user_id;
        private Integer room_unique_id;
        private Integer is_guild;
        private Integer guild_id;
        /**
         * room_amount is a String although the sample sends a number. A JSON number is read into
         * it as its text, so sums over it need parsing first.
         */
        private String room_amount;
        private String room_name;
        /**
         * room_notice, last_open_time and recommend_image are declared Object, so they take a
         * string, a number, an object or null. The sample shows null for the last two. Callers
         * check the runtime type before casting.
         */
        private Object room_notice;
        private String room_image;
        private String room_type_name;
        /**
         * room_type_id comes back as an Integer while the request sends it as a String, so
         * matching a reply to its request needs a conversion, e.g. Integer.parseInt("1") equals 1.
         */
        private Integer room_type_id;
        private Integer room_password;
        private Integer room_background_id;
        private Integer room_heart_rate;
        private Integer room_boss_wheat;
        private Integer room_screen_information;
        private Integer is_ban;
        private Integer is_recommend;
        private Integer state;
        /**
         * createtime and open_time are Integer, so a value above 2147483647 cannot be read into
         * them, and parsing the reply would fail.
         */
        private Integer createtime;
        private Integer open_time;
        private Object last_open_time;
        private Integer is_live;
        private Integer room_hot;
        private Integer room_sort;
        private Object recommend_image;
        /**
         * roombackground is the only nested object. It is null when the key is missing, so check
         * it before reading its fields.
         */
        private RoombackgroundDTO roombackground;

        /**
         * Each accessor below reads or replaces one field with no checks. A setter changes only
         * this local copy and sends nothing to the server.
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
         * Returns the nested object itself, so changes made through its setters show up in this
         * Bean too.
         */
        public RoombackgroundDTO getRoombackground() {
            return roombackground;
        }

        public void setRoombackground(RoombackgroundDTO roombackground) {
            this.roombackground = roombackground;
        }

        /**
         * Filled from the nested roombackground object. Its keys match the sample above, and
         * default_switch and state are Integer, so they are null when the reply leaves them out.
         */
        public static class RoombackgroundDTO {
            /**
             * id : 1
             * name : 背景
             * background_image : http://baidu.com
             * default_switch : 1
             * state : 1
             */

            private Integer id;
            private String name;
            private String background_image;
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
