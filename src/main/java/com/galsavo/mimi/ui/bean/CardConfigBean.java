/*
 * Holds two price strings kept as text, so the server's formatting is shown unchanged; parse them
 * before comparing.
 */
package com.galsavo.mimi.ui.bean;

/**
 * One box card's prices (blindbox/get_cardlist): the current price and the original one.
 */
public class CardConfigBean {

    private String price;
    private String prime_price;

    public String getPrice() {
        return price;
    }

    public String getPrime_price() {
        return prime_price;
    }
}
