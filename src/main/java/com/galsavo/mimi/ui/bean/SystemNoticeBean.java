/*
 * Wraps one page of notices. Each notice has a title, a body and a time in seconds.
 */
package com.galsavo.mimi.ui.bean;

import java.util.List;

/**
 * 系统通知 / 提醒列表（message/system_message，分页）
 */
public class SystemNoticeBean {

    /**
     * Null when the reply has no data key.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String title;
        private String content;
        /** 秒 */
        private long createtime;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        /**
         * Seconds, so multiply by 1000 for millisecond APIs: 1,600,000,000 becomes
         * 1,600,000,000,000.
         */
        public long getCreatetime() {
            return createtime;
        }
    }
}
