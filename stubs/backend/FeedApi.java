/*
 * Part of the replacement API server (see Backend): the feed: posts, likes, comments, deletes and reports; the banners over it.
 */
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

public final class FeedApi {

    private FeedApi() {}

    /**
     * The stored posts ("bbs"), this area's state: backend.state(FeedApi.Feed.class, FeedApi.Feed::new).
     * Posting (bbs/add) stores through add(); my posts (bbs/posts) read posts() and item().
     */
    public static final class Feed {

        /** One post: type "bbs" (text and images) or "video" (images holds the video's URL). */
        public static final class Post {
            public final int id;
            public final int userId;
            public final String type;
            public final String content;
            /** URLs as sent (an upload's url is relative, "/uploads/..."); never null. */
            public final List<String> images;
            public final String address;
            /** 1 shows the address, anything else "保密". */
            public final int openswitch;
            public final String longitude;
            public final String latitude;
            /** Unix seconds. */
            public final long createtime;
            public final Set<Integer> likers = ConcurrentHashMap.newKeySet();
            /** Comments on the post, oldest first. */
            public final List<Comment> comments = Collections.synchronizedList(new ArrayList<>());

            Post(int id, int userId, String type, String content, List<String> images, String address,
                 int openswitch, String longitude, String latitude) {
                this.id = id;
                this.userId = userId;
                this.type = type;
                this.content = content;
                this.images = images;
                this.address = address;
                this.openswitch = openswitch;
                this.longitude = longitude;
                this.latitude = latitude;
                this.createtime = System.currentTimeMillis() / 1000;
            }
        }

        /** A comment on a post, or a reply to a comment (then post is the comment's post). */
        public static final class Comment {
            public final int id;
            public final Post post;
            public final Comment parent;
            public final int userId;
            public final String content;
            public final String address;
            public final long createtime = System.currentTimeMillis() / 1000;
            public final Set<Integer> likers = ConcurrentHashMap.newKeySet();
            public final List<Comment> replies = Collections.synchronizedList(new ArrayList<>());

            Comment(int id, Post post, Comment parent, int userId, String content, String address) {
                this.id = id;
                this.post = post;
                this.parent = parent;
                this.userId = userId;
                this.content = content;
                this.address = address;
            }
        }

        /** The operator's banners by where they show ("1": the feed): title, image, page (relative: this server's). */
        public final Map<String, List<String[]>> banners = new ConcurrentHashMap<>(Map.of("1", List.of(
                new String[]{"创建良缘", "/uploads/avatar_1.png", ""},
                new String[]{"良缘规则", "/uploads/avatar_2.png", "/uploads/articles/14.html"})));
        private final AtomicInteger ids = new AtomicInteger();
        private final Map<Integer, Post> posts = new ConcurrentHashMap<>();
        private final Map<Integer, Comment> comments = new ConcurrentHashMap<>();

        /**
         * Stores a post by the user with the fields bbs/add sends: type "bbs" or "video" (default
         * "bbs"), content, images (URLs joined by ";", empties dropped), address, openswitch ("1"
         * public, else private), longitude, latitude. Refuses a post with neither text nor images.
         */
        public Post add(Store.User user, String type, String content, String images, String address,
                        String openswitch, String longitude, String latitude) throws Backend.Fail {
            List<String> urls = new ArrayList<>();
            for (String url : String.valueOf(images == null ? "" : images).split(";")) {
                if (!url.trim().isEmpty()) {
                    urls.add(url.trim());
                }
            }
            String text = content == null ? "" : content.trim();
            if (text.isEmpty() && urls.isEmpty()) {
                throw new Backend.Fail("请输入动态内容");
            }
            Post post = new Post(ids.incrementAndGet(), user.id, "video".equals(type) ? "video" : "bbs", text, urls,
                    address == null ? "" : address, "1".equals(openswitch) ? 1 : 0, longitude, latitude);
            posts.put(post.id, post);
            return post;
        }

        /** bbs/add's request as it comes. */
        public Post add(Backend.Call call) throws Backend.Fail {
            return add(call.user(), call.param("type"), call.param("content"), call.param("images"), call.param("address"),
                    call.param("openswitch"), call.param("longitude"), call.param("latitude"));
        }

        /** Stores a comment by the user on a post, or a reply to a comment (parent) of that post. */
        public Comment comment(Store.User by, Post post, Comment parent, String content, String address) {
            Comment comment = new Comment(ids.incrementAndGet(), post, parent, by.id, content, address == null ? "" : address);
            comments.put(comment.id, comment);
            (parent == null ? post.comments : parent.replies).add(comment);
            return comment;
        }

