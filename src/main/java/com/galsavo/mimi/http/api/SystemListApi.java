/*
 * Paged request on "message/system_message" whose page, page size and notice type are set through
 * chained setters.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

public final class SystemListApi implements IRequestApi {

    private String page;
    private String list_rows;
    private String type;

    /**
     * 页码
     */
    public SystemListApi setPage(String page) {
        // The value is stored as given, with no range check; "0", an empty string or null are kept
        // unchanged.
        this.page = page;
        return this;
    }

    /**
     * 每页条数
     */
    public SystemListApi setList_rows(String list_rows) {
        this.list_rows = list_rows;
        return this;
    }

    /**
     * 通知类型
     */
    public SystemListApi setType(String type) {
        this.type = type;
        return this;
    }

    @Override
    public String getApi() {
        return "message/system_message";
    }
}
