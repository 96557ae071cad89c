/*
 * Defines the callbacks through which voice-room events reach a listener. These cover new
 * messages, mute changes, members joining and leaving, seat refreshes and requests, gifts, volume
 * readings, audio-mixing state changes and emojis.
 */
package com.galsavo.mimi.manager;

import com.galsavo.mimi.ui.bean.VoiceRoomMessageBean;

public interface VoiceRoomEventListener {
    void onMessageAdded(int position);

    /*
     * 自己和成员被禁言被解除禁言
     * */
    void onUserStatusChanged(String uid, Boolean isForbidSpeak);

    /*
     * 用户进入房间
     * */
    void onMemberListUpdated(String account, boolean isComing);

    /*
     * 刷新用户耳机列表
     * */
    void onSeatUpdated(int position);

    /*
     * 用户发来的礼物
     * */
    void onSendGift();

    /*
     * 用户申请耳机
     * */
    void onApplyForSeat(String account);

    /*
     * 其他消息
     * */
    void onOtherMessage(VoiceRoomMessageBean msg);

    /*
     * 用户播放混音梯度
     * */
    void onAudioVolumeIndication(String userId, int volume);

    /**
     * Takes the account of the member who left, the same kind of value onMemberListUpdated
     * receives.
     */
    void onMemberLeft(String account);

    //当房间里有人送礼物给我们的时候
    void onUserGivingGift(String chatRoomId);

    //当房间里有人退出或者进入的时候我们应该刷新一下耳机列表
    void onSeatChage(int position);

    //当音乐播放发生错误时
    void onAudioMixingStateChanged(int state, int errorCode);

    //用户把表情发送过来的时候
    void onEmoji(VoiceRoomMessageBean message);
}
