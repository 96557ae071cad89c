/*
 * Names the report reason request. Bean is not filled by parsing: it is built by hand from one
 * reason text, with select marking the chosen reason.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 举报 / 反馈原因列表；回复为原因文字的列表
 */
public final class ReportReasonApi implements IRequestApi {

    @Override
    public String getApi() {
        return "common/report_reason";
    }

    /**
     * One reason in the list with whether it is the chosen one.
     */
    public static final class Bean {

        /**
         * name is final and set only in the constructor, while select can change through
         * setSelect.
         */
        private final String name;
        private boolean select;

        public Bean(String name, boolean select) {
            this.name = name;
            this.select = select;
        }

        public String getName() {
            return name;
        }

        public boolean getSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
