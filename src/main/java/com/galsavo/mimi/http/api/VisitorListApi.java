/*
 * Lists who viewed the current user, page by page: setPage picks the page, while list_rows is
 * already 20 when the request is built and has no setter to change it. Each DataBean describes one
 * visitor and when they came.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 谁看过我（访客列表，分页）
 */
public final class VisitorListApi implements IRequestApi {

    private String page;
    /**
     * Set here rather than through a setter, so every request asks for 20 rows; the page size can
     * be changed only on this line.
     */
    private String list_rows = "20";

    public VisitorListApi setPage(String page) {
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "user/guests";
    }

    public static class Bean {

        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {

            /** 访客用户 id */
            private int guest_id;
            /**
             * notename and nickname are separate fields; which one is shown is left to the caller.
             */
            private String notename;
            private String nickname;
            private int age;
            private String city;
            /** 来访时间（秒） */
            private long createtime;
            /**
             * vip_level and gender are integer codes whose values are not defined here.
             */
            private int vip_level;
            private int gender;
            private String avatar;

            public int getGuest_id() {
                return guest_id;
            }

            public String getNotename() {
                return notename;
            }

            public String getNickname() {
                return nickname;
            }

            public int getAge() {
                return age;
            }

            public String getCity() {
                return city;
            }

            public long getCreatetime() {
                return createtime;
            }

            public int getVip_level() {
                return vip_level;
            }

            public int getGender() {
                return gender;
            }

            public String getAvatar() {
                return avatar;
            }
        }
    }
}
