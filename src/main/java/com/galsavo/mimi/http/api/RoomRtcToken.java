/*
 * Requests an RTC token: the three setters fill the channel name, uid and role, each returning
 * this for chaining. The reply Bean carries the token in a field named account.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * RTC token for joining a call channel with the given uid and role (publisher/subscriber).
 */
public class RoomRtcToken implements IRequestApi {

    private String channelName;
    private String uid;
    private String role;

    public RoomRtcToken setChannelName(String channelName) {
        this.channelName = channelName;
        return this;
    }

    public RoomRtcToken setUid(String uid) {
        this.uid = uid;
        return this;
    }

    /**
     * role is passed through as given; no value is checked here.
     */
    public RoomRtcToken setRole(String role) {
        this.role = role;
        return this;
    }

    @Override
    public String getApi() {
        return "user/get_agora_rtctoken";
    }

    public static class Bean {
        /** the token */
        private String account;

        public String getAccount() {
            return account;
        }
    }
}
