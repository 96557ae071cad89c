/*
 * Request for the theme list at activity/theme_list, with fluent setters for paging. Bean unwraps
 * the reply's data list into pairs of id and label.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 活动主题列表
 */
public final class ActivityThemeApi implements IRequestApi {

    private String page;
    private String list_rows;

    @Override
    public String getApi() {
        return "activity/theme_list";
    }

    /** One page holds every theme the picker offers. */
    public ActivityThemeApi setList_rows() {
        // With 100 rows a page, any theme beyond the hundredth comes back only for page "2" or
        // later.
        this.list_rows = "100";
        return this;
    }

    public ActivityThemeApi setPage(String page) {
        this.page = page;
        return this;
    }

    public static final class Bean {

        private List<ThemeData> data;

        public List<ThemeData> getData() {
            return data;
        }

        public static final class ThemeData {

            private int id;
            /** The theme's label. */
            private String content;

            public int getId() {
                return id;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
