/*
 * Sends user/person_videoimg with four text parameters set by chained setters; file_path and
 * personal_photos are passed through as given. The other two setters take no argument and write
 * fixed values, so the request carries file_type "image" and security "1", or null for either one
 * whose setter is not called.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 添加/修改照片视频
 */
public class UserVideoImgSetApi implements IRequestApi {
    private String file_path;//路径
    private String file_type;//文件类型：图片=image,视频=video
    private String security;//是否敏感词 (id不为空时，)
    private String personal_photos;//照片类型： 1 =私密 0 =公开(id不为空时)


    public UserVideoImgSetApi setFile_path(String file_path) {
        this.file_path = file_path;
        return this;
    }

    public UserVideoImgSetApi setFile_type() {
        this.file_type = "image";
        return this;
    }

    public UserVideoImgSetApi setSecurity() {
        this.security = "1";
        return this;
    }

    public UserVideoImgSetApi setPersonal_photos(String personal_photos) {
        this.personal_photos = personal_photos;
        return this;
    }

    @Override
    public String getApi() {
        return "user/person_videoimg";
    }


    public final static class Bean {


    }
}
