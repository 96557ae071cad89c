/*
 * Sends vip/check_vip_info with one text user_id parameter set by a chaining setter; the class is
 * final and declares no reply type.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * vip信息
 */
public final class VipInfoApi implements IRequestApi {

    private String user_id;

    public VipInfoApi setUser_id(String user_id) {
        this.user_id = user_id;
        return this;
    }

    @Override
    public String getApi() {
        return "vip/check_vip_info";
    }


}
