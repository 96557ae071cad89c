/*
 * Requests one page of the diamonds bill list. page and list_rows are both Strings, so a caller
 * converts numbers first, e.g. setPage("2").setList_rows("20") asks for page 2 with 20 rows.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 获取 钻石 账单列表
 * */
public final class DiamondsInfoApi implements IRequestApi {
    private String page;
    private String list_rows;

    public DiamondsInfoApi setPage(String page) {
        this.page = page;
        return this;
    }

    public DiamondsInfoApi setList_rows(String list_rows) {
        this.list_rows = list_rows;
        return this;
    }

    @Override
    public String getApi() {
        return "payment/diamonds_inout_details";
    }

}
