/*
 * Requests support contact details, with no parameters, and reads them into Bean: an email, a
 * wechat value and a nested CustomApp that holds the easemob_username and easemob_password pair.
 * Every field is a String or a nested object that stays null when the response omits its key, so
 * callers check each one before use.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 获取客服信息
 * */
public class CustomInfoApi implements IRequestApi {

    @Override
    public String getApi() {
        return "common/get_custom_info";
    }


    /**
     * Field names match the reply keys, because the reply is filled by name, so renaming one
     * leaves it null.
     */
    public static final class Bean{

        private String custom_email;
        private String custom_wechat;
        private CustomApp custom_app;


        public String getCustom_email() {
            return custom_email;
        }

        public void setCustom_email(String custom_email) {
            this.custom_email = custom_email;
        }

        public String getCustom_wechat() {
            return custom_wechat;
        }

        public void setCustom_wechat(String custom_wechat) {
            this.custom_wechat = custom_wechat;
        }

        public CustomApp getCustom_app() {
            return custom_app;
        }

        public void setCustom_app(CustomApp custom_app) {
            this.custom_app = custom_app;
        }

        /**
         * Filled from the nested custom_app object, and null as a whole when that object is
         * missing.
         */
        public static class CustomApp{

            private String easemob_username;
            private String easemob_password;

            public String getEasemob_username() {
                return easemob_username;
            }

            public void setEasemob_username(String easemob_username) {
                this.easemob_username = easemob_username;
            }

            public String getEasemob_password() {
                return easemob_password;
            }

            public void setEasemob_password(String easemob_password) {
                this.easemob_password = easemob_password;
            }

        }
    }
}
