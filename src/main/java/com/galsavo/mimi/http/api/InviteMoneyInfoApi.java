/*
 * Requests one invited member's income toward the current user: setType narrows the records by
 * kind, setUser_id names the member, and list_rows with page pick the slice. The reply Bean
 * carries today_amount as a string and a ListDTO page whose current_page and last_page tell a
 * caller whether more pages remain. All four setters return this so they can be chained before the
 * request is sent.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * What one invited member has earned me: today's total and a paged list of income records.
 */
public final class InviteMoneyInfoApi implements IRequestApi {

    /** all, box, voice or video. */
    private String type;
    private String user_id;
    private String list_rows;
    private String page;

    public InviteMoneyInfoApi setType(String type) {
        this.type = type;
        return this;
    }

    /**
     * user_id is sent as a string, so a numeric id must be converted before this is called.
     */
    public InviteMoneyInfoApi setUser_id(String user_id) {
        this.user_id = user_id;
        return this;
    }

    public InviteMoneyInfoApi setList_rows(String list_rows) {
        this.list_rows = list_rows;
        return this;
    }

    public InviteMoneyInfoApi setPage(String page) {
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "invite/invite_income";
    }

    public static final class Bean {
        private String today_amount;
        private ListDTO list;

        public String getToday_amount() {
            return today_amount;
        }

        public ListDTO getList() {
            return list;
        }

        /**
         * One page of records; when current_page equals last_page, for example 3 of 3, there is
         * nothing further to fetch.
         */
        public static final class ListDTO {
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
                /** Record kind of the "all" list (see InviteMoneyAdapter). */
                private int record_type;
                /**
                 * record_price and amount are kept as strings, so any arithmetic on them needs
                 * parsing first.
                 */
                private String record_price;
                /** Unix seconds. */
                private long createtime;
                /** Other party of a box / call record. */
                private String nickname;
                private String amount;

                public int getRecord_type() {
                    return record_type;
                }

                public String getRecord_price() {
                    return record_price;
                }

                public long getCreatetime() {
                    return createtime;
                }

                public String getNickname() {
                    return nickname;
                }

                public String getAmount() {
                    return amount;
                }
            }
        }
    }
}
