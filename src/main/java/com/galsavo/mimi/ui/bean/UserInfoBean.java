/*
 * Holds one user's profile as a plain data object with one field per response key, read through
 * getters. Only the editable profile fields have setters, so code can change those in place and
 * leave the rest as received. These are nickname, avatar, age, birthday, resident city,
 * coordinates, name, work, height, weight, bio, tags and the two wechat fields. Flags are ints
 * where 1 means yes, so callers compare with 1 rather than treating them as booleans. Two nested
 * types carry the worn props and the room presence, and either may be absent.
 */
package com.galsavo.mimi.ui.bean;

/**
 * A user's profile (user/get_user_info). The app's own record and other users' profiles have the
 * same shape; the relation fields (notename, is_follow, is_unlock_photo) are as seen by the asker.
 */
public class UserInfoBean {

    /** 用户 id */
    private int id;
    /** 对外显示的 ID */
    private int unique_id;
    private String nickname;
    /** 我给对方的备注名 */
    private String notename;
    private String avatar;
    /** 0 男 1 女 */
    private int gender;
    /** 年龄 */
    private Integer age;
    /** yyyy-MM-dd */
    private String birthday;
    /** 定位城市 */
    private String city;
    /**
     * A separate key from city and resident_city, with no setter; nothing here keeps the three
     * values in agreement.
     */
    private String position_city;
    /** 现居城市 */
    private String resident_city;
    /**
     * Coordinates are kept as text exactly as received, so they must be parsed, for example with
     * Double.parseDouble, before any distance maths; until a response or setter fills them they
     * are null.
     */
    private String lat;
    private String lng;
    private String truename;
    private String work;
    /** cm */
    private String height;
    /** kg */
    private String weight;
    /** 个性签名 */
    private String bio;
    /** comma-separated */
    private String my_tag;
    /** comma-separated */
    private String dream_tag;
    /**
     * A contact handle kept as text; like wechat_code below, it has a setter so it can be changed
     * locally before being sent back.
     */
    private String wechat;
    private String wechat_code;
    /** chat account */
    private String easemob_username;
    /** 1 = video verified */
    private int is_verify_video;
    /** 1 = goddess */
    private int is_beauty;
    /**
     * Levels are plain ints, so a field the response leaves unset reads 0 rather than null.
     */
    private int vip_level;
    private int wealth_level;
    private int charm_level;
    private String wealth_image;
    /** 1 = has made a blind box */
    private int is_makeblind;
    /**
     * The blind box id is text, unlike the int user ids; it is read together with is_makeblind.
     */
    private String blindbox_id;
    /** how many opened my box */
    private int open_my;
    /**
     * A 0/1 flag like the others; an unset field reads 0.
     */
    private int is_open_box;
    /** 1 = I follow this user */
    private int is_follow;
    /** 1 = photos locked */
    private int photo_lock;
    /**
     * The price stays as text, so it is shown without rounding and must be parsed before any
     * arithmetic.
     */
    private String photo_price;
    /** 1 = I unlocked the photos */
    private int is_unlock_photo;
    /** 1 = hides online status */
    private int is_invisible;
    /**
     * Boxed, unlike is_invisible, so null can tell an absent key from 0; comparing
     * getIs_set_invisible() == 1 unboxes it and throws NullPointerException when it is null.
     */
    private Integer is_set_invisible;
    /**
     * Follower count as an int; an unset field reads 0.
     */
    private int fans_num;
    /** headwear, or null */
    private PropBean header_prop;
    /** car, or null */
    private PropBean car_prop;
    /**
     * Null when the key is absent, so check it before calling getIs_online.
     */
    private OnlineStatus room_online_status;

    public int getId() {
        return id;
    }

    public int getUnique_id() {
        return unique_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNotename() {
        return notename;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getGender() {
        return gender;
    }

    /**
     * May return null because age is boxed; assigning the result to an int without a check throws
     * NullPointerException.
     */
    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getCity() {
        return city;
    }

    public String getPosition_city() {
        return position_city;
    }

    public String getResident_city() {
        return resident_city;
    }

    public void setResident_city(String resident_city) {
        this.resident_city = resident_city;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getTruename() {
        return truename;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public String getWork() {
        return work;
    }

    public void setWork(String work) {
        this.work = work;
    }

    /**
     * Height and weight come back as text in cm and kg, so they are converted before any numeric
     * comparison.
     */
    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    /**
     * Returns the raw comma-separated text; splitting on "," gives the single tags, and splitting
     * an empty string gives one empty element, not zero.
     */
    public String getMy_tag() {
        return my_tag;
    }

    public void setMy_tag(String my_tag) {
        this.my_tag = my_tag;
    }

    public String getDream_tag() {
        return dream_tag;
    }

    public void setDream_tag(String dream_tag) {
        this.dream_tag = dream_tag;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public String getWechat_code() {
        return wechat_code;
    }

    public void setWechat_code(String wechat_code) {
        this.wechat_code = wechat_code;
    }

    public String getEasemob_username() {
        return easemob_username;
    }

    public int getIs_verify_video() {
        return is_verify_video;
    }

    public int getIs_beauty() {
        return is_beauty;
    }

    public int getVip_level() {
        return vip_level;
    }

    public int getWealth_level() {
        return wealth_level;
    }

    public int getCharm_level() {
        return charm_level;
    }

    public String getWealth_image() {
        return wealth_image;
    }

    public int getIs_makeblind() {
        return is_makeblind;
    }

    public String getBlindbox_id() {
        return blindbox_id;
    }

    public int getOpen_my() {
        return open_my;
    }

    public int getIs_open_box() {
        return is_open_box;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public int getPhoto_lock() {
        return photo_lock;
    }

    public String getPhoto_price() {
        return photo_price;
    }

    public int getIs_unlock_photo() {
        return is_unlock_photo;
    }

    public int getIs_invisible() {
        return is_invisible;
    }

    public Integer getIs_set_invisible() {
        return is_set_invisible;
    }

    public int getFans_num() {
        return fans_num;
    }

    public PropBean getHeader_prop() {
        return header_prop;
    }

    public PropBean getCar_prop() {
        return car_prop;
    }

    public OnlineStatus getRoom_online_status() {
        return room_online_status;
    }

    /** A worn prop; prop_image is its picture or SVGA file. */
    public static class PropBean {

        private String prop_image;

        public String getProp_image() {
            return prop_image;
        }
    }

    /**
     * Wraps a single presence flag; compare getIs_online with 1, and an unset flag reads 0.
     */
    public static class OnlineStatus {

        /** 1 = online */
        private int is_online;

        public int getIs_online() {
            return is_online;
        }
    }
}
