/*
 * Exchanges a third-party authorization code for an account: the three setters fill code, platform
 * and packageName. The reply parses exactly as the phone login's Bean does, userinfo included.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 第三方登录：用第三方平台（微信）授权得到的 code 换取本应用账号
 */
public final class ThirdLoginApi implements IRequestApi {

    private String code;
    private String platform;
    private String packageName;

    public ThirdLoginApi setCode(String code) {
        this.code = code;
        return this;
    }

    /**
     * platform is passed through as given; no value is checked here.
     */
    public ThirdLoginApi setPlatform(String platform) {
        this.platform = platform;
        return this;
    }

    public ThirdLoginApi setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    @Override
    public String getApi() {
        return "user/third";
    }

    /** Same reply as the phone login. */
    public static final class Bean extends LoginMobileApi.Bean {
    }
}
