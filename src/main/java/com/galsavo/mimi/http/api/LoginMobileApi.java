/*
 * Builds the phone login request: setPhone and setCode fill mobile and captcha, getApi names the
 * path, and the reply parses into Bean. Its Userinfo adds the RTM token and the chat credentials
 * to the profile fields it inherits, so one parsed reply holds the profile together with those
 * credentials.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 手机号 + 验证码登录
 */
public final class LoginMobileApi implements IRequestApi {

    private String mobile;
    private String captcha;

    /**
     * The setter is named setPhone but it fills the mobile key that is sent.
     */
    public LoginMobileApi setPhone(String phone) {
        this.mobile = phone;
        return this;
    }

    /** The SMS code goes out under the key captcha. */
    public LoginMobileApi setCode(String code) {
        this.captcha = code;
        return this;
    }

    @Override
    public String getApi() {
        return "user/mobilelogin";
    }

    /**
     * Login reply: the account under "userinfo". ThirdLoginApi reads the same reply.
     */
    public static class Bean {

        private Userinfo userinfo;

        public Userinfo getUserinfo() {
            return userinfo;
        }

        /**
         * The profile record of UserInfoUpdateApi plus the chat and RTM credentials a login hands
         * out.
         */
        public static class Userinfo extends UserInfoUpdateApi.Bean.Userinfo {

            /**
             * The credentials arrive as plain strings and are read-only here, with no setters.
             */
            private String rtmtoken;
            private String easemob_username;
            private String easemob_password;

            public String getRtmtoken() {
                return rtmtoken;
            }

            public String getEasemob_username() {
                return easemob_username;
            }

            public String getEasemob_password() {
                return easemob_password;
            }
        }
    }
}
