/*
 * Paged search request on "guild/lists": page and list_rows choose the slice and searchvalue holds
 * the search text.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

public final class TeamListApi implements IRequestApi {

    private String page;
    private String list_rows;
    private String searchvalue;

    public TeamListApi setPage(String page) {
        this.page = page;
        return this;
    }


    public TeamListApi setList_rows(String list_rows) {
        this.list_rows = list_rows;
        return this;
    }

    /**
     * The text is stored untouched, with no trimming; if never set it stays null.
     */
    public TeamListApi setSearchvalue(String searchvalue) {
        this.searchvalue = searchvalue;
        return this;
    }

    @Override
    public String getApi() {
        return "guild/lists";
    }
}
