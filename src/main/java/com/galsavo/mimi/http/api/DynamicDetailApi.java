/*
 * Request for a single post's details at bbs/detail, looked up by id. Bean wraps InfoDTO, which
 * carries the post's text, images, address with its visibility switch, counters, the viewer's like
 * state, and the author in UserDTO.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态详情
 */
public final class DynamicDetailApi implements IRequestApi {

    private String id;

    @Override
    public String getApi() {
        return "bbs/detail";
    }

    public DynamicDetailApi setId(String id) {
        this.id = id;
        return this;
    }

    public static final class Bean {

        private InfoDTO info;

        public InfoDTO getInfo() {
            return info;
        }

        public static final class InfoDTO {

            /**
             * Post id, the same value that setId takes when reloading this post.
             */
            private int id;
            private int user_id;
            private String content;
            private List<String> images_url;
            /**
             * Shown only when openswitch is 1, so read the two fields together.
             */
            private String address;
            /** 1 shows the address, anything else "保密". */
            private int openswitch;
            /** Unix seconds. */
            private long createtime;
            /**
             * Counters as they were when the post was loaded. Nothing here updates them, so a like
             * or comment made afterwards shows only after a reload or a local adjustment.
             */
            private int likes;
            private int comments;
            private int is_like;
            private UserDTO user;

            public int getId() {
                return id;
            }

            public int getUser_id() {
                return user_id;
            }

            public String getContent() {
                return content;
            }

            public List<String> getImages_url() {
                // A null list from the reply is replaced by an empty list stored in the field.
                // Callers can then iterate or check the size without a null test, and later calls
                // return that same list.
                if (images_url == null) {
                    images_url = new ArrayList<>();
                }
                return images_url;
            }

            public String getAddress() {
                return address;
            }

            public int getOpenswitch() {
                return openswitch;
            }

            public long getCreatetime() {
                return createtime;
            }

            public int getLikes() {
                return likes;
            }

            public int getComments() {
                return comments;
            }

            public int getIs_like() {
                return is_like;
            }

            /**
             * Null when the reply has no user object, so check it before reading the author.
             */
            public UserDTO getUser() {
                return user;
            }
        }

        public static final class UserDTO {

            private int id;
            private String nickname;
            private String avatar;
            /** 0 male, 1 female. */
            private int gender;
            private int age;

            public int getId() {
                return id;
            }

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public int getGender() {
                return gender;
            }

            public int getAge() {
                return age;
            }
        }
    }
}
