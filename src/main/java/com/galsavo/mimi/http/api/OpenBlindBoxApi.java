/*
 * Request for the "goldenegg/smashegg" path carrying a single type String, set through a setter
 * that returns this for chaining.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

public final class OpenBlindBoxApi implements IRequestApi {
    private String type;

    public OpenBlindBoxApi setType(String type) {
        this.type = type;
        return this;
    }

    @Override
    public String getApi() {
        // 金蛋开奖
        return "goldenegg/smashegg";
    }
}
