/*
 * Holds only a category's display name; the bean has no id field.
 */
package com.galsavo.mimi.ui.bean;

/**
 * One room category of the room type list (RoomTypeApi).
 */
public class RoomTypeBean {
    private String name;

    public String getName() {
        return name;
    }
}
