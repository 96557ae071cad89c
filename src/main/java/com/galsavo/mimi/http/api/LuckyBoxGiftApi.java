package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 金蛋专属礼物
 * 错误 	 	object
message 	成功 	string
code 	状态码 	number
 * */
public final class LuckyBoxGiftApi implements IRequestApi {
    /**
     * The values type can take are not defined in this file.
     */
    private String type;

    public LuckyBoxGiftApi setType(String type) {
        this.type = type;
        return this;
    }

    @Override
    public String getApi() {
        return "goldenegg/get_gift_list";
    }
}
