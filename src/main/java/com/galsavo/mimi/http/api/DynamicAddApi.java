/*
 * Builds the request that posts a new entry to bbs/add. All eight parameters are Strings set
 * through chained setters that return this, and any never set stays null. The empty Bean names a
 * response type but reads no field, so only success or failure is used.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 添加 bb
 * */
public class DynamicAddApi implements IRequestApi {

    private String type;//类型 0-图片 1-视频
    private String cover ;//封面 type为1时存在 否则传空
    private String content;//文案
    private String images;//当type为0时为图片列表 ，无图片传空, type为1时存在 否则传空
    private String address;// 地址
    private String openswitch;// 是否公开 1公开 2私密
    /**
     * Coordinates travel as text, so a caller converts them, e.g. String.valueOf(longitude),
     * before setting them. Nothing here checks their range or pairs them with address.
     */
    private String longitude;//定位：经度
    private String latitude; //定位：纬度

    public DynamicAddApi setType(String type) {
        this.type = type;
        return this;
    }

    public DynamicAddApi setCover(String cover) {
        this.cover = cover;
        return this;
    }

    public DynamicAddApi setContent(String content) {
        this.content = content;
        return this;
    }

    public DynamicAddApi setImages(String images) {
        this.images = images;
        return this;
    }

    public DynamicAddApi setAddress(String address) {
        this.address = address;
        return this;
    }

    public DynamicAddApi setOpenswitch(String openswitch) {
        this.openswitch = openswitch;
        return this;
    }

    public DynamicAddApi setLongitude(String longitude) {
        this.longitude = longitude;
        return this;
    }

    public DynamicAddApi setLatitude(String latitude) {
        this.latitude = latitude;
        return this;
    }

    @Override
    public String getApi() {
        return "bbs/add";
    }


    public final static class Bean{


    }
}
