/*
 * Searches users page by page: setKey_words sets the search text, and setList_rows and setPage
 * pick the slice, all as strings, each setter returning this for chaining. The reply Bean wraps a
 * list of DataDTO rows with the ids, the display fields and is_open_box.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 按用户 ID 搜索用户（分页）
 */
public final class SearchUserApi implements IRequestApi {

    /** 搜索内容（用户 ID） */
    private String key_words;
    private String list_rows;
    private String page;

    public SearchUserApi setKey_words(String key_words) {
        this.key_words = key_words;
        return this;
    }

    public SearchUserApi setList_rows(String list_rows) {
        this.list_rows = list_rows;
        return this;
    }

    /**
     * page is a string, so a caller counting pages as ints converts it; the second page, for
     * example, is sent as "2".
     */
    public SearchUserApi setPage(String page) {
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "frontindex/search_member";
    }

    public static class Bean {

        private List<DataDTO> data;

        public List<DataDTO> getData() {
            return data;
        }

        public static class DataDTO {

            /**
             * user_id is the numeric id, while unique_id is a separate string id; both are kept as
             * sent.
             */
            private int user_id;
            private String unique_id;
            private String nickname;
            private int age;
            /**
             * gender is a numeric code whose values are not defined here.
             */
            private int gender;
            private String avatar;
            /** 1 已开过该用户的良缘 */
            private int is_open_box;

            public int getUser_id() {
                return user_id;
            }

            public String getUnique_id() {
                return unique_id;
            }

            public String getNickname() {
                return nickname;
            }

            public int getAge() {
                return age;
            }

            public int getGender() {
                return gender;
            }

            public String getAvatar() {
                return avatar;
            }

            public int getIs_open_box() {
                return is_open_box;
            }
        }
    }
}
