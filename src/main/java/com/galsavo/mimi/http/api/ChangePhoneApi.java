/*
 * Request to user/changemobile that sends newmobile together with the newcaptcha and oldcaptcha
 * values; the empty Bean parses no response data.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 修改手机号
 */
public class ChangePhoneApi implements IRequestApi {
    private String newmobile;
    private String newcaptcha;
    private String oldcaptcha;

    @Override
    public String getApi() {
        return "user/changemobile";
    }

    public ChangePhoneApi setNewmobile(String newmobile) {
        this.newmobile = newmobile;
        return this;
    }

    public ChangePhoneApi setNewcaptcha(String newcaptcha) {
        this.newcaptcha = newcaptcha;
        return this;
    }

    public ChangePhoneApi setOldcaptcha(String oldcaptcha) {
        this.oldcaptcha = oldcaptcha;
        return this;
    }

    public static final class Bean {

        }


}
