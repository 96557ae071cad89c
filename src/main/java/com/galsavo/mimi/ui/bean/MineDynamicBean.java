/*
 * Reuses the shared feed item type and adds two fields that only the owner's own list returns, so
 * one row type serves both the feed and that list.
 */
package com.galsavo.mimi.ui.bean;

import com.galsavo.mimi.http.api.DynamicListApi;

import java.util.List;

/**
 * 我的动态（bbs/posts）：one user's posts, each a feed item plus the owner-only counts.
 */
public class MineDynamicBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Inherits every feed field from DynamicListApi.Bean.DynamicData. Reflection-based parsing
     * fills the inherited fields and these two from the same JSON object.
     */
    public static class DataBean extends DynamicListApi.Bean.DynamicData {

        /**
         * Ints default to 0 when the key is missing.
         */
        private int is_verify;
        /** Times viewers opened the owner's box from this post. */
        private int open_nums;

        public int getIs_verify() {
            return is_verify;
        }

        public int getOpen_nums() {
            return open_nums;
        }
    }
}
