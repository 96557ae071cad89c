/*
 * Sends a gift from the current user to another through gift/give. The five parameters are Strings
 * set through chained setters that return this, and the empty Bean reads no reply field.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 派送 礼物
 * */
public class GiftGiveApi implements IRequestApi {

    private String gift_id; // 礼物id
    private String gift_num; // 礼物数量
    private String receive_userid;//	接收礼物女用户id
    private String room_id; //房间id  为0是私聊礼物
    /**
     * gift_kind takes one of the listed codes as text, e.g. "3" for an ordinary gift. No value is
     * checked here, so a code outside the list is sent unchanged.
     */
    private String gift_kind ;//礼物种类：1空降礼物 3普通礼物 4彩礼/氢气球 5高消礼物 6幸运礼物 21礼物盲盒


    public GiftGiveApi setGift_id(String gift_id) {
        this.gift_id = gift_id;
        return this;
    }

    public GiftGiveApi setGift_num(String gift_num) {
        this.gift_num = gift_num;
        return this;
    }

    public GiftGiveApi setReceive_userid(String receive_userid) {
        this.receive_userid = receive_userid;
        return this;
    }

    public GiftGiveApi setRoom_id(String room_id) {
        this.room_id = room_id;
        return this;
    }

    public GiftGiveApi setGift_kind(String gift_kind) {
        this.gift_kind = gift_kind;
        return this;
    }



    @Override
    public String getApi() {
        return "gift/give";
    }

    public final static class Bean {

    }
}
