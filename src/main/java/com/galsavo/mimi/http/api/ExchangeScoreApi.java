/*
 * Asks to turn an amount of score into diamonds. score_num is a String, so the caller formats the
 * amount, e.g. "100", before setting it.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 积分兑换 钻石
 * */
public final class ExchangeScoreApi implements IRequestApi {

    private String score_num;

    public ExchangeScoreApi setScore_num(String score_num) {
        this.score_num = score_num;
        return this;
    }


    @Override
    public String getApi() {
        return "user/score_to_diamonds";
    }
}
