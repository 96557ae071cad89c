/*
 * Request to match/get_matchlist with no parameter fields and no nested response type.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 获取购买匹配列表
 */
public final class BuyMatchApi implements IRequestApi {


    @Override
    public String getApi() {
        return "match/get_matchlist";
    }
}
