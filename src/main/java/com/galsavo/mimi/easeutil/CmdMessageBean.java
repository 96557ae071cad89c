/*
 * String action names in two groups: actions from the calling user (invite, cancel, hang up, fee
 * error) and replies from the invited user (accept, refuse, hang up, fee error).
 */
package com.galsavo.mimi.easeutil;

public class CmdMessageBean {

    public static final String USER_ACTION_INVITE = "user_action_invite";
    public static final String USER_ACTION_CANCEL = "user_action_cancel";
    public static final String USER_ACTION_HANGUP = "user_action_hangup";
    public static final String USER_ACTION_FEE_ERROR = "user_action_fee_error";

    /**
     * Replies from the invited side, the counterpart of the USER_ACTION names above.
     */
    public static final String INVITE_ACTION_ACCEPT = "invite_action_accept";
    public static final String INVITE_ACTION_REFUSE = "invite_action_refuse";
    public static final String INVITE_ACTION_HANGUP = "invite_action_hangup";
    public static final String INVITE_ACTION_FEE_ERROR = "invite_action_fee_error";
}
