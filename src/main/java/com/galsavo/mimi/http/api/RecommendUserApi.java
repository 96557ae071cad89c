/*
 * Fetches the recommended users; each Bean gives the nickname and avatar to show, plus the
 * easemob_username that names the user's chat account.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 首页推荐用户（一键打招呼）
 */
public final class RecommendUserApi implements IRequestApi {

    @Override
    public String getApi() {
        return "message/recommend_users";
    }

    /**
     * Read-only; its fields are filled only by parsing.
     */
    public static final class Bean {

        private String nickname;
        private String avatar;
        private String easemob_username;

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getEasemob_username() {
            return easemob_username;
        }
    }
}
