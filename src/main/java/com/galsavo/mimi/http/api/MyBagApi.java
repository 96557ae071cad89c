/*
 * Paged request for "user/my_purchased" with a type filter; page, type and list_rows are Strings
 * left null until set, and every setter returns this so the calls chain.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

public final class MyBagApi implements IRequestApi {

    private String page;
    private String type;
    private String list_rows;

    public MyBagApi setPage(String page) {
        this.page = page;
        return this;
    }

    public MyBagApi setType(String type) {
        this.type = type;
        return this;
    }

    public MyBagApi setList_rows(String list_rows) {
        this.list_rows = list_rows;
        return this;
    }

    @Override
    public String getApi() {
        return "user/my_purchased";
    }
}
