/*
 * Holds a team summary: an optional guild-leader profile, a room-built flag, member flow counts
 * for day, week and month, and a total flow. The nested GuildLeaderBean holds the leader's name,
 * guild name, avatar, numeric id, gender code and city. Every accessor is a plain getter or setter
 * with no derived values.
 */
package com.galsavo.mimi.ui.bean;

public class MyTeamBean {
    /**
     * This is null until setGuild_leader is called, so code reading the leader's fields must check
     * for null first.
     */
    private GuildLeaderBean guild_leader;
    /**
     * This is an integer flag with no range check, and its name is kept exactly as the accessors
     * spell it.
     */
    private int is_build_roonm;
    /**
     * The day, week and month counts are ints that default to 0, while the total below is a
     * string. Comparing or adding them together therefore needs the total parsed first.
     */
    private int room_today_member_flow;
    private int room_week_member_flow;
    private int room_month_member_flow;

    private String room_total_flow;

    public String getRoom_total_flow() {
        return room_total_flow;
    }

    public void setRoom_total_flow(String room_total_flow) {
        this.room_total_flow = room_total_flow;
    }

    public int getIs_build_roonm() {
        return is_build_roonm;
    }

    public void setIs_build_roonm(int is_build_roonm) {
        this.is_build_roonm = is_build_roonm;
    }

    public int getRoom_today_member_flow() {
        return room_today_member_flow;
    }

    public void setRoom_today_member_flow(int room_today_member_flow) {
        this.room_today_member_flow = room_today_member_flow;
    }

    public int getRoom_week_member_flow() {
        return room_week_member_flow;
    }

    public void setRoom_week_member_flow(int room_week_member_flow) {
        this.room_week_member_flow = room_week_member_flow;
    }

    public int getRoom_month_member_flow() {
        return room_month_member_flow;
    }

    public void setRoom_month_member_flow(int room_month_member_flow) {
        this.room_month_member_flow = room_month_member_flow;
    }

    public GuildLeaderBean getGuild_leader() {
        return guild_leader;
    }

    public void setGuild_leader(GuildLeaderBean guild_leader) {
        this.guild_leader = guild_leader;
    }

    public static class GuildLeaderBean {
        private String guild_name;
        private String nickname;
        private String avatar;
        /**
         * The leader's numeric id and gender are raw ints, and nothing here maps gender codes to
         * labels.
         */
        private int unique_id;
        private int gender;
        private String city;

        public String getGuild_name() {
            return guild_name;
        }

        public void setGuild_name(String guild_name) {
            this.guild_name = guild_name;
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

        public int getUnique_id() {
            return unique_id;
        }

        public void setUnique_id(int unique_id) {
            this.unique_id = unique_id;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }
    }
}
