/*
 * Process-wide mutable statics: the prices stay as the string "0" until set, and any screen
 * reading them sees whatever was last written.
 */
package com.galsavo.mimi.app;

/**
 * desc   : Box-card prices as the server sets them (HomeActivity fills them from
 * blindbox/get_cardlist), and two switches of the app.
 */
public final class CardConfig {

    /** Whether chat buttons, counts and profile editing are shown. */
    public static boolean isVis = true;
    /** Whether push notices are on. */
    public static boolean isOpenPush = true;

    /**
     * Each card has a plain value and a _prime value, both kept as strings.
     */
    public static String magic_card = "0";
    public static String magic_card_prime = "0";
    public static String city_card = "0";
    public static String city_card_prime = "0";
    public static String location_card = "0";
    public static String location_card_prime = "0";
    public static String perspective_card = "0";
    public static String perspective_card_prime = "0";
    public static String cue_card = "0";
    public static String cue_card_prime = "0";
    public static String advanced_card = "0";
    public static String advanced_card_prime = "0";

    /**
     * Private constructor: only the static fields are used.
     */
    private CardConfig() {}
}
