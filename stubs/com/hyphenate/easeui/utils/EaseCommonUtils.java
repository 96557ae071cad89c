/* Stand-in for the Easemob chat UI kit (com.hyphenate.easeui), which no registry serves in a form that
 * runs here: small helpers about conversations and messages. */
package com.hyphenate.easeui.utils;

import android.content.Context;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;

public final class EaseCommonUtils {

    /** Chat types as the chat screen takes them. */
    private static final int CHATTYPE_SINGLE = 1;
    private static final int CHATTYPE_GROUP = 2;
    private static final int CHATTYPE_CHATROOM = 3;

    private EaseCommonUtils() {
    }

    /** 1 one-to-one, 2 group, 3 chat room. */
    public static int getChatType(EMConversation conversation) {
        if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {
            return CHATTYPE_GROUP;
        } else if (conversation.getType() == EMConversation.EMConversationType.ChatRoom) {
            return CHATTYPE_CHATROOM;
        }
        return CHATTYPE_SINGLE;
    }

    /** One line saying what the message is: its text, or a label such as "[图片]". */
    public static String getMessageDigest(EMMessage message, Context context) {
        // The context is not read here, so the labels are always this fixed Chinese text, whereas
        // the kit takes them from its string resources in the app's language.
        if (message == null) {
            return "";
        }
        switch (message.getType()) {
            case TXT:
                return ((EMTextMessageBody) message.getBody()).getMessage();
            case IMAGE:
                return "[图片]";
            case VOICE:
                return "[语音]" + ((EMVoiceMessageBody) message.getBody()).getLength() + "\"";
            case VIDEO:
                return "[视频]";
            case LOCATION:
                return "[位置]";
            case FILE:
                return "[文件]";
            case CUSTOM:
                EMCustomMessageBody body = (EMCustomMessageBody) message.getBody();
                if (EaseCustomType.EaseCustomMsgEvent.GIFT_EVENT.equals(body.event())) {
                    return "[礼物]";
                } else if (EaseCustomType.EaseCustomMsgEvent.RECHARGE_EVENT.equals(body.event())) {
                    return "[发送失败，免费消息已用完]";
                }
                return "[自定义消息]";
            default:
                return "";
        }
    }

    /** True for a text of digits that reads as a time in milliseconds (or seconds). */
    public static boolean isTimestamp(String text) {
        if (text == null || !text.matches("\\d{10,13}")) {
            return false;
        }
        return Long.parseLong(text) > 0;
    }
}
