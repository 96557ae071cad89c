/*
 * Holds one scrolling message: its text from the constructor and an optional avatar string.
 */
package com.galsavo.mimi.ui.bean;

public class BarrageItem {
    private String content;
    /**
     * The constructor leaves this null, and only setAvatarRes sets it.
     */
    private String avatarRes;

    public BarrageItem(String content) {
        this.content = content;
    }

    public String getAvatarRes() {
        return avatarRes;
    }

    public void setAvatarRes(String avatarRes) {
        this.avatarRes = avatarRes;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
