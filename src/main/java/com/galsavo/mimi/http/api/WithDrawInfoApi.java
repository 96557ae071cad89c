/*
 * Describes the paged withdrawal-history request. The caller sets page and page size through
 * chained setters. The answer's data is read into Bean: a page header plus a list of DataDTO
 * records, one per withdrawal.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * Paged history of my score withdrawals.
 */
public final class WithDrawInfoApi implements IRequestApi {

    /**
     * Both are held as text, so a caller passes numbers such as "1" and "20"; a value that is
     * never set stays null.
     */
    private String page;
    private String list_rows;

    public WithDrawInfoApi setPage(String page) {
        this.page = page;
        return this;
    }

    public WithDrawInfoApi setList_rows(String list_rows) {
        this.list_rows = list_rows;
        return this;
    }

    @Override
    public String getApi() {
        return "user/score_cash_list";
    }

    public static final class Bean {
        private int total;
        /**
         * Compare it with last_page to tell whether more pages exist: current_page 3 with
         * last_page 3 is the end of the history.
         */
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
            /** Account kind, e.g. "alipay". */
            private String out_type;
            /** Unix seconds. */
            private long createtime;
            private String out_score;
            /** 1 pending, 2 paid, otherwise refused. */
            private int status;
            private String refuse_reason;

            public String getOut_type() {
                return out_type;
            }

            /**
             * The value is in seconds, so multiply by 1000 for the milliseconds that
             * java.util.Date and System.currentTimeMillis use.
             */
            public long getCreatetime() {
                return createtime;
            }

            public String getOut_score() {
                return out_score;
            }

            public int getStatus() {
                return status;
            }

            public String getRefuse_reason() {
                return refuse_reason;
            }
        }
    }
}
