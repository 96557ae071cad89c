/*
 * Plain, serializable holder of one call signal: every field has a matching getter and setter, and
 * nothing is checked or derived, so the sender fills the fields it needs and the receiving screen
 * reads them back unchanged. Because it is Serializable, the whole object can travel inside an
 * Intent extra. No serialVersionUID is declared, so adding, removing or renaming fields changes
 * the default serialized form.
 */
package com.galsavo.mimi.easeutil;

import java.io.Serializable;

/**
 * Call signal sent as JSON in a chat CMD message and handed to the call screens as an intent extra.
 * callType: {@link CallType#VOICE_CALL}/{@link CallType#VIDEO_CALL}; action: {@link CallType.CallAction}.
 */
public class CallBean implements Serializable {

    /**
     * A CallType constant telling voice calls from video calls; it is stored as a bare int, so any
     * value is accepted.
     */
    private int callType;
    private int callUserType;
    private String callUser;
    private String userName;
    private String userIcon;
    /** 发起方环信账号 */
    private String hxName;
    /** 被叫方环信账号 */
    private String inviteHxName;
    private String streamId;
    private String channelName;
    /**
     * A CallType.CallAction constant naming the step of the call that this signal carries; like
     * callType, it is not range-checked.
     */
    private int action;

    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public int getCallUserType() {
        return callUserType;
    }

    public void setCallUserType(int callUserType) {
        this.callUserType = callUserType;
    }

    public String getCallUser() {
        return callUser;
    }

    public void setCallUser(String callUser) {
        this.callUser = callUser;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getHxName() {
        return hxName;
    }

    public void setHxName(String hxName) {
        this.hxName = hxName;
    }

    public String getInviteHxName() {
        return inviteHxName;
    }

    public void setInviteHxName(String inviteHxName) {
        this.inviteHxName = inviteHxName;
    }

    public String getStreamId() {
        return streamId;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }
}
