/*
 * Paged request for "goldenegg/myrecord" taking page and list_rows as Strings through setters that
 * return this, so a caller can write setPage("1").setList_rows("20").
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

public final class MineWinningApi implements IRequestApi {
    private String list_rows;
    private String page;

    public MineWinningApi setPage(String page) {
        this.page = page;
        return this;
    }

    public MineWinningApi setList_rows(String list_rows) {
        this.list_rows = list_rows;
        return this;
    }

    @Override
    public String getApi() {
        return "goldenegg/myrecord";
    }
}
