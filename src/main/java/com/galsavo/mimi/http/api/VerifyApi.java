/*
 * Sends user/verify with four text parameters, truename, idcard, aimage and bimage, each set by a
 * setter returning this so one expression can chain all four. The class declares no reply type and
 * checks none of the values before sending.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 用户实名认证
 */


public class VerifyApi implements IRequestApi {
    private String truename;
    private String idcard;
    private String aimage;
    private String bimage;


    public VerifyApi setTruename(String truename) {
        this.truename = truename;
        return this;
    }

    public VerifyApi setIdcard(String idcard) {
        this.idcard = idcard;
        return this;
    }

    public VerifyApi setAimage(String aimage) {
        this.aimage = aimage;
        return this;
    }

    public VerifyApi setBimage(String bimage) {
        this.bimage = bimage;
        return this;
    }

    @Override
    public String getApi() {
        return "user/verify";
    }


}
