/*
 * Requests vip/get_viplist with no parameters and declares no reply type.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * vip类型
 */
public final class VipTypeApi implements IRequestApi {

     @Override
    public String getApi() {
        return "vip/get_viplist";
    }


}
