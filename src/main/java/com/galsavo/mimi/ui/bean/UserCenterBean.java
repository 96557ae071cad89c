/*
 * Holds the fields for the user's own page header: the profile text, guild membership, a
 * verification flag and several counters. Getters only; parsing fills every field, and missing int
 * keys read as 0.
 */
package com.galsavo.mimi.ui.bean;

/**
 * Reply of user/usercenter: the header of the Me tab.
 */
public class UserCenterBean {
    /**
     * A string id, kept as text, separate from the numeric fields below.
     */
    private String unique_id;
    private String nickname;
    private String avatar;
    private String mobile;
    /**
     * 0 when the key is missing; is_guild_leader also defaults to 0.
     */
    private int guild_id;
    private int is_guild_leader;
    private int is_verify_video;
    /**
     * opened_my and my_opened are two separate counters, each 0 when absent.
     */
    private int opened_my;
    private int my_opened;
    /**
     * The remaining counters are ints shown as they are, with no formatting here.
     */
    private int fans_num;
    private int follow_num;
    private int visit_num;

    public String getUnique_id() {
        return unique_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public int getGuild_id() {
        return guild_id;
    }

    public int getIs_guild_leader() {
        return is_guild_leader;
    }

    public int getIs_verify_video() {
        return is_verify_video;
    }

    public int getOpened_my() {
        return opened_my;
    }

    public int getMy_opened() {
        return my_opened;
    }

    public int getFans_num() {
        return fans_num;
    }

    public int getFollow_num() {
        return follow_num;
    }

    public int getVisit_num() {
        return visit_num;
    }
}
