/*
 * Paged list request on "Propstore/list": page and list_rows pick the slice and type narrows it,
 * all as text.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

public final class StoreItemApi implements IRequestApi {

    private String list_rows;
    private String page;
    private String type;

    /**
     * Both paging values are strings, e.g. setPage("2").setList_rows("20") stores "2" and "20"
     * exactly as given.
     */
    public StoreItemApi setList_rows(String list_rows) {
        this.list_rows = list_rows;
        return this;
    }

    public StoreItemApi setPage(String page) {
        this.page = page;
        return this;
    }

    public StoreItemApi setType(String type) {
        this.type = type;
        return this;
    }


    @Override
    public String getApi() {
        return "Propstore/list";
    }


}
