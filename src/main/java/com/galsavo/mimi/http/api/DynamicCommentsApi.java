/*
 * Request for one page of comments or replies at bbs/comment_list: id names the post or comment,
 * type says which of the two it is, and page with list_rows picks the slice. The reply's total
 * counts every item, so a caller can tell whether more pages remain by comparing it with the
 * number of items loaded so far. Items nest, because each DataDTO may hold its own replies in
 * comments.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 动态评论列表：type "bbs" lists the comments of post id, "bbscomment" the replies to comment id.
 */
public final class DynamicCommentsApi implements IRequestApi {

    private String id;
    private String list_rows;
    private String page;
    /**
     * Must agree with id: a post id goes with "bbs", and a comment id goes with "bbscomment".
     */
    private String type;

    @Override
    public String getApi() {
        return "bbs/comment_list";
    }

    public DynamicCommentsApi setId(String id) {
        this.id = id;
        return this;
    }

    /**
     * Rows per page as text; unlike the list requests that fix their page size, this call takes
     * whatever value it is given.
     */
    public DynamicCommentsApi setList_rows(String list_rows) {
        this.list_rows = list_rows;
        return this;
    }

    public DynamicCommentsApi setPage(String page) {
        this.page = page;
        return this;
    }

    public DynamicCommentsApi setType(String type) {
        this.type = type;
        return this;
    }

    public static final class Bean {

        /** All comments of the target, not only this page. */
        private int total;
        private List<CommentDTO> data;

        public int getTotal() {
            return total;
        }

        public List<CommentDTO> getData() {
            return data;
        }

        public static class DataDTO {

            /**
             * Comment id; pass it back with type "bbscomment" to list this comment's replies.
             */
            private int id;
            private String nickname;
            private String avatar;
            private String content;
            /** Unix seconds. */
            private long createtime;
            /** Replies to this comment; null when there are none. */
            private List<DataDTO> comments;

            public int getId() {
                return id;
            }

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getContent() {
                return content;
            }

            public long getCreatetime() {
                return createtime;
            }

            public List<DataDTO> getComments() {
                return comments;
            }
        }

        /** The list items under the name DynamicDetailsActivity uses; the adapters bind them as DataDTO. */
        public static final class CommentDTO extends DataDTO {
        }
    }
}
