/*
 * Integer and string codes used for calls: the media type, the caller/callee role as a number and
 * as a string, and the call-signalling actions.
 */
package com.galsavo.mimi.easeutil;

/**
 * Numeric codes carried in the CMD payload.
 */
public class CallType {
    /**
     * Voice is 1 and video is 2.
     */
    public static final int VOICE_CALL = 1;
    public static final int VIDEO_CALL = 2;

    /**
     * Caller is 1 and callee is 2. Like the nested classes below, it is reached statically, for
     * example CallType.CallUserType.CALL_USER_ZHUJIAO.
     */
    public class CallUserType{
        public static final int CALL_USER_ZHUJIAO = 1;
        public static final int CALL_USER_BEIJIAO = 2;
    }

    public class CallUser{
        public static final String CALL_USER_ZHUJIAO_STRING = "publisher";
        public static final String CALL_USER_BEIJIAO_STRING = "subscriber";
    }

    /**
     * ChatPresenter compares these action codes with the action field of the CallBean JSON it
     * receives.
     */
    public class CallAction{
        public static final int ACTION_CALL = 0;//主叫呼叫用户
        public static final int ACTION_ANSWER = 1;//被呼叫用户接听主叫
        public static final int ACTION_REFUSE = 2;//被呼叫用户拒绝主叫
        public static final int ACTION_CANCEL = 3;//主叫主动取消呼叫
        public static final int ACTION_HANGUP = 4;//主被叫双方挂断
        public static final int ACTION_TIMEOUT = 5;//主叫超时
        public static final int ACTION_BUSY = 6;//被呼叫用户正忙
        public static final int ACTION_SURE = 7;//被呼叫用户确认接听
        public static final int ACTION_FEE_ERROR = 8;//余额不足
    }
}
