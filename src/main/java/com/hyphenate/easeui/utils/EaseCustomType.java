/*
 * Holds the event names and parameter keys of custom chat messages, grouped in nested classes so
 * callers write EaseCustomType.EaseCustomMsgKey.GIFT_NAME and the like.
 */
package com.hyphenate.easeui.utils;

/**
 * 自定义消息类型及字段
 */
public class EaseCustomType {

    /**
     * Values compared with a custom body's event(); the gift row shows its gift card only for
     * GIFT_EVENT.
     */
    public class EaseCustomMsgEvent {
        /** 礼物类型 **/
        public static final String GIFT_EVENT = "gift_event";
        /** 充值类型 **/
        public static final String RECHARGE_EVENT = "recharge_event";
    }

    /**
     * Keys into the custom body's string params map, so numbers such as price and count arrive as
     * text and readers must parse them.
     */
    public class EaseCustomMsgKey {
        // gift消息类
        /** 礼物名称  **/
        public static final String GIFT_NAME = "gift_name";
        /** 图片地址  **/
        public static final String GIFT_IMAGE_URL = "gift_image_url";
        /** svga地址 **/
        public static final String GIFT_SVGA = "gift_svga";
        /** 数量  **/
        public static final String GIFT_NUMBER = "gift_number";
        /** 价格  **/
        public static final String GIFT_PRICE = "gift_price";
        /** 是否是cp  **/
        public static final String GIFT_IS_CP = "gift_is_cp";
        /** 送礼人id  **/
        public static final String GIFT_SENDER_ID = "gift_send_id";

        // 充值消息类
        /** 充值昵称  **/
        public static final String RECHARGE_NICK_NAME = "recharge_nick_name";
    }
}
