/*
 * Requests one page of tags: setListRows fixes the page size at 100 and setPage picks the page,
 * both sent as string parameters. Each TagDataBean in the reply carries the tag text plus a select
 * flag that setSelect toggles while the user picks tags.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 标签列表（个人标签、期望对象共用）
 */
public final class GetTagsApi implements IRequestApi {

    private String list_rows;
    private String page;

    /** 一次取全部标签 */
    public GetTagsApi setListRows() {
        this.list_rows = "100";
        return this;
    }

    public GetTagsApi setPage(String page) {
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "common/get_tags";
    }

    public static class Bean {

        private List<TagDataBean> data;

        public List<TagDataBean> getData() {
            return data;
        }

        public static class TagDataBean {

            /**
             * id is parsed but has no getter, so only content and select can be read.
             */
            private int id;
            private String content;
            /** 本地选中状态，不来自服务器 */
            private transient boolean select;

            public String getContent() {
                return content;
            }

            public boolean getSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }
}