        public Post post(int id) {
            return posts.get(id);
        }

        /** All posts, newest first. */
        public List<Post> posts() {
            List<Post> list = new ArrayList<>(posts.values());
            list.sort(Comparator.comparingInt((Post p) -> p.id).reversed());
            return list;
        }

        public void delete(Post post) {
            posts.remove(post.id);
            for (Comment comment : new ArrayList<>(post.comments)) {
                delete(comment);
            }
        }

        public void delete(Comment comment) {
            comments.remove(comment.id);
            (comment.parent == null ? comment.post.comments : comment.parent.replies).remove(comment);
            for (Comment reply : new ArrayList<>(comment.replies)) {
                delete(reply);
            }
        }

        /** A post as the lists read it (DynamicListApi.Bean.DynamicData), for the viewer (note name, like, opened box). */
        public Map<String, Object> item(Backend backend, Post post, Store.User viewer) {
            Store.User poster = backend.store.users.get(post.userId);
            ProfileApi.Relations relations = ProfileApi.relations(backend);
            String note = viewer == null ? null : relations.noteName(viewer.id, post.userId);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", post.id);
            item.put("user_id", post.userId);
            item.put("nickname", poster == null ? "" : poster.nickname());
            item.put("notename", note == null ? "" : note);
            item.put("avatar", poster == null ? "" : absolute(backend, String.valueOf(poster.profile.get("avatar"))));
            item.put("age", poster == null ? 0 : number(poster.profile.get("age")));
            item.put("gender", poster == null ? 0 : number(poster.profile.get("gender")));
            item.put("vip_level", poster == null ? 0 : number(poster.profile.get("vip_level")));
            int verified = poster == null ? 0 : number(poster.profile.get("is_verify_video"));
            item.put("is_verify_video", verified);
            item.put("is_verify", verified);
            item.put("easemob_username", poster == null ? "" : poster.easemobUser);
            item.put("is_open_box", viewer != null && relations.has(relations.boxOpens, viewer.id, post.userId) ? 1 : 0);
            item.put("type", post.type);
            item.put("content", post.content);
            item.put("images_url", post.images.stream().map(url -> absolute(backend, url)).collect(Collectors.toList()));
            item.put("address", post.address);
            item.put("openswitch", post.openswitch);
            item.put("createtime", post.createtime);
            item.put("likes", post.likers.size());
            item.put("is_like", viewer != null && post.likers.contains(viewer.id) ? 1 : 0);
            item.put("comments", post.comments.size());
            return item;
        }

        Map<String, Object> comment(Backend backend, Comment comment, Store.User viewer) {
            Store.User writer = backend.store.users.get(comment.userId);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", comment.id);
            item.put("user_id", comment.userId);
            item.put("nickname", writer == null ? "" : writer.nickname());
            item.put("avatar", writer == null ? "" : absolute(backend, String.valueOf(writer.profile.get("avatar"))));
            item.put("content", comment.content);
            item.put("address", comment.address);
            item.put("createtime", comment.createtime);
            item.put("likes", comment.likers.size());
            item.put("is_like", comment.likers.contains(viewer.id) ? 1 : 0);
            List<Map<String, Object>> replies = new ArrayList<>();
            for (Comment reply : new ArrayList<>(comment.replies)) {
                replies.add(comment(backend, reply, viewer));
            }
            item.put("comments", replies.isEmpty() ? null : replies);
            return item;
        }
    }

