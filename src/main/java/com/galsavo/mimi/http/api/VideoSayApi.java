/*
 * Lists one user's video messages page by page: the setters fill user_id, list_rows and page as
 * strings and return this. Unlike most reply types here, Bean and DataDTO have a setter for every
 * field, so a list can be rebuilt or edited after parsing. getStatus maps a missing status to "0",
 * so such an item reads as under review.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 我的视频传情列表（分页）
 */
public final class VideoSayApi implements IRequestApi {

    private String user_id;
    private String list_rows;
    private String page;

    public VideoSayApi setUser_id(String user_id) {
        this.user_id = user_id;
        return this;
    }

    public VideoSayApi setList_rows(String list_rows) {
        this.list_rows = list_rows;
        return this;
    }

    public VideoSayApi setPage(String page) {
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "membermatch/my_video";
    }

    public static class Bean {

        private List<DataDTO> data;

        public List<DataDTO> getData() {
            return data;
        }

        /**
         * Replaces the whole list reference; the list passed in is stored as it is.
         */
        public void setData(List<DataDTO> data) {
            this.data = data;
        }

        public static class DataDTO {

            private int id;
            /** 视频地址 */
            private String file_path_image;
            /** 秒 */
            private long createtime;
            /** "0" 审核中, "1" 审核通过, 其他 审核驳回 */
            private String status;
            /** 驳回原因 */
            private String msg;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getFile_path_image() {
                return file_path_image;
            }

            public void setFile_path_image(String file_path_image) {
                this.file_path_image = file_path_image;
            }

            public long getCreatetime() {
                return createtime;
            }

            public void setCreatetime(long createtime) {
                this.createtime = createtime;
            }

            /**
             * Never returns null, so a caller can call equals on the result directly; the stored
             * field itself is left untouched.
             */
            public String getStatus() {
                return status == null ? "0" : status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            /**
             * Unlike getStatus, this returns null when nothing is stored.
             */
            public String getMsg() {
                return msg;
            }

            public void setMsg(String msg) {
                this.msg = msg;
            }
        }
    }
}
