/*
 * Paged request for "user/follows": page is an int that is zero until set, while list_rows, the
 * page size, is a String; both setters return this for chaining.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

public final class MeLikeApi implements IRequestApi {
    private int page;
    private String list_rows;

    public MeLikeApi setPage(int page) {
        this.page = page;
        return this;
    }

    public MeLikeApi setList_rows(String list_rows) {
        this.list_rows = list_rows;
        return this;
    }

    @Override
    public String getApi() {
        return "user/follows";
    }
}
