/*
 * Single-field reply; content is null when the key is missing.
 */
package com.galsavo.mimi.ui.bean;

/**
 * Reply of message/consume_news: the text to send, as the server passed it.
 */
public class SendMessageBean {

    private String content;

    public String getContent() {
        return content;
    }
}
