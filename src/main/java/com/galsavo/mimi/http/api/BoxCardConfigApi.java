/*
 * Request to blindbox/get_cardlist that declares no fields, so it sends only the path.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 卡片配置
 *
 */
public final class BoxCardConfigApi implements IRequestApi {

    @Override
    public String getApi() {
        return "blindbox/get_cardlist";
    }



}
