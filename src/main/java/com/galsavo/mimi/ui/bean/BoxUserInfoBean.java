/*
 * Holds one box and its owner's profile, read after parsing through getters. Only the chat name
 * and the local open flag can be changed afterwards. The tag getters never return null, so callers
 * can split them directly.
 */
package com.galsavo.mimi.ui.bean;

/**
 * 一个良缘（盲盒）及其主人的资料：开盒结果、广场的盲盒列表。
 */
public class BoxUserInfoBean {

    /** 盲盒 id */
    private int id;
    /**
     * The owner's user id, which is distinct from the box id above.
     */
    private int user_id;
    /**
     * The only server field with a setter, so code can fill in or replace the chat account name
     * after parsing.
     */
    private String easemob_username;
    private String nickname;
    private String avatar;
    private int age;
    private int gender;
    private int is_verify_video;
    private String resident_city;
    private String position_city;
    private String work;
    /** 逗号分隔 */
    private String my_tag;
    private String dream_tag;
    /** 本地状态：本次已开启 */
    private transient boolean open;

    public int getId() {
        return id;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getEasemob_username() {
        return easemob_username;
    }

    public void setEasemob_username(String easemob_username) {
        this.easemob_username = easemob_username;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getAge() {
        return age;
    }

    public int getGender() {
        return gender;
    }

    public int getIs_verify_video() {
        return is_verify_video;
    }

    public String getResident_city() {
        return resident_city;
    }

    public String getPosition_city() {
        return position_city;
    }

    public String getWork() {
        return work;
    }

    /**
     * Returns an empty string for a missing value, so callers can split on commas without a null
     * check. Note that "".split(",") gives one empty element, not zero elements.
     */
    public String getMy_tag() {
        return my_tag == null ? "" : my_tag;
    }

    /**
     * Same null-to-empty rule as getMy_tag.
     */
    public String getDream_tag() {
        return dream_tag == null ? "" : dream_tag;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
