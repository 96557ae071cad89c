/*
 * Paged request for "activity/posts" for one user: list_rows is the page size, page the page
 * number and user_id the owner, all Strings set through setters that return this.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

public final class MineActivesApi implements IRequestApi {
    private String list_rows;
    private String page;
    private String user_id;

    public MineActivesApi setList_rows(String list_rows) {
        this.list_rows = list_rows;
        return this;
    }

    public MineActivesApi setPage(String page) {
        this.page = page;
        return this;
    }

    public MineActivesApi setUser_id(String user_id) {
        this.user_id = user_id;
        return this;
    }

    @Override
    public String getApi() {
        return "activity/posts";
    }
}
