/*
 * Asks the server to send a verification code. setPhone stores its value in the mobile field, so
 * the parameter goes out as mobile. setDevice takes no argument and always sets device to "1". Any
 * field left unset, such as packageName, stays null.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 获取验证码
 * */
public final class GetCodeApi implements IRequestApi {
    private String mobile;
    private String event;
    private String device;
    private  String packageName;

    public GetCodeApi setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public GetCodeApi setPhone(String phone) {
        this.mobile = phone;
        return this;
    }

    public GetCodeApi setEvent(String event) {
        this.event = event;
        return this;
    }

    public GetCodeApi setDevice() {
        this.device = "1";
        return this;
    }

    @Override
    public String getApi() {
        return "sms/send";
    }

}
