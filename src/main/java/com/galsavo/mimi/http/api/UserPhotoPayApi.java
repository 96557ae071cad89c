/*
 * Sends userattr/buy_photo_lock carrying the single text parameter buy_user_id; the nested Bean
 * declares no fields, so nothing from the reply is kept in it.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 支付解锁照片
 */
public class UserPhotoPayApi implements IRequestApi {
    private String buy_user_id;

    public UserPhotoPayApi setBuy_user_id(String buy_user_id) {
        this.buy_user_id = buy_user_id;
        return this;
    }


    @Override
    public String getApi() {
        return "userattr/buy_photo_lock";
    }


    public final static class Bean {


    }
}
