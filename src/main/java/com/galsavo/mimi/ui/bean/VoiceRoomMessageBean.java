/*
 * Carries one voice room message as an int type code (one of the MESSAGE_TYPE constants), an
 * optional order type, content, sender id, channel id and a number, converted to and from JSON
 * with Gson. Most constructors first delegate to the (content, sendId) form, which turns the
 * numeric sender into a string. They then set the type and any extra field. Command messages (type
 * 88) reuse content for the target user id and sendId for the mute flag.
 */
package com.galsavo.mimi.ui.bean;

import com.google.gson.Gson;

/**
 * 文件描述：用于解析各种（人加入房间、心动、开麦、心动接受后的禁麦、座位变化）所携带的字段信息，所有字段不要改，服务端需要
 * 需要序列化，字段不要做额外修改
 */
public class VoiceRoomMessageBean {


    /**
     * orderType values for MESSAGE_TYPE_ORDER messages, set through the (String, String, int)
     * constructor.
     */
    public static final String ORDER_TYPE_BROADCASTER = "toBroadcaster";
    public static final String ORDER_TYPE_AUDIENCE = "toAudience";
    public static final String ORDER_TYPE_MUTE = "mute";

    /**
     * 文本
     */
    public final static int MESSAGE_TYPE_TEXT = 1;

    /**
     * 有人加入房间
     */
    public final static int MESSAGE_TYPE_INTO = 0;

    /**
     * 心动
     */
    public final static int MESSAGE_TYPE_HEAT = 2;

    /**
     * 开麦
     */
    public final static int MESSAGE_TYPE_MUTED = 3;

    /**
     * 心动过期，但是收到了一个心动接受，需要请求禁麦
     */
    public final static int MESSAGE_TYPE_HEAT_CHAGE = 4;

    /**
     * 座位变化，有人上麦下麦
     */
    public final static int MESSAGE_TYPE_SEAT_CHAGE = 5;

    /**
     * 心动清空,即收到送礼，用于清空communication中的心动未接受数据
     */
    public final static int MESSAGE_TYPE_HEAT_CLEAR = 6;

    /**
     * 房主发布的礼物或公告  即 公屏
     */
    public final static int MESSAGE_TYPE_BROADCASTER = 7;

    /**
     * 心动接受 在communication中保存心动数据
     */
    public final static int MESSAGE_TYPE_AGREEMENT = 8;

    /**
     * 心动拒绝 在communication中清除心动数据
     */
    public final static int MESSAGE_TYPE_REFUSE = 9;

    /**
     * 权限变更 升为主播
     */
    public final static int MESSAGE_TYPE_BROADCASTER_UP = 10;

    /**
     * 权限变更 降为观众
     */
    public final static int MESSAGE_TYPE_BROADCASTER_DOWN = 11;

    /**
     * 视屏房间完结，结束通话，弹出对话框
     */
    public final static int MESSAGE_TYPE_SCREEN = 12;

    /**
     * 切换主题
     */
    public final static int MESSAGE_TYPE_ROOM_INFO = 13;

    /**
     * 房间公告更新
     */
    public final static int MESSAGE_TYPE_ROOM_NOTICE = 14;

    /**
     * 取消黑名单
     */
    public final static int MESSAGE_TYPE_ROOM_BLACK = 15;

    /**
     * 踢出
     */
    public final static int MESSAGE_TYPE_ROOM_KICKOUT = 16;

    /**
     * 取消禁麦
     */
    public final static int MESSAGE_TYPE_ROOM_NOMUTE = 17;

    /**
     * 房间的emoji表情
     */
    public final static int MESSAGE_TYPE_ROOM_EMOJI = 18;

    /**
     * 房间的svga泼水
     */
    public final static int MESSAGE_TYPE_ROOM_SVGA = 19;

    /**
     * 头像挂件
     */
    public final static int MESSAGE_TYPE_HEADER_PROP = 20;

    /**
     * 指令消息
     */
    public final static int MESSAGE_TYPE_ORDER = 88;

    /**
     * 粉丝值
     */
    public final static int MESSAGE_TYPE_ROOM_FELLOW = 100;


    /**
     * Stays at text (1) only for messages built with the (content, sendId) constructor; every
     * other constructor sets it.
     */
    private int messageType = MESSAGE_TYPE_TEXT;
    private String orderType;
    private String content;
    private String sendId;
    private String channelId;
    /**
     * Set only by the (int, int, String, String) constructor; it has a getter but no setter.
     */
    private String number;

    /**
     * 所有消息的接口
     *
     * @param messageType 消息类型
     * @param content     消息内容
     * @param sendId      消息发送人ID
     * @param channelId   频道ID
     */
    public VoiceRoomMessageBean(int messageType, String content, int sendId, String channelId) {
        // The only constructor that sets channelId; the others leave it null.
        this.messageType = messageType;
        this.content = content;
        // Stored as a decimal string, so sender 1024 becomes "1024".
        this.sendId = String.valueOf(sendId);
        this.channelId = channelId;
    }

    /**
     * Leaves messageType at text and leaves orderType, channelId and number null.
     */
    public VoiceRoomMessageBean(String content, int sendId) {
        this.content = content;
        this.sendId = String.valueOf(sendId);
    }

    public VoiceRoomMessageBean(int messageType, String content, int sendId) {
        this(
                content,
                sendId
        );
        // Assigned after delegation, because the delegated constructor leaves the text default in
        // place.
        this.messageType = messageType;
    }

    /**
     * The argument order differs from the (int, String, int) form: sendId comes before content, so
     * swapping them still compiles only if types line up.
     */
    public VoiceRoomMessageBean(int messageType, int sendId, String content, String number) {
        this(
                content,
                sendId
        );
        this.messageType = messageType;
        this.number = number;
    }

    /**
     * 范类指令消息接口
     *
     * @param order 指令的类型
     * @param uid   指定用户的ID
     * @param mute  禁麦的标志位“1” “0”
     */
    public VoiceRoomMessageBean(String order, String uid, int mute) {
        // The target uid goes into content, and the mute flag goes into sendId as a string: mute 1
        // gives sendId "1".
        this(
                uid,
                mute
        );
        // The order type is set here because the delegated constructor knows nothing about
        // commands.
        messageType = MESSAGE_TYPE_ORDER;
        orderType = order;
    }

    public String getNumber() {
        return number;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSendId() {
        return sendId;
    }

    public void setSendId(String sendId) {
        this.sendId = sendId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    /**
     * Gson omits null fields by default, so a plain text message serializes messageType, content
     * and sendId only.
     */
    public String toJsonString() {
        return new Gson().toJson(this);
    }

    /**
     * Fields missing from the JSON stay unset by the parser, and malformed input throws Gson's
     * JsonSyntaxException.
     */
    public static VoiceRoomMessageBean fromJsonString(String json) {
        return new Gson().fromJson(json, VoiceRoomMessageBean.class);
    }
}
