/*
 * Paged request for "user/score_inout_details"; page and list_rows are Strings left null until
 * set, and each setter returns this so the calls chain.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

public final class ScoreInfoApi implements IRequestApi {
    private String page;
    private String list_rows;

    public ScoreInfoApi setPage(String page) {
        this.page = page;
        return this;
    }

    public ScoreInfoApi setList_rows(String list_rows) {
        this.list_rows = list_rows;
        return this;
    }

    @Override
    public String getApi() {
        // 积分明细
        return "user/score_inout_details";
    }
}
