package com.galsavo.mimi.ui.bean;

/**
 * Describes a user profile for matching: id, nickname, avatar, an integer level, two numeric
 * totals and a nested online-status object. Every value passes straight through its getter and
 * setter.
 */
public class MatchInfoBean {
    private int id;
    private String nickname;
    private String avatar;
    private int matchmaker_level;
    /**
     * This stays null until setRoom_online_status is called, so callers reading its flags must
     * handle a missing status.
     */
    private RoomOnlineStatusBean room_online_status;
    /**
     * Both totals are doubles, so a whole count such as 12 comes back as 12.0 and needs a cast
     * before it is used as an index or in display text.
     */
    private double invitation_income;
    private double team_people_num;

    public double getInvitation_income() {
        return invitation_income;
    }

    public void setInvitation_income(double invitation_income) {
        this.invitation_income = invitation_income;
    }

    public double getTeam_people_num() {
        return team_people_num;
    }

    public void setTeam_people_num(double team_people_num) {
        this.team_people_num = team_people_num;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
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

    public int getMatchmaker_level() {
        return matchmaker_level;
    }

    public void setMatchmaker_level(int matchmaker_level) {
        this.matchmaker_level = matchmaker_level;
    }

    public RoomOnlineStatusBean getRoom_online_status() {
        return room_online_status;
    }

    public void setRoom_online_status(RoomOnlineStatusBean room_online_status) {
        this.room_online_status = room_online_status;
    }

    /**
     * Groups the integer online, phone and room flags with a room id. Nothing here checks the flag
     * values, so callers decide which numbers mean true.
     */
    public static class RoomOnlineStatusBean {
        private int is_online;
        private int is_onphone;
        private int is_onroom;
        private int room_id;

        public int getIs_online() {
            return is_online;
        }

        public void setIs_online(int is_online) {
            this.is_online = is_online;
        }

        public int getIs_onroom() {
            return is_onroom;
        }

        public void setIs_onroom(int is_onroom) {
            this.is_onroom = is_onroom;
        }

        public int getRoom_id() {
            return room_id;
        }

        public void setRoom_id(int room_id) {
            this.room_id = room_id;
        }

        public int getIs_onphone() {
            return is_onphone;
        }

        public void setIs_onphone(int is_onphone) {
            this.is_onphone = is_onphone;
        }
    }
}
