/* Stand-in for the Easemob chat UI kit (com.hyphenate.easeui), which no registry serves in a form that
 * runs here: one entry of the conversation list (the conversation, its sort time, pinned or not). */
package com.hyphenate.easeui.modules.conversation.model;

public class EaseConversationInfo {

    private Object info;
    private long timestamp;
    private boolean top;

    public EaseConversationInfo() {
    }

    /** The entry's conversation (an EMConversation). */
    public Object getInfo() {
        return info;
    }

    public void setInfo(Object info) {
        this.info = info;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTop(boolean top) {
        this.top = top;
    }
}
