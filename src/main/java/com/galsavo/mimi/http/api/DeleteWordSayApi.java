/*
 * Request at message/del_user_statement that deletes one entry, identified by the id given through
 * the fluent setId.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 删除文字传情
 */
public final class DeleteWordSayApi implements IRequestApi {

    private String id;

    public DeleteWordSayApi setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "message/del_user_statement";
    }
}
