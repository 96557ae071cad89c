/*
 * Mutable record of three strings, built by the caller through setters, with no checks on any
 * value.
 */
package com.galsavo.mimi.ui.bean;

/**
 * A filtered message: its id, sender and filter type.
 */
public class SifterBean {

    private String msgId;
    private String sender;
    /**
     * Free text; it is not checked against any set of values.
     */
    private String type;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