    static void register(Backend backend) {
        Feed feed = backend.state(Feed.class, Feed::new);
        // 精选 (sort recommend: posts with a picture, most liked first), 最新 (sort new), 视频 (type video).
        backend.api("bbs/list", call -> {
            String type = "video".equals(call.param("type")) ? "video" : "bbs";
            int gender = call.intParam("gender", 2);
            boolean recommend = "recommend".equals(call.param("sort"));
            List<Feed.Post> list = new ArrayList<>();
            for (Feed.Post post : feed.posts()) {
                Store.User poster = backend.store.users.get(post.userId);
                if (post.type.equals(type) && (gender != 0 && gender != 1 || poster != null && number(poster.profile.get("gender")) == gender)
                        && (!recommend || !post.images.isEmpty())) {
                    list.add(post);
                }
            }
            if (recommend) {
                list.sort(Comparator.comparingInt((Feed.Post p) -> p.likers.size()).reversed());
            }
            List<Map<String, Object>> items = new ArrayList<>();
            for (Feed.Post post : page(call, list, 20)) {
                items.add(feed.item(backend, post, call.user()));
            }
            return data(items);
        });
        backend.api("common/get_banner", call -> {
            List<Map<String, Object>> items = new ArrayList<>();
            for (String[] banner : feed.banners.getOrDefault(String.valueOf(call.param("type")), List.of())) {
                items.add(Map.of("banner_title", banner[0], "banner_image", absolute(backend, banner[1]), "banner_url", absolute(backend, banner[2])));
            }
            return data(page(call, items, 20));
        });
        backend.api("bbs/detail", call -> {
            Feed.Post post = post(feed, call);
            Map<String, Object> info = feed.item(backend, post, call.user());
            Map<String, Object> user = new LinkedHashMap<>();
            for (String key : new String[]{"nickname", "avatar", "gender", "age"}) {
                user.put(key, info.get(key));
            }
            user.put("id", post.userId);
            info.put("user", user);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("info", info);
            return data;
        });
        // type bbs: the comments of post id, newest first; bbscomment: the replies to comment id.
        backend.api("bbs/comment_list", call -> {
            List<Feed.Comment> all;
            if ("bbscomment".equals(call.param("type"))) {
                all = new ArrayList<>(comment(feed, call).replies);
            } else {
                all = new ArrayList<>(post(feed, call).comments);
            }
            Collections.reverse(all);
            List<Map<String, Object>> items = new ArrayList<>();
            for (Feed.Comment comment : page(call, all, 50)) {
                items.add(feed.comment(backend, comment, call.user()));
            }
            Map<String, Object> data = data(items);
            data.put("total", all.size());
            return data;
        });
        backend.api("bbs/comment", call -> {
            String content = call.need("content", "请输入评论内容");
            Feed.Comment parent = "bbscomment".equals(call.param("type")) ? comment(feed, call) : null;
            Feed.Post post = parent == null ? post(feed, call) : parent.post;
            feed.comment(call.user(), post, parent, content, call.param("address"));
            return new Backend.Message("评论成功", null);
        });
        backend.api("bbs/like", call -> {
            Set<Integer> likers = "bbscomment".equals(call.param("type")) ? comment(feed, call).likers : post(feed, call).likers;
            int me = call.user().id;
            if (likers.remove(me)) {
                return new Backend.Message("取消点赞", null);
            }
            likers.add(me);
            return new Backend.Message("点赞成功", null);
        });
        // type bbs: my post; comment: a comment on my post, or my own comment.
        backend.api("bbs/del_con", call -> {
            int me = call.user().id;
            if ("bbs".equals(call.param("type"))) {
                Feed.Post post = post(feed, call);
                if (post.userId != me) {
                    throw new Backend.Fail("只能删除自己的动态");
                }
                feed.delete(post);
            } else {
                Feed.Comment comment = comment(feed, call);
                if (comment.post.userId != me && comment.userId != me) {
                    throw new Backend.Fail("无权删除该评论");
                }
                feed.delete(comment);
            }
            return new Backend.Message("删除成功", null);
        });
    }

    private static Feed.Post post(Feed feed, Backend.Call call) throws Backend.Fail {
        Feed.Post post = feed.post(call.intParam("id", -1));
        if (post == null) {
            throw new Backend.Fail("动态不存在或已删除");
        }
        return post;
    }

    private static Feed.Comment comment(Feed feed, Backend.Call call) throws Backend.Fail {
        Feed.Comment comment = feed.comments.get(call.intParam("id", -1));
        if (comment == null) {
            throw new Backend.Fail("评论不存在或已删除");
        }
        return comment;
    }

    /** The page the request asks for (page from 1, list_rows as sent). */
    static <T> List<T> page(Backend.Call call, List<T> list, int rows) {
        int size = Math.max(1, call.intParam("list_rows", rows));
        int from = (Math.max(1, call.intParam("page", 1)) - 1) * size;
        return from >= list.size() ? new ArrayList<>() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    private static Map<String, Object> data(List<Map<String, Object>> items) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("data", items);
        return data;
    }

    static int number(Object value) {
        try {
            return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A stored URL as the app loads it: uploads are served by this server. */
    static String absolute(Backend backend, String url) {
        return url != null && url.startsWith("/") ? backend.url() + url.substring(1) : url == null || "null".equals(url) ? "" : url;
    }
}
