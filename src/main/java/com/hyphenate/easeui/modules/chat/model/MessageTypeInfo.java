package com.hyphenate.easeui.modules.chat.model;

import android.net.Uri;

/**
 * What the chat input asks to send (posted on MessageLiveEventCode.MESSAGE_NEW instead of sending):
 * type is one of MessageLiveEventCode.TEXT_EVENT, VOICE_EVENT or IMAGE_EVENT; content is the text,
 * uri the recording or picture, length the recording's seconds, toChatUserName the recipient.
 */
public class MessageTypeInfo {

    private final int type;
    private final String content;
    private final Uri uri;
    private final int length;
    private final String toChatUserName;

    public MessageTypeInfo(int type, String content, Uri uri, int length, String toChatUserName) {
        this.type = type;
        this.content = content;
        this.uri = uri;
        this.length = length;
        this.toChatUserName = toChatUserName;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public Uri getUri() {
        return uri;
    }

    public int getLength() {
        return length;
    }

    public String getToChatUserName() {
        return toChatUserName;
    }
}
