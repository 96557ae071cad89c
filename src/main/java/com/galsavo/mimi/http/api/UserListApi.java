/*
 * Fetches one page of members on "frontindex/member_list": the request carries page and list_rows
 * as text, and the nested Bean models the reply as page counters plus a list of DataDTO rows. Each
 * row holds a member's profile fields, a list of FilePathImageDTO image entries and a
 * RoomOnlineStatusDTO with presence flags and a room id. All nested types are static, so each can
 * be built alone, and boxed fields stay null when a key is missing.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

public class UserListApi implements IRequestApi {

    /**
     * 页码
     */
    private String page;
    /**
     * 每页条数
     */
    private String list_rows;

    /**
     * 页码
     */
    public UserListApi setPage(String page) {
        // No range check: "0", "-1" or an empty string are stored as given.
        this.page = page;
        return this;
    }

    /**
     * 条数
     */
    public UserListApi setList_rows(String list_rows) {
        // For example setPage("3").setList_rows("10") stores both values as text on the same
        // object.
        this.list_rows = list_rows;
        return this;
    }

    @Override
    public String getApi() {
        // The path is fixed and does not depend on the paging values.
        return "frontindex/member_list";
    }

    /**
     * per_page is a String while the other counters are Integer, so it must be parsed, e.g.
     * Integer.parseInt(getPer_page()), before it is compared with them.
     */
    public static class Bean {

        /**
         * Boxed counters stay null when missing; unboxing one into an int then throws
         * NullPointerException.
         */
        private Integer total;
        private String per_page;
        private Integer current_page;
        private Integer last_page;
        /**
         * May be null when the key is absent or an empty list on an empty page; check both before
         * iterating or calling get(0).
         */
        private List<DataDTO> data;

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

        public List<DataDTO> getData() {
            return data;
        }

        public void setData(List<DataDTO> data) {
            this.data = data;
        }

        /**
         * One member row; its fields are declared in two groups around the accessors, and that
         * placement has no effect on behavior.
         */
        public static class DataDTO {

            private Integer id;
            private String nickname;
            private String avatar;

            private String easemob_username;

            /**
             * Boxed Integer flags, so a missing value is null rather than 0 and must be checked
             * before unboxing.
             */
            private Integer is_accost;
            private Integer is_verify_video;
            private String notename;

            /**
             * Returns the stored text unchanged, or null if the reply had no such key.
             */
            public String getNotename() {
                return notename;
            }

            public void setNotename(String notename) {
                this.notename = notename;
            }

            public String getEasemob_username() {
                return easemob_username;
            }

            public void setEasemob_username(String easemob_username) {
                this.easemob_username = easemob_username;
            }

            /**
             * 房间在线状态
             */
            private RoomOnlineStatusDTO room_online_status;

            public Integer getIs_accost() {
                return is_accost;
            }

            public void setIs_accost(Integer is_accost) {
                this.is_accost = is_accost;
            }

            public Integer getIs_verify_video() {
                return is_verify_video;
            }

            public void setIs_verify_video(Integer is_verify_video) {
                this.is_verify_video = is_verify_video;
            }

            /**
             * Level and status values are Integers whose meaning is not decoded here; they are
             * returned exactly as received.
             */
            private Integer gender;
            private Integer age;
            private String bio;
            private Integer vip_level;
            private Integer verifystatus;
            private Integer is_hide;
            private String wealth_name;
            private String wealth_image;
            private String charm_name;
            private String charm_image;
            /**
             * Declared as Object, so no type is fixed here; a caller must test the runtime type
             * with instanceof before casting, and handle null when the key is absent.
             */
            private Object my_voice;
            private Object voice_second;
            private Object background_img;
            private Object like_nums;
            /**
             * Each entry wraps one string under the same key name, so the first image's path is
             * getFile_path_image().get(0).getFile_path_image(), after checking the list is
             * non-null and non-empty.
             */
            private List<FilePathImageDTO> file_path_image;

            public Integer getId() {
                return id;
            }

            public void setId(Integer id) {
                this.id = id;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public Integer getGender() {
                return gender;
            }

            public void setGender(Integer gender) {
                this.gender = gender;
            }

            public Integer getAge() {
                return age;
            }

            public void setAge(Integer age) {
                this.age = age;
            }

            public String getBio() {
                return bio;
            }

            public void setBio(String bio) {
                this.bio = bio;
            }

            public Integer getVip_level() {
                return vip_level;
            }

            public void setVip_level(Integer vip_level) {
                this.vip_level = vip_level;
            }

            public Integer getVerifystatus() {
                return verifystatus;
            }

            public void setVerifystatus(Integer verifystatus) {
                this.verifystatus = verifystatus;
            }

            public Integer getIs_hide() {
                return is_hide;
            }

            public void setIs_hide(Integer is_hide) {
                this.is_hide = is_hide;
            }

            public String getWealth_name() {
                return wealth_name;
            }

            public void setWealth_name(String wealth_name) {
                this.wealth_name = wealth_name;
            }

            public String getWealth_image() {
                return wealth_image;
            }

            public void setWealth_image(String wealth_image) {
                this.wealth_image = wealth_image;
            }

            public String getCharm_name() {
                return charm_name;
            }

            public void setCharm_name(String charm_name) {
                this.charm_name = charm_name;
            }

            public String getCharm_image() {
                return charm_image;
            }

            public void setCharm_image(String charm_image) {
                this.charm_image = charm_image;
            }

            /**
             * Returns the raw Object as stored; no conversion to text or number happens here.
             */
            public Object getMy_voice() {
                return my_voice;
            }

            public void setMy_voice(Object my_voice) {
                this.my_voice = my_voice;
            }

            public Object getVoice_second() {
                return voice_second;
            }

            public void setVoice_second(Object voice_second) {
                this.voice_second = voice_second;
            }

            public Object getBackground_img() {
                return background_img;
            }

            public void setBackground_img(Object background_img) {
                this.background_img = background_img;
            }

            public Object getLike_nums() {
                return like_nums;
            }

            public void setLike_nums(Object like_nums) {
                this.like_nums = like_nums;
            }

            public List<FilePathImageDTO> getFile_path_image() {
                return file_path_image;
            }

            public void setFile_path_image(List<FilePathImageDTO> file_path_image) {
                this.file_path_image = file_path_image;
            }

            /**
             * Returns null when the reply has no status object, so check it before reading
             * is_online or room_id.
             */
            public RoomOnlineStatusDTO getRoom_online_status() {
                return room_online_status;
            }

            public void setRoom_online_status(RoomOnlineStatusDTO room_online_status) {
                this.room_online_status = room_online_status;
            }

            /**
             * Wrapper holding a single image path string, used as the element type of the image
             * list.
             */
            public static class FilePathImageDTO {

                private String file_path_image;

                public String getFile_path_image() {
                    return file_path_image;
                }

                public void setFile_path_image(String file_path_image) {
                    this.file_path_image = file_path_image;
                }
            }

            /**
             * Presence data for one member: three Integer flags and a room id, all boxed and null
             * when missing; their values are returned as received.
             */
            public static class RoomOnlineStatusDTO {
                private Integer is_online;

                private Integer is_onroom;
                /**
                 * Boxed, so a member outside any room may come back as null; check before
                 * unboxing.
                 */
                private Integer room_id;

                private Integer is_onphone;

                public Integer getIs_online() {
                    return is_online;
                }

                public void setIs_online(Integer is_online) {
                    this.is_online = is_online;
                }

                public Integer getIs_onroom() {
                    return is_onroom;
                }

                public void setIs_onroom(Integer is_onroom) {
                    this.is_onroom = is_onroom;
                }

                public Integer getRoom_id() {
                    return room_id;
                }

                public void setRoom_id(Integer room_id) {
                    this.room_id = room_id;
                }

                public Integer getIs_onphone() {
                    return is_onphone;
                }

                public void setIs_onphone(Integer is_onphone) {
                    this.is_onphone = is_onphone;
                }
            }
        }
    }
}
