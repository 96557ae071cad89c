/*
 * Sends message/set_user_statement with one text parameter, cont, set by a chaining setter; no
 * reply type is declared here.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 声明
 */
public class UserStatementApi implements IRequestApi {
    private String cont;


    public UserStatementApi setCont(String cont) {
        this.cont = cont;
        return this;
    }


    @Override
    public String getApi() {
        return "message/set_user_statement";
    }


}
