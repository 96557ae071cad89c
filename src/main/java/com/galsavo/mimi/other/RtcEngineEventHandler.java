/*
 * Callback contract for an RTC channel, covering remote users joining and going offline, the local
 * join succeeding, and remote video state changes.
 */
package com.galsavo.mimi.other;

public interface RtcEngineEventHandler {
    void onUserJoined(int uid, int elapsed);

    void onUserOffline(int uid, int reason);

    void onJoinChannelSuccess(String channel, int uid, int elapsed);

    void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed);
}
