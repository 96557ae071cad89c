/*
 * Lists other users' videos page by page: setList_rows takes no argument and fixes 20 rows per
 * page, and setPage picks the page as a string. Each DataDTO gives the video path alongside the
 * owner's nickname, age, avatar and easemob_username.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 视频速配：其他用户的个人视频（分页）
 */
public final class UserVideoListApi implements IRequestApi {

    /**
     * Both stay null until their setters run.
     */
    private String list_rows;
    private String page;

    /** 每页 20 条 */
    public UserVideoListApi setList_rows() {
        this.list_rows = "20";
        return this;
    }

    /**
     * Page numbers are strings here; the third page, for example, is sent as "3".
     */
    public UserVideoListApi setPage(String page) {
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "membermatch/video_list";
    }

    public static class Bean {

        private List<DataDTO> data;

        public List<DataDTO> getData() {
            return data;
        }

        public static class DataDTO {

            /** 视频地址 */
            private String file_path_image;
            private String nickname;
            /**
             * Ties the video to its owner's chat account; it is read-only.
             */
            private String easemob_username;
            private int age;
            private String avatar;

            public String getFile_path_image() {
                return file_path_image;
            }

            public String getNickname() {
                return nickname;
            }

            public String getEasemob_username() {
                return easemob_username;
            }

            public int getAge() {
                return age;
            }

            public String getAvatar() {
                return avatar;
            }
        }
    }
}
