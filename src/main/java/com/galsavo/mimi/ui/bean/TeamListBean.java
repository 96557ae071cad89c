/*
 * Holds one page of guilds plus paging counters. Each guild has an id, a name, the leader's avatar
 * and nickname, and a member count.
 */
package com.galsavo.mimi.ui.bean;

import java.util.List;

/**
 * One page of guild/lists: guilds a user can join.
 */
public class TeamListBean {
    /**
     * total counts guilds across all pages; current_page and last_page bound the paging.
     */
    private int total;
    private int current_page;
    private int last_page;
    private List<DataBean> data;

    public int getTotal() {
        return total;
    }

    public int getCurrent_page() {
        return current_page;
    }

    public int getLast_page() {
        return last_page;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Ints such as id and member_num default to 0 when the key is missing.
         */
        private int id;
        private String guild_name;
        /** Leader's avatar and nickname. */
        private String avatar;
        private String nickname;
        private int member_num;

        public int getId() {
            return id;
        }

        public String getGuild_name() {
            return guild_name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public int getMember_num() {
            return member_num;
        }
    }
}
