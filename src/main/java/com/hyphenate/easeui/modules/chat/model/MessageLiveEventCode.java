/*
 * String event keys and int message-type codes for chat events; the class holds constants only.
 */
package com.hyphenate.easeui.modules.chat.model;

/**
 * 事件code
 */
public class MessageLiveEventCode {
    public static final String MESSAGE_NEW = "msg_new";//新消息
    public static final String RECORD_PERMISSION = "record_permission";//录音权限
    public static final String OPEN_RECHARGE_DIALOG = "open_recharge_dialog";//展示充值弹窗

    public static final String REFRESH_OTHER_INFO = "refresh_other_info";//刷新对方信息

    /**
     * The int codes 0, 1 and 2 are distinct values for text, voice and image events.
     */
    public static final int TEXT_EVENT = 0;
    public static final int VOICE_EVENT = 1;
    public static final int IMAGE_EVENT = 2;
}
