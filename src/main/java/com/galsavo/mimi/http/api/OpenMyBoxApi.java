/*
 * Paged request for "blindbox/opened_my_box"; page and list_rows are Strings that stay null until
 * their setters, which return this, are called.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

public final class OpenMyBoxApi implements IRequestApi {
    private String list_rows;
    private String page;

    public OpenMyBoxApi setList_rows(String list_rows) {
        this.list_rows = list_rows;
        return this;
    }

    public OpenMyBoxApi setPage(String page) {
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "blindbox/opened_my_box";
    }
}
