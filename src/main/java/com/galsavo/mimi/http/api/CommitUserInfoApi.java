/*
 * Collects profile data for user/improve_information. It has eighteen String fields, each with a
 * setter that returns this, so a caller can chain only the values it has. The HTTP library sends
 * the fields as parameters under their own names, and any field that is never set stays null.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

public final class CommitUserInfoApi implements IRequestApi {
    private  String nickname;
    private  String gender;
    /**
     * birthday and the separate age field are both plain strings; nothing in this class derives
     * one from the other or checks that they agree.
     */
    private  String birthday;
    private  String avatar;
    private  String city;
    /**
     * lng and lat are strings, so the caller must format the coordinates before setting them.
     */
    private String lng;
    private  String lat;

    private  String  age;
    private  String resident_city;
    private String truename;

    private String work;

    /**
     * height and weight have no unit or numeric check in this class; each string is sent as given.
     */
    private String height;
    private String weight;

    /**
     * my_tag and dream_tag are single strings, so several tags must be joined into one string by
     * the caller.
     */
    private String my_tag;
    private String dream_tag;

    private String wechat;
    private String wechat_code;

    private String bio;

    @Override
    public String getApi() {
        return "user/improve_information";
    }

    public CommitUserInfoApi setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public CommitUserInfoApi setGender(String gender) {
        this.gender = gender;
        return this;
    }

    public CommitUserInfoApi setBirthday(String birthday) {
        this.birthday = birthday;
        return this;
    }

    public CommitUserInfoApi setAvatar(String avatar) {
        this.avatar = avatar;
        return this;
    }

    public CommitUserInfoApi setCity(String city) {
        this.city = city;
        return this;
    }

    public CommitUserInfoApi setLng(String lng) {
        this.lng = lng;
        return this;
    }

    public CommitUserInfoApi setLat(String lat) {
        this.lat = lat;
        return this;
    }

    public CommitUserInfoApi setAge(String age) {
        this.age = age;
        return this;
    }

    public CommitUserInfoApi setResident_city(String resident_city) {
        this.resident_city = resident_city;
        return this;
    }

    public CommitUserInfoApi setTruename(String truename) {
        this.truename = truename;
        return this;
    }

    public CommitUserInfoApi setWork(String work) {
        this.work = work;
        return this;
    }

    public CommitUserInfoApi setHeight(String height) {
        this.height = height;
        return this;
    }

    public CommitUserInfoApi setWeight(String weight) {
        this.weight = weight;
        return this;
    }

    public CommitUserInfoApi setMy_tag(String my_tag) {
        this.my_tag = my_tag;
        return this;
    }

    public CommitUserInfoApi setDream_tag(String dream_tag) {
        this.dream_tag = dream_tag;
        return this;
    }

    public CommitUserInfoApi setWechat(String wechat) {
        this.wechat = wechat;
        return this;
    }

    public CommitUserInfoApi setWechat_code(String wechat_code) {
        this.wechat_code = wechat_code;
        return this;
    }

    public CommitUserInfoApi setBio(String bio) {
        this.bio = bio;
        return this;
    }
}
