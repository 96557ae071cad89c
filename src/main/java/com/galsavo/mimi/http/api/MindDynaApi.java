/*
 * Paged request for "bbs/posts" filtered by user_id, with page and list_rows as Strings; each
 * setter stores one parameter and returns this, so calls chain in any order.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

public final class MindDynaApi implements IRequestApi {
    /**
     * Starts as "bbs", so type carries that value unless setType replaces it, even with null.
     */
    private String type = "bbs";
    private String user_id;
    private String page;
    private String list_rows;

    public MindDynaApi setType(String type) {
        this.type = type;
        return this;
    }

    public MindDynaApi setUser_id(String user_id) {
        this.user_id = user_id;
        return this;
    }

    public MindDynaApi setPage(String page) {
        this.page = page;
        return this;
    }

    public MindDynaApi setList_rows(String list_rows) {
        this.list_rows = list_rows;
        return this;
    }

    @Override
    public String getApi() {
        return "bbs/posts";
    }
}
