/*
 * Request to blindbox/buy_tool_card whose only parameter, buy_key, is set through a chaining
 * setter.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 购买道具
 */
public final class BuyCardToolsApi implements IRequestApi {

    private  String buy_key;

    @Override
    public String getApi() {
        return "blindbox/buy_tool_card";
    }

    public BuyCardToolsApi setBuy_key(String buy_key) {
        this.buy_key = buy_key;
        return this;
    }


}
