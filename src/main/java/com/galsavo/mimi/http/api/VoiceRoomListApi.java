/*
 * Requests one page of the room list at frontindex/room_list and reads the reply into Bean, a
 * paging envelope whose data list holds VoiceRoomData records. The three parameters are text and
 * are set through chained setters before the request is sent. VoiceRoomData declares nearly the
 * same room fields as VoiceRoomInfoApi.Bean but types several differently: room_notice and
 * last_open_time are Object, and recommend_image is String. It also lacks is_lianmai and adds
 * on_people_num and userlist, so objects of the two classes cannot be copied into each other field
 * for field.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 房间列表
 */
public class VoiceRoomListApi implements IRequestApi {
    /**
     * Both paging values are text: the second page of ten rows is setPage("2") with
     * setList_rows("10").
     */
    private String list_rows;//每页行数
    private String page;//当前页码
    private String type_nav;//1=热门 4=闲聊


    /**
     * Each setter returns this, so new
     * VoiceRoomListApi().setType_nav("1").setPage("1").setList_rows("10") builds a whole request
     * in one expression.
     */
    public VoiceRoomListApi setList_rows(String list_rows) {
        this.list_rows = list_rows;
        return this;
    }

    public VoiceRoomListApi setPage(String page) {
        this.page = page;
        return this;
    }

    public VoiceRoomListApi setType_nav(String type_nav) {
        this.type_nav = type_nav;
        return this;
    }


    @Override
    public String getApi() {
        return "frontindex/room_list";
    }


    /**
     * Bean holds one page. In the sample, total 3 fits within per_page 10, so current_page 1 is
     * also last_page 1 and all three rooms arrive on the first page.
     */
    public final static class Bean {


        /**
         * total : 3
         * per_page : 10
         * current_page : 1
         * last_page : 1
         */

        private Integer total;
        /**
         * per_page is text, as in UserPacksackApi.Bean, while the page counters beside it are
         * Integer.
         */
        private String per_page;
        /**
         * current_page and last_page are boxed, so compare them with equals or as int after a null
         * check; == on Integer objects compares references and can fail for values outside the
         * cached range of -128 to 127.
         */
        private Integer current_page;
        private Integer last_page;
        /**
         * data stays null, not empty, when the reply has no data key, so a loop over getData needs
         * a null check first.
         */
        private List<VoiceRoomData> data;

        public Integer getTotal() {
            return total;
        }

        public void setTotal(Integer total) {
            this.total = total;
        }

        public String getPer_page() {
            return per_page;
        }

        public void setPer_page(String per_page) {
            this.per_page = per_page;
        }

        public Integer getCurrent_page() {
            return current_page;
        }

        public void setCurrent_page(Integer current_page) {
            this.current_page = current_page;
        }

        public Integer getLast_page() {
            return last_page;
        }

        public void setLast_page(Integer last_page) {
            this.last_page = last_page;
        }

        public List<VoiceRoomData> getData() {
            return data;
        }

        public void setData(List<VoiceRoomData> data) {
            this.data = data;
        }

        /**
         * One room in the list. room_tag, room_image, background_image, type_ico,
         * room_background_url, on_people_num and userlist are declared but absent from the sample
         * below, so each reads null, or 0 for on_people_num, when the reply leaves it out.
         */
        public static class VoiceRoomData {
            /**
             * id : 1
             * user_id : 318
             * room_unique_id : 318
             * is_guild : 0
             * guild_id : 0
             * room_amount : 1
             * room_name : 111111111
             * room_notice : null
             * room_type_name : 闲聊
             * room_type_id : 1
             * room_password : 888811
             * room_background_id : 40
             * room_heart_rate : 17
             * room_boss_wheat : 1
             * room_screen_information : 0
             * is_ban : 0
             * is_recommend : 0
             * state : 1
             * createtime : 1692849925
             * open_time : 1693275733
             * last_open_time : 1693275733
             * is_live : 1
             * room_hot : 2171
             * room_sort : 2
             * recommend_image :
             * background_id : 40
             * background_name : 秀场豪气背景图
             */

            private Integer id;
            private Integer user_id;
            private Integer room_unique_id;
            private Integer is_guild;
            private Integer guild_id;
            /**
             * room_amount is text although the sample shows 1, so arithmetic needs parsing, which
             * fails on an empty string.
             */
            private String room_amount;
            private String room_name;
            private String room_tag;//房间标签
            /**
             * room_notice is typed Object and the sample value is null, so test it with instanceof
             * String before showing it as text.
             */
            private Object room_notice;
            private String room_image;
            private String room_type_name;
            private Integer room_type_id;
            /**
             * room_password is held as a number; convert it with String.valueOf after a null check
             * to show it.
             */
            private Integer room_password;
            private Integer room_background_id;
            private Integer room_heart_rate;
            private Integer room_boss_wheat;
            private Integer room_screen_information;
            private Integer is_ban;
            private Integer is_recommend;
            private Integer state;
            private Integer createtime;
            private Integer open_time;
            /**
             * last_open_time is Object while open_time beside it is Integer, so the two cannot be
             * compared until last_open_time is checked and converted to a number.
             */
            private Object last_open_time;
            private Integer is_live;
            /**
             * room_hot is Long, 2171 in the sample; order rooms by it with Long.compare on unboxed
             * values rather than ==, which compares boxed references.
             */
            private Long room_hot;
            private Integer room_sort;
            /**
             * recommend_image is String here but Object in VoiceRoomInfoApi.Bean, so a value read
             * from that class needs a type check before it is set here.
             */
            private String recommend_image;
            private Integer background_id;
            private String background_name;
            private String background_image;
            private String type_ico;
            private String room_background_url;//房间背景图
            /**
             * on_people_num is a primitive int, so it reads 0 both when the reply says 0 and when
             * the key is absent.
             */
            private int on_people_num;
            /**
             * userlist is a list of plain strings and stays null when the reply omits it; check it
             * before calling size().
             */
            private List<String> userlist;

            public String getRoom_background_url() {
                return room_background_url;
            }

            public void setRoom_background_url(String room_background_url) {
                this.room_background_url = room_background_url;
            }

            /**
             * Getters here return the stored boxed value; unboxing a null one throws
             * NullPointerException.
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

            public String getRoom_tag() {
                return room_tag;
            }

            public void setRoom_tag(String room_tag) {
                this.room_tag = room_tag;
            }

            /**
             * Returns the raw Object, which is null in the sample case.
             */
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

            /**
             * Returns an Object, so numeric use needs a type check and then a cast or parse.
             */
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

            /**
             * May return null; unbox it only after checking.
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

            public String getRecommend_image() {
                return recommend_image;
            }

            public void setRecommend_image(String recommend_image) {
                this.recommend_image = recommend_image;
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

            /**
             * Returns 0, never null, when no count was set.
             */
            public int getOn_people_num() {
                return on_people_num;
            }

            public void setOn_people_num(int on_people_num) {
                this.on_people_num = on_people_num;
            }

            /**
             * Returns the stored list itself, not a copy, so changes made through it show in this
             * object.
             */
            public List<String> getUserlist() {
                return userlist;
            }

            /**
             * Stores the given reference as is; a null list is accepted and later returned by
             * getUserlist.
             */
            public void setUserlist(List<String> userlist) {
                this.userlist = userlist;
            }
        }
    }
}
