/*
 * Asks for a random match: setType sends the kind of match and returns this. The reply Bean holds
 * only the partner's easemob_username, so a caller tests it for empty.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 随机匹配：type "voice"; the reply names the matched partner's chat account ("" when nobody).
 */
public class VoiceMatchApi implements IRequestApi {

    private String type;

    public VoiceMatchApi setType(String type) {
        this.type = type;
        return this;
    }

    @Override
    public String getApi() {
        return "membermatch/voice_match";
    }

    public static class Bean {
        private String easemob_username;

        public String getEasemob_username() {
            return easemob_username;
        }
    }
}
