/*
 * Request for the banner list at common/get_banner. setType picks the placement, while setPage and
 * setList_rows fix the request to the first page of 20 rows, so at most 20 banners come back and
 * later ones are never asked for. Bean unwraps each banner's image, title and link target.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 轮播图列表
 */
public final class BannerApi implements IRequestApi {

    /** Where the banners are shown; the feed asks for "1". */
    private String type;
    private String page;
    private String list_rows;

    @Override
    public String getApi() {
        return "common/get_banner";
    }

    public BannerApi setType(String type) {
        this.type = type;
        return this;
    }

    public BannerApi setPage() {
        this.page = "1";
        return this;
    }

    public BannerApi setList_rows() {
        this.list_rows = "20";
        return this;
    }

    public static final class Bean {

        private List<BannerData> data;

        public List<BannerData> getData() {
            return data;
        }

        public static final class BannerData {

            private String banner_image;
            private String banner_title;
            /**
             * Link target for a tap, passed on exactly as the server sends it.
             */
            private String banner_url;

            public String getBanner_image() {
                return banner_image;
            }

            public String getBanner_title() {
                return banner_title;
            }

            public String getBanner_url() {
                return banner_url;
            }
        }
    }
}
