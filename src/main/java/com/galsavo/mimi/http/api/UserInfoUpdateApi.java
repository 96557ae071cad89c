/*
 * Sends profile changes on "user/improve_information": each chained setter stores one text field,
 * covering profile details, contact details, the inviter, device identifiers and the build
 * channel, and fields never set stay null. The nested Bean models the reply, whose single userinfo
 * object carries account, balance, session and connection details. Every request field is a
 * String, so numbers such as age, height, weight or coordinates must be turned into text by the
 * caller, while the reply returns several of the same values as Integer.
 */
package com.galsavo.mimi.http.api;

import com.google.gson.annotations.SerializedName;
import com.hjq.http.config.IRequestApi;

/**
 * Each of the 22 request fields has exactly one setter, and no setter touches any other field, so
 * one object can carry any subset of changes.
 */
public class UserInfoUpdateApi implements IRequestApi {

    /**
     * 昵称
     */
    private String nickname;
    /**
     * 头像
     */
    private String avatar;
    /**
     * 性别
     */
    private String gender;
    /**
     * 生日
     */
    private String birthday;
    /**
     * 所在城市
     */
    private String city;
    /**
     * 经度
     */
    private String lng;
    /**
     * 纬度
     */
    private String lat;
    /**
     * 年龄
     */
    private String age;
    /**
     * 现居城市
     */
    private String resident_city;
    /**
     * 真实姓名
     */
    private String truename;
    /**
     * 职业
     */
    private String work;
    /**
     * 个人简介
     */
    private String bio;
    /**
     * 身高
     */
    private String height;
    /**
     * 体重
     */
    private String weight;
    /**
     * 我的个性或标签
     */
    private String my_tag;

    /**
     * 我的梦想
     */
    private String dream_tag;

    /**
     * 微信号
     */
    private String wechat;

    /**
     * 微信二维码
     */
    private String wechat_code;

    /**
     * 邀请人unid
     */
    private String invite_unid;

    /**
     * 设备的IMEI
     */
    private String imei;

    /**
     * Android中的广告标识符（OAID）
     */
    private String oaid;

    /**
     * 打包渠道
     */
    private String channel;


    /**
     * 设置邀请人unid
     */
    public UserInfoUpdateApi setInvite_unid(String invite_unid) {
        // Setters are not in field order; each writes only its own field and returns this, e.g.
        // setNickname(n).setCity(c) leaves the other 20 fields null.
        this.invite_unid = invite_unid;
        return this;
    }

    /**
     * These three values are stored as given, with no format or length check; an empty string is
     * kept as an empty string, not turned into null.
     */
    public UserInfoUpdateApi setImei(String imei) {
        this.imei = imei;
        return this;
    }

    public UserInfoUpdateApi setOaid(String oaid) {
        this.oaid = oaid;
        return this;
    }

    public UserInfoUpdateApi setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    /**
     * Free text is stored unchanged; nothing here trims it or limits its length.
     */
    public UserInfoUpdateApi setBio(String bio) {
        this.bio = bio;
        return this;
    }

    public UserInfoUpdateApi setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    /**
     * Gender goes out as text here but comes back as an Integer in Userinfo, so convert it, e.g.
     * String.valueOf(1) gives "1".
     */
    public UserInfoUpdateApi setGender(String gender) {
        this.gender = gender;
        return this;
    }

    public UserInfoUpdateApi setBirthday(String birthday) {
        this.birthday = birthday;
        return this;
    }

    public UserInfoUpdateApi setAvatar(String avatar) {
        this.avatar = avatar;
        return this;
    }

    /**
     * City and resident_city are two separate fields; setting one does not fill the other.
     */
    public UserInfoUpdateApi setCity(String city) {
        this.city = city;
        return this;
    }

    /**
     * Longitude and latitude are strings, so the caller picks format and precision, e.g.
     * String.valueOf(lng); nothing here checks the range.
     */
    public UserInfoUpdateApi setLng(String lng) {
        this.lng = lng;
        return this;
    }

    public UserInfoUpdateApi setLat(String lat) {
        this.lat = lat;
        return this;
    }

    /**
     * Age is text in the request and an Integer in the reply, e.g. String.valueOf(25) stores "25".
     */
    public UserInfoUpdateApi setAge(String age) {
        this.age = age;
        return this;
    }

    public UserInfoUpdateApi setResident_city(String resident_city) {
        this.resident_city = resident_city;
        return this;
    }

    public UserInfoUpdateApi setTruename(String truename) {
        this.truename = truename;
        return this;
    }

    public UserInfoUpdateApi setWork(String work) {
        this.work = work;
        return this;
    }

    /**
     * Height and weight are free text; no unit is added or checked here.
     */
    public UserInfoUpdateApi setHeight(String height) {
        this.height = height;
        return this;
    }

    public UserInfoUpdateApi setWeight(String weight) {
        this.weight = weight;
        return this;
    }

    /**
     * Tags are one string each; joining several tags into that string is the caller's task.
     */
    public UserInfoUpdateApi setMy_tag(String my_tag) {
        this.my_tag = my_tag;
        return this;
    }

    public UserInfoUpdateApi setDream_tag(String dream_tag) {
        this.dream_tag = dream_tag;
        return this;
    }

    public UserInfoUpdateApi setWechat(String wechat) {
        this.wechat = wechat;
        return this;
    }

    public UserInfoUpdateApi setWechat_code(String wechat_code) {
        this.wechat_code = wechat_code;
        return this;
    }

    /**
     * The path is a fixed constant, independent of which fields are set.
     */
    @Override
    public String getApi() {
        return "user/improve_information";
    }

    /**
     * Reply wrapper with a single userinfo object, which stays null when the reply lacks that key.
     */
    public static final class Bean {

