/*
 * Request for one page of the post feed at bbs/list, built with fluent setters for paging, sort,
 * gender and post type. Bean maps each post to DynamicData, whose getters turn missing content,
 * images and counters into empty or zero values so list code needs no null checks. Like state and
 * like count have setters, so a like can be shown locally without reloading. ofVideo makes a bare
 * entry that holds only a video address.
 */
package com.galsavo.mimi.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态广场列表：type "bbs"（图文）或 "video"，sort "new"/"recommend"，gender 为想看的性别。
 */
public final class DynamicListApi implements IRequestApi {

    private String list_rows;
    private String page;
    private String sort;
    private String gender;
    private String type;

    /** 每页 20 条 */
    public DynamicListApi setList_rows() {
        this.list_rows = "20";
        return this;
    }

    public DynamicListApi setPage(String page) {
        this.page = page;
        return this;
    }

    public DynamicListApi setSort(String sort) {
        this.sort = sort;
        return this;
    }

    public DynamicListApi setGender(String gender) {
        this.gender = gender;
        return this;
    }

    public DynamicListApi setType(String type) {
        this.type = type;
        return this;
    }

    @Override
    public String getApi() {
        return "bbs/list";
    }

    public static class Bean {

        private List<DynamicData> data;

        public List<DynamicData> getData() {
            return data;
        }

        public void setData(List<DynamicData> data) {
            this.data = data;
        }

        public static class DynamicData {

            /**
             * Boxed so that a missing id stays null; entries made by ofVideo always have a null
             * id, which is how they can be told apart from posts.
             */
            private Integer id;
            private int user_id;
            private String nickname;
            private String notename;
            private String avatar;
            private int age;
            private int gender;
            private int vip_level;
            private String content;
            /** 图片地址；视频动态的第一项是视频地址 */
            private List<String> images_url;
            private int is_like;
            /**
             * Boxed and possibly null in storage, but getLikes and getComments return 0 for null.
             */
            private Long likes;
            private Long comments;
            /** 1 显示发布位置 */
            private int openswitch;
            private String address;
            /** 秒 */
            private long createtime;
            private int is_verify_video;
            private Integer is_open_box;
            private String easemob_username;

            /** 只有视频地址的条目（不在列表数据中的视频），没有 id，不能点赞、评论 */
            public static DynamicData ofVideo(String videoUrl) {
                // Only nickname and images_url are filled. The nickname is "" rather than null,
                // and the video address becomes the first item of images_url, which is where video
                // posts keep theirs too. Every other field keeps its default, so id is null and
                // both counters read 0.
                DynamicData data = new DynamicData();
                data.nickname = "";
                data.images_url = new ArrayList<>();
                data.images_url.add(videoUrl);
                return data;
            }

            public Integer getId() {
                return id;
            }

            public int getUser_id() {
                return user_id;
            }

            public String getNickname() {
                return nickname;
            }

            public String getNotename() {
                return notename;
            }

            public String getAvatar() {
                return avatar;
            }

            public int getAge() {
                return age;
            }

            public int getGender() {
                return gender;
            }

            public int getVip_level() {
                return vip_level;
            }

            public String getContent() {
                // Null content reads as "", so callers can measure or display it without a null
                // check.
                return content == null ? "" : content;
            }

            public List<String> getImages_url() {
                // As in DynamicDetailApi, a null list is replaced once by an empty list kept in
                // the field. The same instance then comes back on every call, so adding to it
                // changes the entry.
                if (images_url == null) {
                    images_url = new ArrayList<>();
                }
                return images_url;
            }

            public int getIs_like() {
                return is_like;
            }

            /**
             * Lets a like toggle update the entry in place; call setLikes alongside it so the
             * count and the state stay in agreement.
             */
            public void setIs_like(int is_like) {
                this.is_like = is_like;
            }

            public Long getLikes() {
                return likes == null ? 0L : likes;
            }

            public void setLikes(Long likes) {
                this.likes = likes;
            }

            public Long getComments() {
                return comments == null ? 0L : comments;
            }

            public int getOpenswitch() {
                return openswitch;
            }

            public String getAddress() {
                return address;
            }

            public long getCreatetime() {
                return createtime;
            }

            public int getIs_verify_video() {
                return is_verify_video;
            }

            public Integer getIs_open_box() {
                return is_open_box;
            }

            public String getEasemob_username() {
                return easemob_username;
            }
        }
    }
}
