/*
 * String keys that name refresh channels between pages. A sender and a receiver connect only when
 * their strings are equal, so it is the value, not the constant name, that identifies a channel.
 * Several values differ from their names; for example, CALL_CANCEL_INVITE is "refuse_cancel".
 */
package com.galsavo.mimi.event;

/**
 * 用于在一个栈中不同页面之间的刷新
 */
public class LiveEventBusCode {


    public static final String HOME_USER_REFRESH = "home_user_refresh";//刷新首页的用户
    public static final String HOME_USER_VIDEO_REFRESH = "home_user_video_refresh";//视频刷新数据
    public static final String HOME_USER_TWO_REFRESH = "home_user_two_refresh";//刷新用户的第二页

    public static final String HOME_USER_LOAD_MORE = "home_user_load_more";//刷新用户的加载更多
    public static final String HOME_USER_VIDEO_LOAD_MORE = "home_user_video_load_more";//视频 加载更多
    public static final String HOME_USER_TWO_LOAD_MORE = "home_user_two_load_more";//刷新用户的第二页加载更多

    public static final String SEND_MSG_SVGA = "send_msg_svga";//插入消息到会话

    public static final String SEND_MSG_SVGA_SELF = "send_msg_svga_self";//插入礼物消息到会话

    /**
     * The value is "refresh_user", not "refresh_user_info"; a listener written with a literal must
     * use the shorter text.
     */
    public static final String REFRESH_USER_INFO = "refresh_user";//刷新用户信息

    // 微信支付成功
    public static final String WX_PAY_SUCCESS = "wx_pay_success";
    public static final String RECHARGE_INSERT_MESSAGE = "recharge_insert_message";//充值记录

    public static final String REFRESH_MSG = "refresh_msg";//聊天分开刷新
    /**
     * This shares the "refuse_" prefix with CALL_REFUSE_INVITE but is a distinct string, so the
     * two never collide.
     */
    public static final String CALL_CANCEL_INVITE = "refuse_cancel";//发起邀约后主动取消

    public static final String CALL_REFUSE_INVITE = "refuse_invite";//发起邀约后被拒绝

    /**
     * Busy, timeout and hang-up keys carry an "rtm_" prefix, while cancel, refuse and fee-error
     * keys do not.
     */
    public static final String CALL_BUSY_INVITE = "rtm_busy";//邀约时 忙线

    public static final String CALL_TIMEOUT_INVITE = "rtm_timeout";//邀约时 超时

    public static final String CALL_FEE_ERROR_INVITE = "fee_error";//邀约时 费用错误

    public static final String CALL_HANGUP_INVITE = "rtm_hangup";//邀约时 挂断

    public static final String SEND_MSG_SUCCESS = "send_msg_success";//发送成功

    public static final String SEND_MSG_ERROR = "send_msg_error";//发送失败

    public static final String SEND_PEER_ERROR = "send_peer_error";//发送失败

    /**
     * The four clear keys cover 3, 7 and 15 days and all history.
     */
    public static final String CLEAR_THREE_DAYS = "clear_three_days";//清空三天

    public static final String CLEAR_SEVEN_DAYS = "clear_seven_days";//清除七天

    public static final String CLEAR_FIFTEEN_DAYS = "clear_fifteen_days";//清空十五天

    public static final String CLEAR_ALL_DAYS = "clear_all_days";//清空所有天

    public static final String GET_USER_REMARK = "get_user_remark";//保存用户备注信息

    public static final String SEND_MSG_DIALOG = "send_msg_dialog";

    /**
     * This key shares its name with SelfCallStatus.SELF_CALL_STATUS, which is an int flag and not
     * this key.
     */
    public static final String SELF_CALL_STATUS = "self_call_status";//自己本人的状态信息

    public static final String SELF_CALL_STATUS_RESULT = "self_call_status_result";//自己本人的状态信息

    public static final String RTM_RECONNECTING = "rtm_reconnecting";//监听rtm是否断开
}
