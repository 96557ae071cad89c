/*
 * Describes the paged request for my text messages and their approval state. Chained setters fill
 * the page size and page number. The answer's data is read into Bean, a bare list of DataBean
 * records with no page totals.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 我的文字传情列表（分页）
 */
public final class WordSayApi implements IRequestApi {

    /**
     * Held as text, e.g. "10" rows and page "1"; a value that is never set stays null.
     */
    private String list_rows;
    private String page;

    public WordSayApi setList_rows(String list_rows) {
        this.list_rows = list_rows;
        return this;
    }

    public WordSayApi setPage(String page) {
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "message/user_statement_list";
    }

    /**
     * Unlike the withdrawal list, this answer has no total or last page. Only the length of data
     * shows how full a returned page is.
     */
    public static class Bean {

        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public static class DataBean {

            private int id;
            private String cont;
            /** 秒 */
            private long createtime;
            /** "0" 审核中, "1" 审核通过, 其他 审核驳回 */
            private String status;
            /** 驳回原因 */
            private String msg;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getCont() {
                return cont;
            }

            public void setCont(String cont) {
                this.cont = cont;
            }

            public long getCreatetime() {
                return createtime;
            }

            public void setCreatetime(long createtime) {
                this.createtime = createtime;
            }

            /**
             * A missing status reads as "0", so a record the server sent without one shows as
             * still pending rather than as null.
             */
            public String getStatus() {
                return status == null ? "0" : status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getMsg() {
                return msg;
            }

            public void setMsg(String msg) {
                this.msg = msg;
            }
        }
    }
}
