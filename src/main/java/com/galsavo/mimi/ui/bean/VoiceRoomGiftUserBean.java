/*
 * Describes one row of the gift-recipient list. Identity, name, avatar and seat are fixed at
 * construction, and only the tick state changes as the user selects rows.
 */
package com.galsavo.mimi.ui.bean;

/**
 * A possible gift recipient in the gift dialog: user id ("0" for the "全部" entry), name, avatar,
 * mic seat index, and whether it is ticked.
 */
public class VoiceRoomGiftUserBean {
    private final String id;
    private final String name;
    private final String avatar;
    /**
     * Boxed, so an entry can be built with a null seat index; unboxing it without a check throws.
     */
    private final Integer index;
    /**
     * Starts false and is the only mutable field, flipped through setGiftCheck.
     */
    private boolean giftCheck;

    public VoiceRoomGiftUserBean(String id, String name, String avatar, Integer index) {
        this.id = id;
        this.name = name;
        this.avatar = avatar;
        this.index = index;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public Integer getIndex() {
        return index;
    }

    public boolean isGiftCheck() {
        return giftCheck;
    }

    public void setGiftCheck(boolean giftCheck) {
        this.giftCheck = giftCheck;
    }
}