        private Userinfo userinfo;

        public Userinfo getUserinfo() {
            return userinfo;
        }

        public void setUserinfo(Userinfo userinfo) {
            this.userinfo = userinfo;
        }

        /**
         * Boxed Integer fields stay null when a key is missing, so unbox only after a null check;
         * score and money are Strings and must be parsed before any arithmetic.
         */
        public static class Userinfo {

            /**
             * id, unique_id and user_id are three separate keys; nothing here ties them together
             * or keeps them equal.
             */
            private Integer id;
            private Integer unique_id;
            private Integer gender;

            /**
             * Held as text, so its exact form is kept as received.
             */
            private String score;

            private Integer guild_id;
            private String nickname;
            private Integer is_anchor;
            private String avatar;
            private String money;
            private Integer visit_num;
            private String token;
            private Integer user_id;
            private Integer token_creatime;
            private Integer expiretime;
            private Integer expires_in;
            /**
             * The Gson SerializedName annotations map the reply keys SDKAppID and UserSig onto
             * fields whose Java names differ in case; the Java names can change, but the
             * annotation values must keep matching the reply keys.
             */
            @SerializedName("SDKAppID")
            private String sDKAppID;
            @SerializedName("UserSig")
            private String userSig;
            private String mobile;
            private Integer is_verify_video;

            private Integer fans_num;
            private Integer follow_num;
            private Integer age;
            /**
             * Both connection values are Strings; a caller needing a port number must parse it,
             * e.g. Integer.parseInt("9501") gives 9501, and an empty or null value throws.
             */
            private String socket_url;
            private String socket_port;
            private Integer matchmaker_level;
            private Integer is_makeblind;

            /**
             * The accessors below do no conversion, so each getter returns exactly what the reply
             * held or what its setter last stored.
             */
            public Integer getId() {
                return id;
            }

            public void setId(Integer id) {
                this.id = id;
            }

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

            /**
             * Kept as a String, so the number's text stays exactly as received, including any
             * leading zeros or plus sign.
             */
            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            /**
             * Returns Integer here, while the request's setGender takes a String.
             */
            public Integer getGender() {
                return gender;
            }

            public void setGender(Integer gender) {
                this.gender = gender;
            }

            public Integer getGuild_id() {
                return guild_id;
            }

            public void setGuild_id(Integer guild_id) {
                this.guild_id = guild_id;
            }

            public Integer getIs_anchor() {
                return is_anchor;
            }

            public void setIs_anchor(Integer is_anchor) {
                this.is_anchor = is_anchor;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            /**
             * Parse before comparing amounts, e.g. new java.math.BigDecimal(getMoney()); a null
             * value throws NullPointerException and an empty one NumberFormatException.
             */
            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public String getScore() {
                return score;
            }

            public void setScore(String score) {
                this.score = score;
            }

            public Integer getFans_num() {
                return fans_num;
            }

            public void setFans_num(Integer fans_num) {
                this.fans_num = fans_num;
            }

            public Integer getFollow_num() {
                return follow_num;
            }

            public void setFollow_num(Integer follow_num) {
                this.follow_num = follow_num;
            }

            public Integer getVisit_num() {
                return visit_num;
            }

            public void setVisit_num(Integer visit_num) {
                this.visit_num = visit_num;
            }

            public Integer getAge() {
                return age;
            }

            public void setAge(Integer age) {
                this.age = age;
            }

            public Integer getIs_verify_video() {
                return is_verify_video;
            }

            public void setIs_verify_video(Integer is_verify_video) {
                this.is_verify_video = is_verify_video;
            }

            public Integer getMatchmaker_level() {
                return matchmaker_level;
            }

            public void setMatchmaker_level(Integer matchmaker_level) {
                this.matchmaker_level = matchmaker_level;
            }

            public Integer getIs_makeblind() {
                return is_makeblind;
            }

            public void setIs_makeblind(Integer is_makeblind) {
                this.is_makeblind = is_makeblind;
            }

            /**
             * The token and the user signature are returned as stored; nothing here copies, hides
             * or clears them.
             */
            public String getToken() {
                return token;
            }

            public void setToken(String token) {
                this.token = token;
            }

            public Integer getUser_id() {
                return user_id;
            }

            public void setUser_id(Integer user_id) {
                this.user_id = user_id;
            }

            /**
             * The three expiry values are boxed Integer; reading one into an int when the key was
             * missing throws NullPointerException.
             */
            public Integer getToken_creatime() {
                return token_creatime;
            }

            public void setToken_creatime(Integer token_creatime) {
                this.token_creatime = token_creatime;
            }

            public Integer getExpiretime() {
                return expiretime;
            }

            public void setExpiretime(Integer expiretime) {
                this.expiretime = expiretime;
            }

            public Integer getExpires_in() {
                return expires_in;
            }

            public void setExpires_in(Integer expires_in) {
                this.expires_in = expires_in;
            }

            /**
             * Returns the value that came from the reply key SDKAppID, through the field's
             * annotation.
             */
            public String getSDKAppID() {
                return sDKAppID;
            }

            public void setSDKAppID(String sDKAppID) {
                this.sDKAppID = sDKAppID;
            }

            /**
             * Returns the value that came from the reply key UserSig.
             */
            public String getUserSig() {
                return userSig;
            }

            public void setUserSig(String userSig) {
                this.userSig = userSig;
            }

            /**
             * Host and port come as two strings that the caller must combine itself.
             */
            public String getSocket_url() {
                return socket_url;
            }

            public void setSocket_url(String socket_url) {
                this.socket_url = socket_url;
            }

            public String getSocket_port() {
                return socket_port;
            }

            public void setSocket_port(String socket_port) {
                this.socket_port = socket_port;
            }
        }
    }
}
