/*
 * Paged request to activity/list, optionally narrowed by user_id, whose fields become the request
 * parameters.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

public class ActivityPostsApi implements IRequestApi {
    private String page;
    private String list_rows;
    private String user_id;

    @Override
    public String getApi() {
        return "activity/list";
    }

    /**
     * Takes no argument and fixes the page size at 20 rows; if it is never called, list_rows stays
     * null.
     */
    public ActivityPostsApi setList_rows() {
        this.list_rows = "20";
        return this;
    }

    public ActivityPostsApi setPage(String page) {
        this.page = page;
        return this;
    }

    public ActivityPostsApi setUser_id(String user_id) {
        this.user_id = user_id;
        return this;
    }


    public static final class Bean {

    }
}
