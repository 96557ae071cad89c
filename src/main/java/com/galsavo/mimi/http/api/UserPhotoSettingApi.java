/*
 * Sends userattr/person_set_photo with two text parameters, is_lock and price, set through setters
 * that return this so both chain on one request object; Bean declares no fields.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 设置照片解锁
 */
public class UserPhotoSettingApi implements IRequestApi {
    private String is_lock;//1=开启 0=关闭
    private String price;//积分


    public UserPhotoSettingApi setIs_lock(String is_lock) {
        this.is_lock = is_lock;
        return this;
    }

    public UserPhotoSettingApi setPrice(String price) {
        this.price = price;
        return this;
    }


    @Override
    public String getApi() {
        return "userattr/person_set_photo";
    }


    public final static class Bean {


    }
}
