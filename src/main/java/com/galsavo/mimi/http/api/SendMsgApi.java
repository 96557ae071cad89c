/*
 * Describes a request that sends one message of a given type from one user id to another, on the
 * "message/consume_news" path, with the four text fields filled through chained setters.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

public final class SendMsgApi implements IRequestApi {

    /**
     * 消息类型
     */
    private String type;

    /**
     * 发送者
     */
    private String from_user_id;

    /**
     * 接受者
     */
    private String to_user_id;

    /**
     * 内容
     */
    private String content;

    /**
     * Each setter returns this, so calls chain, e.g. new SendMsgApi().setType(t).setContent(c)
     * yields one object with two fields set and two left null.
     */
    public SendMsgApi setType(String type) {
        this.type = type;
        return this;
    }

    public SendMsgApi setFrom_user_id(String from_user_id) {
        this.from_user_id = from_user_id;
        return this;
    }

    public SendMsgApi setTo_user_id(String to_user_id) {
        this.to_user_id = to_user_id;
        return this;
    }

    public SendMsgApi setContent(String content) {
        this.content = content;
        return this;
    }

    @Override
    public String getApi() {
        return "message/consume_news";
    }
}
