/*
 * Builds a delete request carrying an id and a type. It targets the same bbs/del_con path as
 * DynamicdelApi, and both send identical parameters.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 删除 动态
 * */
public final class DelDynamicApi implements IRequestApi {

    private  String id;
    private String type;

    public DelDynamicApi setType(String type) {
        this.type = type;
        return this;
    }

    public DelDynamicApi setId(String id) {
        this.id=id;
        return  this;
    }


    @Override
    public String getApi() {
        return "bbs/del_con";
    }



}
