/*
 * Stand-in for the Agora RTC SDK (io.agora), whose served jar can't run here (RtcEngine.create
 * needs Android native libraries): the constants the app and the RtcEngine stand-in use.
 */
package io.agora.rtc2;

/**
 * Only the few values used here are defined; the SDK's Constants defines many more.
 */
public final class Constants {

    private Constants() {}

    public static final int CHANNEL_PROFILE_LIVE_BROADCASTING = 1;
    public static final int CLIENT_ROLE_BROADCASTER = 1;
    public static final int NETWORK_TYPE_DISCONNECTED = 0;

    /** The user left the channel on purpose (reason given to onUserOffline). */
    public static final int USER_OFFLINE_QUIT = 0;

    public static final int ERR_INVALID_ARGUMENT = 2;
    public static final int ERR_NOT_READY = 3;
    public static final int ERR_NOT_INITIALIZED = 7;
    public static final int ERR_JOIN_CHANNEL_REJECTED = 17;
}
