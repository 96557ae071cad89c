/*
 * Paged request to user/list_friends, narrowed by an event string.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 获取黑名单列表 参数
 */
public class BlackUserListApi implements IRequestApi {

    private String event;
    private  String list_rows;
    private  String page;

    @Override
    public String getApi() {
        return "user/list_friends";
    }

    public BlackUserListApi setEvent(String event) {
        this.event = event;
        return this;
    }

    /**
     * Takes no argument and fixes the page size at 20 rows; if it is never called, list_rows stays
     * null.
     */
    public BlackUserListApi setList_rows() {
        this.list_rows = "20";
        return this;
    }

    public BlackUserListApi setPage(String page) {
        this.page = page;
        return this;
    }

}
