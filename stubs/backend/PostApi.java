/*
 * Part of the replacement API server (see Backend): posting: new posts and activities, my posts, the photo album, the violation list.
 */
package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class PostApi {

    private static final List<String> THEMES = Arrays.asList("看电影", "吃饭", "逛街", "唱歌", "运动健身", "旅行", "喝咖啡", "桌游");
    private static final List<String> TAGS = Arrays.asList("温柔", "幽默", "颜值高", "有上进心", "爱运动", "会做饭", "成熟稳重", "活泼开朗");

    private PostApi() {}

    /** Posting's stored state: activities and album photo ids (posts are the feed's store, FeedApi.Feed). */
    public static final class State {
        private final AtomicInteger ids = new AtomicInteger();
        public final List<Map<String, Object>> activities = new ArrayList<>();
        /** Stable ids of album photos ("user url"); the photos themselves are the profiles' album lists. */
        private final Map<String, Integer> photoIds = new java.util.HashMap<>();

        synchronized int photoId(int userId, String url) {
            return photoIds.computeIfAbsent(userId + " " + url, key -> ids.incrementAndGet());
        }

        synchronized Map<String, Object> add(List<Map<String, Object>> list, Map<String, Object> item) {
            item.put("id", ids.incrementAndGet());
            item.put("createtime", System.currentTimeMillis() / 1000);
            list.add(item);
            return item;
        }

        /** The user's items of the list, newest first (type null = any). */
        synchronized List<Map<String, Object>> of(List<Map<String, Object>> list, int userId, String type) {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> item : list) {
                if (item.get("user_id").equals(userId) && (type == null || type.equals(item.get("type")))) {
                    found.add(0, item);
                }
            }
            return found;
        }

        /** Removes the item with that id if the user owns it; refuses with a message otherwise. */
        synchronized void remove(List<Map<String, Object>> list, int id, int userId, String missing, String notOwn) throws Backend.Fail {
            for (Map<String, Object> item : list) {
                if (item.get("id").equals(id)) {
                    if (!item.get("user_id").equals(userId)) {
                        throw new Backend.Fail(notOwn);
                    }
                    list.remove(item);
                    return;
                }
            }
            throw new Backend.Fail(missing);
        }
    }

    public static State state(Backend backend) {
        return backend.state(State.class, State::new);
    }

    /** A user's album (ProfileApi's list of photo URLs, which profiles show), oldest first, each photo with a stable id. */
    public static List<Map<String, Object>> album(Backend backend, int userId) {
        ProfileApi.Relations relations = ProfileApi.relations(backend);
        List<Map<String, Object>> photos = new ArrayList<>();
        synchronized (relations) {
            for (String url : relations.album(userId)) {
                Map<String, Object> photo = new LinkedHashMap<>();
                photo.put("id", state(backend).photoId(userId, url));
                photo.put("file_path_image", url);
                photo.put("is_authentication", 0);
                photos.add(photo);
            }
        }
        return photos;
    }

    public static void addPhoto(Backend backend, int userId, String url) {
        ProfileApi.Relations relations = ProfileApi.relations(backend);
        synchronized (relations) {
            relations.album(userId).add(url);
        }
    }

    /** Removes the photo with that id from the user's own album. */
    static void deletePhoto(Backend backend, int userId, int id) throws Backend.Fail {
        ProfileApi.Relations relations = ProfileApi.relations(backend);
        synchronized (relations) {
            if (!relations.album(userId).removeIf(url -> state(backend).photoId(userId, url) == id)) {
                throw new Backend.Fail("照片不存在");
            }
        }
    }

    /** The user's posts of the type, newest first, as the lists read them (for the viewer); posts live in the feed's store. */
    public static List<Map<String, Object>> posts(Backend backend, int userId, String type, Store.User viewer) {
        FeedApi.Feed feed = backend.state(FeedApi.Feed.class, FeedApi.Feed::new);
        List<Map<String, Object>> items = new ArrayList<>();
        for (FeedApi.Feed.Post post : feed.posts()) {
            if (post.userId == userId && post.type.equals(type)) {
                items.add(feed.item(backend, post, viewer));
            }
        }
        return items;
    }

    static void register(Backend backend) {
        State state = state(backend);
        backend.api("bbs/add", call -> {
            call.backend.state(FeedApi.Feed.class, FeedApi.Feed::new).add(call);
            return new Backend.Message("发布成功", null);
        });
        // My posts and a profile's posts; open_nums counts opens of the owner's box from a post (none recorded here yet).
        backend.api("bbs/posts", call -> {
            Store.User owner = owner(call);
            String type = call.param("type") == null || call.param("type").isEmpty() ? "bbs" : call.param("type");
            List<Map<String, Object>> rows = slice(call, posts(call.backend, owner.id, type, call.user()));
            for (Map<String, Object> row : rows) {
                row.putIfAbsent("open_nums", 0);
            }
            return data(rows);
        });

        backend.api("activity/theme_list", call -> {
            List<Map<String, Object>> themes = new ArrayList<>();
            for (int i = 0; i < THEMES.size(); i++) {
                Map<String, Object> theme = new LinkedHashMap<>();
                theme.put("id", i + 1);
                theme.put("content", THEMES.get(i));
                themes.add(theme);
            }
            return data(slice(call, themes));
        });
        backend.api("common/get_tags", call -> {
            List<Map<String, Object>> tags = new ArrayList<>();
            for (int i = 0; i < TAGS.size(); i++) {
                Map<String, Object> tag = new LinkedHashMap<>();
                tag.put("id", i + 1);
                tag.put("content", TAGS.get(i));
                tags.add(tag);
            }
            return data(slice(call, tags));
        });
        backend.api("activity/add", call -> {
            Map<String, Object> activity = new LinkedHashMap<>();
            activity.put("user_id", call.user().id);
            activity.put("act_theme", call.need("act_theme", "请选择活动主题"));
            activity.put("act_time", call.need("act_time", "请选择活动时间"));
            activity.put("act_other", call.param("act_other") == null ? "" : call.param("act_other"));
            activity.put("images_url", urls(call, call.param("act_images")));
            activity.put("lat", call.param("lat"));
            activity.put("lng", call.param("lng"));
            activity.put("likes", 0);
            activity.put("open_nums", 0);
            state.add(state.activities, activity);
            return new Backend.Message("发布成功", null);
        });
        backend.api("activity/posts", call -> {
            Store.User owner = owner(call);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> activity : slice(call, state.of(state.activities, owner.id, null))) {
                rows.add(withOwner(new LinkedHashMap<>(activity), owner, call.user()));
            }
            return data(rows);
        });
        backend.api("activity/del_con", call -> {
            state.remove(state.activities, call.intParam("id", -1), call.user().id, "活动不存在", "只能删除自己的活动");
            return new Backend.Message("删除成功", null);
        });

        backend.api("user/get_videoimg", call -> {
            Store.User owner = call.param("be_user_id") == null ? call.user() : call.backend.store.users.get(call.intParam("be_user_id", -1));
            if (owner == null) {
                throw new Backend.Fail("用户不存在");
            }
            return data(slice(call, album(call.backend, owner.id)));
        });
        backend.api("user/person_videoimg", call -> {
            List<String> url = urls(call, call.need("file_path", "请上传图片"));
            addPhoto(call.backend, call.user().id, url.get(0));
            return new Backend.Message("上传成功", null);
        });
        backend.api("user/del_videoimg", call -> {
            deletePhoto(call.backend, call.user().id, call.intParam("id", -1));
            return new Backend.Message("删除成功", null);
        });

        // Members an administrator banned: is_forbid "1" in the profile, until forbidtime (a date text; none = permanent).
        backend.api("frontindex/get_member_blacklist", call -> {
            List<Map<String, Object>> banned = new ArrayList<>();
            for (Store.User user : call.backend.store.users.values()) {
                if ("1".equals(String.valueOf(user.profile.get("is_forbid")))) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("unique_id", user.info().get("unique_id"));
                    row.put("nickname", user.nickname());
                    Object until = user.profile.get("forbidtime");
                    row.put("forbidtime", until == null || until.toString().isEmpty() ? "永久封禁" : "封禁至 " + until);
                    banned.add(row);
                }
            }
            return banned;
        });
    }

    /** An image list as the app sends it ("a;b;" or ";a;b"): split on ";", empties dropped, uploads made absolute. */
    static List<String> urls(Backend.Call call, String joined) {
        List<String> urls = new ArrayList<>();
        for (String part : joined == null ? new String[0] : joined.split(";")) {
            String url = part.trim();
            if (!url.isEmpty()) {
                urls.add(url.startsWith("/") ? call.backend.url() + url.substring(1) : url);
            }
        }
        return urls;
    }

    private static Store.User owner(Backend.Call call) throws Backend.Fail {
        Store.User owner = call.param("user_id") == null ? call.user() : call.backend.store.users.get(call.intParam("user_id", -1));
        if (owner == null) {
            throw new Backend.Fail("用户不存在");
        }
        return owner;
    }

    /** An item with its owner's fields as the lists read them, for the viewer. */
    private static Map<String, Object> withOwner(Map<String, Object> row, Store.User owner, Store.User viewer) {
        row.put("nickname", owner.nickname());
        row.put("notename", "");
        row.put("avatar", owner.profile.get("avatar"));
        row.put("age", owner.profile.get("age"));
        row.put("gender", owner.profile.get("gender"));
        row.put("vip_level", owner.profile.getOrDefault("vip_level", 0));
        row.put("easemob_username", owner.easemobUser);
        Object verified = owner.profile.getOrDefault("is_verify_video", 0);
        row.put("is_verify_video", verified);
        row.put("is_verify", verified);
        row.put("is_open_box", owner.id == viewer.id ? 1 : 0);
        row.put("is_like", 0);
        return row;
    }

    /** The page (page, list_rows; 1 and 20 by default) of the list. */
    private static <T> List<T> slice(Backend.Call call, List<T> list) {
        int rows = Math.max(1, call.intParam("list_rows", 20));
        int from = (Math.max(1, call.intParam("page", 1)) - 1) * rows;
        return from >= list.size() ? new ArrayList<>() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + rows)));
    }

    private static Map<String, Object> data(Object list) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("data", list);
        return data;
    }
}
