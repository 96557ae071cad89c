/*
 * Integer flags that go into MessageEvent.flag or MessageStickyEvent.flag through
 * EventBusUtils.post, so each onSubscriber can branch on the flag. Subscribers compare only this
 * int, so two constants with the same value would trigger each other's branches; every value below
 * is currently distinct. Values fall into rough numeric blocks: 0–21 for account and page actions,
 * 100–105 for chat messages, 200–202 for real-time messaging, 230–231 for calls, 300s and 400s for
 * mic, room and gift traffic, 500–502 for app download, 600s for the chat page, and 701.
 */
package com.galsavo.mimi.event;

public class EventBusCode {
    public static final int FINSH_LOGIN = 1;//登录关闭

    public static final int FINSH_AUTH = 2;

    public static final int FINSH_CHAT = 3;

    public static final int LOGOUT = 4;

    public static final int PAY_VIP_SUCCESS = 5;

    /**
     * This is 0, which is also the default of an unset int field, so a MessageEvent whose flag was
     * never assigned matches this code.
     */
    public static final int LOGINSUCCESS = 0;
    public static final int SEND_MEAAGE_SUCCESS = 6;

    public static final int GET_UNREAD_MSG = 7;

    public static final int ANSWER = 8;

    public static final int RELOGIN = 9;

    public static final int REFRESUSERINFO = 10;

    public static final int ReceiveOffline = 11;

    public static final int WITHDRAW_SUCCESS = 12;


    public static final int LOOK_MSSAGE_DELETE = 13;

    /**
     * The 400–405 codes mirror MSG_ 300–305 with 100 added; for example, MSG_USER_MUTE_MIC 304
     * pairs with USER_MSG_USER_MUTE_MIC 404.
     */
    public static final int USER_MESSAGE_ANCHOR_MANAGE_USER = 406;

    public static final int USER_MSG_USER_MIC_MESSAGE = 400;

    public static final int USER_MSG_USER_MIC_MESSAGE_NOFRIEND = 4440;

    public static final int USER_MSG_USER_ENTER_LEAVE_ROOM = 401;

    public static final int USER_MSG_RECEIVE_USER_SEND_MESSAGE = 402;

    public static final int USER_MSG_USER_DOWNLOAD_MIC = 403;

    public static final int USER_MSG_USER_MUTE_MIC = 404;

    public static final int USER_MSG_CANCEL_MUTE_MIC = 405;


    public static final int MSG_USER_MIC_MESSAGE = 300;

    public static final int MSG_USER_ENTER_LEAVE_ROOM = 301;

    public static final int MSG_RECEIVE_USER_SEND_MESSAGE = 302;

    public static final int MSG_USER_DOWNLOAD_MIC = 303;
    public static final int MSG_USER_MUTE_MIC = 304;
    public static final int MSG_CANCEL_MUTE_MIC = 305;

    public static final int MSG_USER_GIFT_MSG = 306;
    /**
     * The gift and invite codes break the +100 pairing: gift is 306 against 407, and the host
     * invite at 307 sits beside the user invite at 408.
     */
    public static final int HOST_INVITED_UPMIC = 307;
    public static final int USER_INVITED_UPMIC = 408;
    public static final int USER_MSG_USER_GIFT_MSG = 407;//礼物


    /**
     * These continue the low block after ASK_GIFT 14, which is declared further down.
     */
    public static final int LINGQU_CG = 15;

    public static final int JUBAO = 16;

    public static final int DELETE_PHOTO = 17;

    public static final int DELETE_VIDEO = 18;

    public static final int TASK_MSG = 19;

    public static final int USER_CLOSED = 20;

    public static final int CAHNNEL_CLOSED = 21;

    /**
     * HX_MSG_RECIVE 202 sits numerically next to the RTM codes 200 and 201 declared below.
     */
    public static final int HX_MSG_RECIVE = 202;

    /**
     * The 100–105 block is declared out of order; 101 to 103 appear further down.
     */
    public static final int HX_NEW_MESSAGE = 100;

    public static final int HX_GET_NETWORK_USER_INFO = 104;//获取网络用户信息

    public static final int HX_GET_MSG_NUMBER = 105;//获取消息

    public static final int REFREASH_JUMP_MESSAGE = 102;
    public static final int REFREASH_MESSAGE = 101;


    public static final int DELETE_CONVERSION = 103;//删除会话
    public static final int ASK_GIFT = 14;//索取礼物

    public static final int SEND_RTM_NEW_MSG = 200;//发送rtm消息

    public static final int RTM_RECIVE = 201;

    /**
     * The chat-page block runs contiguously from 601 to 619, so the next free value in it is 620.
     */
    public static final int CHAT_SHARE_AUTH = 601;//分享认证成功

    public static final int CHAT_RED_OVER = 602;//红包领完了
    public static final int SAVE_RED_INFO = 603;//保存红包

    public static final int CHAT_UP_GIFT = 604;//礼物送出来
    /**
     * Distinct from RECIVE_CMD_REDKEY, so a subscriber can tell these two apart by flag.
     */
    public static final int CHAT_RE_MSG = 605;//发送失败

    public static final int CHAT_IS_AUTH = 606;//是否实名认证

    public static final int CHAT_RE_JB = 607;//判断聚币够不够

    public static final int CHAT_ACTION_SHARE_AUTH = 608;//分享活动

    public static final int CHAT_QMD_CALL = 609;//抢亲密度
    public static final int CHAT_RE_JB_VIP = 610;//跳转vip页

    public static final int REFREASH_COMMONWORDS = 611;//刷新常用语

    public static final int TIMS_TIPS = 612;//限时已结束

    public static final int CHAT_CALL = 613;//在聊页语音视频拨打

    public static final int CHAT_TIPS_VOICE = 614;//聊天页语音引导弹框

    public static final int CHAT_TIPS_VIDEO = 615;//聊天页视频引导弹框

    public static final int CHAT_CMD_CALL = 616;//cmd拨打成功，回掉页面


    public static final int CHAT_CALL_GIFT = 617;//打电话时打赏礼物

    public static final int CHAT_GO_OTHER_INDEX = 618;//跳转其他的Tab


    /**
     * Differs from CHAT_RE_MSG (605), so each fires its own handler branches.
     */
    public static final int RECIVE_CMD_REDKEY = 619;//接受到红包消息


    public static final int CALL_STATUS = 230;//拨打电话

    public static final int RTM_MATCHING_ERROE = 231;//匹配错误


    /**
     * A download reports through three flags: success 500, progress 501 and failure 502.
     */
    public static final int DOWNLOAD_APP_SUCCESS = 500;//下载成功


    public static final int DOWNLOAD_APP_PROGRESS = 501;//下载进度

    public static final int DOWNLOAD_APP_FAIL = 502;//下载失败

    public static final int SET_YOUTH_MODEL = 701;//青少年模式

}
