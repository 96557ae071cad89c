/*
 * Sends a delete for one item to bbs/del_con, the same path and parameters as DelDynamicApi, with
 * id and type as Strings. The empty Bean reads no reply field.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

public class DynamicdelApi implements IRequestApi {



    private  String id;//bbid
    private String type;//类型：1动态 2bb

    public DynamicdelApi setType(String type) {
        this.type = type;
        return this;
    }

    public DynamicdelApi setId(String id) {
        this.id=id;
        return  this;
    }


    @Override
    public String getApi() {
        return "bbs/del_con";
    }

    public final static class Bean{


    }

}
