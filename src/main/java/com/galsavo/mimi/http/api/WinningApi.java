/*
 * Pages through records at goldenegg/lucky_list; page and list_rows are strings set by chained
 * setters, and no Bean type is declared.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 中奖记录
 */
public final class WinningApi implements IRequestApi {

    private String page;
    private String list_rows;

    public WinningApi setPage(String page) {
        this.page = page;
        return this;
    }

    public WinningApi setList_rows(String list_rows) {
        this.list_rows = list_rows;
        return this;
    }

    @Override
    public String getApi() {
        return "goldenegg/lucky_list";
    }

}
