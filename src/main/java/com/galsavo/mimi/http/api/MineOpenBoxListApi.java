/*
 * Paged request for "blindbox/my_opened_box"; list_rows and page are both Strings that stay null
 * until their setters, which return this, are called.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

public final class MineOpenBoxListApi implements IRequestApi {
    private String list_rows;
    private String page;

    public MineOpenBoxListApi setList_rows(String list_rows) {
        this.list_rows = list_rows;
        return this;
    }

    public MineOpenBoxListApi setPage(String page) {
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "blindbox/my_opened_box";
    }
}
