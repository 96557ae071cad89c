/*
 * Fetches areas one tier at a time. Provinces come from level "0" with pid "0", and then level "1"
 * with a chosen province's id as pid lists that province's cities.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

/**
 *获取区域接口
 * */
public class GetAreasApi implements IRequestApi {

    private String level; //等级：0省/1市/2区
    private String pid; //省：0/省id


    public GetAreasApi setLevel(String level) {
        this.level = level;
        return this;
    }

    public GetAreasApi setPid(String pid) {
        this.pid = pid;
        return this;
    }

    @Override
    public String getApi() {
        return "common/get_areas";
    }
}
