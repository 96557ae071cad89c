/*
 * Fetches the photos in one user's album. setBe_user_id names the owner, and the other setters
 * take no argument, fixing file_type to image, security to 1, list_rows to 100 and page to 1, so
 * only the first page of up to 100 is ever asked for. Each PhotoData pairs the parsed image path
 * and authentication flag with a local selection flag.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 获取某个用户的相册照片（第一页，一次取全部）
 */
public final class UserVideoImgGetApi implements IRequestApi {

    /** 相册所属用户 id */
    private String be_user_id;
    /** 图片=image, 视频=video */
    private String file_type;
    /**
     * Always "1" once setSecurity is called; its meaning is not defined here.
     */
    private String security;
    private String list_rows;
    private String page;

    public UserVideoImgGetApi setBe_user_id(String be_user_id) {
        this.be_user_id = be_user_id;
        return this;
    }

    public UserVideoImgGetApi setFile_type() {
        this.file_type = "image";
        return this;
    }

    public UserVideoImgGetApi setSecurity() {
        this.security = "1";
        return this;
    }

    public UserVideoImgGetApi setList_rows() {
        this.list_rows = "100";
        return this;
    }

    public UserVideoImgGetApi setPage() {
        this.page = "1";
        return this;
    }

    @Override
    public String getApi() {
        return "user/get_videoimg";
    }

    public static class Bean {

        private List<PhotoData> data;

        public List<PhotoData> getData() {
            return data;
        }

        public static class PhotoData {

            private int id;
            private String file_path_image;
            /** 1 已真人认证的照片 */
            private int is_authentication;
            /** 本地多选状态 */
            private transient boolean is_selected;

            /**
             * id identifies the photo and has no setter.
             */
            public int getId() {
                return id;
            }

            public String getFile_path_image() {
                return file_path_image;
            }

            /**
             * The only parsed field with a setter, so a caller can replace the path in place after
             * parsing.
             */
            public void setFile_path_image(String file_path_image) {
                this.file_path_image = file_path_image;
            }

            public int getIs_authentication() {
                return is_authentication;
            }

            public boolean isIs_selected() {
                return is_selected;
            }

            public void setIs_selected(boolean is_selected) {
                this.is_selected = is_selected;
            }
        }
    }
}
