/*
 * Holds a won gift's display data plus a count that the client keeps.
 */
package com.galsavo.mimi.ui.bean;

/**
 * One gift won by a golden-egg smash (goldenegg/smashegg). num is not sent by the server: the
 * client counts how many times the same gift came up in one batch.
 */
public class BoxGiftBean {
    private int id;
    private String name;
    /**
     * The price is kept as text, as sent, so it must be parsed before any arithmetic.
     */
    private String price;
    private String thumbimage;
    /**
     * Starts at 0 after parsing when absent. The counting code raises it through setNum. For
     * example, three identical gifts in one batch collapse into one entry with num 3.
     */
    private int num;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getThumbimage() {
        return thumbimage;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
