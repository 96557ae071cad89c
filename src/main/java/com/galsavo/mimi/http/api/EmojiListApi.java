/*
 * Describes the room emoji list request; getApi gives the relative path, and the reply maps into
 * Bean, whose data list holds one name and image per emoji.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 房间表情列表
 */
public class EmojiListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "room/emoji_list";
    }

    public static class Bean {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        /**
         * Both fields are strings and read-only, with no setters.
         */
        public static class DataBean {
            private String name;
            private String image;

            public String getName() {
                return name;
            }

            public String getImage() {
                return image;
            }
        }
    }
}
