/*
 * Holds one voice room member's profile as string fields and converts it to and from JSON with
 * Gson, so the field names are the serialized keys. A member's identity is its userId alone:
 * equals compares only userId, and update refreshes every other field from another bean while
 * keeping this one's id.
 */
package com.galsavo.mimi.ui.bean;

import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * 文件描述：语音房间的成员信息，用户ID, 昵称，头像，是否为女神，是否为真人认证
 * 需要序列化，字段不要做额外修改
 */
public class VoiceRoomMemberBean {

    private String userId;
    private String nickname;     //昵称
    private String avatar;       //头像
    private String goddess;      //女神 是否女神 0-非女神,1-女神
    private String realPerson;   //真人 是否为真人认证 0-未认证 1-已认证
    /**
     * The one-argument constructor leaves vip at "0"; the full constructor always overwrites it,
     * even with null.
     */
    private String vip = "0";          //vip 会员级别 0/1/2/3（普通/白银/黄金/钻石）
    private String wealth;       //财富
    private String charm;       //魅力
    /**
     * headerProp and propImage start as empty strings, but the full constructor and update copy
     * whatever they are given, null included.
     */
    private String headerProp= "";   //头像挂件
    private String propImage= "";   //头像挂件图片

    /**
     * Sets only the id. Every other field stays null except vip ("0"), headerProp and propImage
     * (""), so this form works as a lookup key for equals.
     */
    public VoiceRoomMemberBean(String userId) {
        this.userId = userId;
    }

    public VoiceRoomMemberBean(String userId, String nickname, String avatar, String goddess, String realPerson, String vip, String wealth, String charm,String headerProp,String propImage) {
        this.userId = userId;
        this.nickname = nickname;
        this.avatar = avatar;
        this.goddess = goddess;
        this.realPerson = realPerson;
        this.vip = vip;
        this.wealth = wealth;
        this.charm = charm;
        this.headerProp = headerProp;
        this.propImage = propImage;
    }

    public String getHeaderProp() {
        return headerProp;
    }

    public void setHeaderProp(String headerProp) {
        this.headerProp = headerProp;
    }

    public String getPropImage() {
        return propImage;
    }

    public void setPropImage(String propImage) {
        this.propImage = propImage;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public String getGoddess() {
        return goddess;
    }

    public void setGoddess(String goddess) {
        this.goddess = goddess;
    }

    public String getRealPerson() {
        return realPerson;
    }

    public void setRealPerson(String realPerson) {
        this.realPerson = realPerson;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getWealth() {
        return wealth;
    }

    public void setWealth(String wealth) {
        this.wealth = wealth;
    }

    public String getCharm() {
        return charm;
    }

    public void setCharm(String charm) {
        this.charm = charm;
    }

    /**
     * Copies every field but userId from bean, nulls included, so a partly filled bean clears the
     * fields it lacks; a null bean throws NullPointerException.
     */
    public void update(VoiceRoomMemberBean bean) {
        this.nickname = bean.nickname;
        this.avatar = bean.avatar;
        this.goddess = bean.goddess;
        this.realPerson = bean.realPerson;
        this.vip = bean.vip;
        this.wealth = bean.wealth;
        this.charm = bean.charm;
        this.headerProp = bean.headerProp;
        this.propImage = bean.propImage;
    }


    /**
     * Two members are equal when their userIds match: new VoiceRoomMemberBean("42") equals a fully
     * filled bean with id "42", so list lookups find a member by id. TextUtils.equals also treats
     * two null ids as equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof VoiceRoomMemberBean) {
            return TextUtils.equals(userId, ((VoiceRoomMemberBean) obj).userId);
        }
        // For objects that are not members this falls back to Object.equals, which is identity.
        return super.equals(obj);
    }

    /**
     * Gson leaves out null fields by default, so a bean from the one-argument constructor yields
     * userId, vip, headerProp and propImage only.
     */
    public String toJsonString() {
        return new Gson().toJson(this);
    }

    /**
     * Malformed JSON makes Gson throw JsonSyntaxException; keys missing from the JSON leave their
     * fields unset by the parser.
     */
    public static VoiceRoomMemberBean fromJsonString(String json) {
        return new Gson().fromJson(json, VoiceRoomMemberBean.class);
    }
}
