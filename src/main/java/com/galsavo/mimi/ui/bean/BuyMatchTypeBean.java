/*
 * Describes one level card: its name, current and original price, the level it buys, and a
 * selection flag for the UI.
 */
package com.galsavo.mimi.ui.bean;

/**
 * One matchmaker level for sale (match/get_matchlist).
 */
public class BuyMatchTypeBean {
    private String name;
    /**
     * Both prices are text as sent, so parse them before comparing or subtracting.
     */
    private String price;
    private String prime_price;
    /** Matchmaker level this card buys, a number as text. */
    private String level;
    /**
     * Defaults to false when the reply has no such key. setSelect lets a list mark which card the
     * user picked.
     */
    private boolean select;

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getPrime_price() {
        return prime_price;
    }

    public String getLevel() {
        return level;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
