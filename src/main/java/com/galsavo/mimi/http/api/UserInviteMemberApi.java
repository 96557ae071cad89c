/*
 * Requests one page of the current user's invited members: setPage and setList_rows pick the slice
 * as strings and return this for chaining. The reply Bean holds paging counters beside the data
 * list, so a caller can stop once current_page reaches last_page. Each DataDTO mixes profile
 * fields with invite figures, and several of the numbers arrive as strings.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * Paged list of the users I invited (my matchmaker team), with what each brought in.
 */
public final class UserInviteMemberApi implements IRequestApi {

    /**
     * Both paging values are strings, and any that is not set stays null.
     */
    private String page;
    private String list_rows;

    public UserInviteMemberApi setPage(String page) {
        this.page = page;
        return this;
    }

    public UserInviteMemberApi setList_rows(String list_rows) {
        this.list_rows = list_rows;
        return this;
    }

    @Override
    public String getApi() {
        return "invite/invite_member";
    }

    public static final class Bean {
        /**
         * The paging counters are read as sent and never computed here.
         */
        private int total;
        private int current_page;
        private int last_page;
        private List<DataDTO> data;

        public int getTotal() {
            return total;
        }

        public int getCurrent_page() {
            return current_page;
        }

        public int getLast_page() {
            return last_page;
        }

        public List<DataDTO> getData() {
            return data;
        }

        public static final class DataDTO {
            private int id;
            private String unique_id;
            private String nickname;
            private String avatar;
            private int age;
            private int gender;
            /** When the member joined, unix seconds. */
            private Long createtime;
            /** How many users this member invited in turn. */
            private int invite_num;
            /**
             * recharge_amount and money stay strings, so sums or comparisons on them need parsing
             * first.
             */
            private String recharge_amount;
            /** My income from this member. */
            private String money;
            /**
             * is_verify_video is an int while is_online is a string, so each flag needs its own
             * kind of test.
             */
            private int is_verify_video;
            /** "1" when online. */
            private String is_online;

            public int getId() {
                return id;
            }

            public String getUnique_id() {
                return unique_id;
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

            /**
             * Returns the boxed value, which may be null unlike the int fields; check it before
             * unboxing to avoid a NullPointerException.
             */
            public Long getCreatetime() {
                return createtime;
            }

            public int getInvite_num() {
                return invite_num;
            }

            public String getRecharge_amount() {
                return recharge_amount;
            }

            public String getMoney() {
                return money;
            }

            public int getIs_verify_video() {
                return is_verify_video;
            }

            public String getIs_online() {
                return is_online;
            }
        }
    }
}
