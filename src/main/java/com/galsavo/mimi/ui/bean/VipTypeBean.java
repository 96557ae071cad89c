/*
 * Holds one VIP plan as read-only data: an id, the level it grants, a name and description, and
 * two prices. Both prices are strings, so any sum or comparison between them needs explicit
 * parsing.
 */
package com.galsavo.mimi.ui.bean;

/**
 * One VIP plan of vip/get_viplist.
 */
public class VipTypeBean {
    private int id;
    /** VIP level the plan grants; sent as the order's vip_level. */
    private int level;
    private String name;
    private String description;
    private String price;
    private String prime_price;

    public int getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }

    public String getPrime_price() {
        return prime_price;
    }
}
