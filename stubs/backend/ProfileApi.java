/*
 * Part of the replacement API server (see Backend): profiles: a user's page, likes, notes, blocking, album unlock, who opened or likes me, my words and videos.
 */
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class ProfileApi {

    private ProfileApi() {}

    /** One relation between two users at a time (seconds): a like, a visit, a box opened. */
    public static final class Link {
        public final int from;
        public final int to;
        public final long time;

        public Link(int from, int to) {
            this.from = from;
            this.to = to;
            this.time = System.currentTimeMillis() / 1000;
        }
    }

    /** A self-introduction (text or video) waiting for review: status "0" 审核中, "1" 通过, "2" 驳回 with msg. */
    public static final class Intro {
        public final int id;
        public final int userId;
        /** The text, or the video's path. */
        public final String content;
        public final long createtime = System.currentTimeMillis() / 1000;
        public volatile String status = "0";
        public volatile String msg = "";

        Intro(int id, int userId, String content) {
            this.id = id;
            this.userId = userId;
            this.content = content;
        }
    }

    /**
     * What users did to each other, kept in order (oldest first). Other areas read it: the Me tab's
     * counters (likes, fans, visitors, opened my box), the visitor list, note names in lists, the
     * black list, and the box area records each box it opens here (recordBoxOpen).
     */
    public static final class Relations {
        public final List<Link> likes = new ArrayList<>();
        public final List<Link> visits = new ArrayList<>();
        public final List<Link> boxOpens = new ArrayList<>();
        /** Who blocked whom: from = the one who blocked. */
        public final List<Link> blocks = new ArrayList<>();
        /** Who hides from whom: from = the one who hides. */
        public final List<Link> hidden = new ArrayList<>();
        /** Whose album whom unlocked: from = the viewer who paid. */
        public final List<Link> albumUnlocks = new ArrayList<>();
        /** Note names: "<owner>:<user>" -> name the owner gave the user. */
        public final Map<String, String> notes = new LinkedHashMap<>();
        /** Album photo urls by owner. */
        public final Map<Integer, List<String>> albums = new LinkedHashMap<>();
        public final List<Intro> words = new ArrayList<>();
        public final List<Intro> videos = new ArrayList<>();
        private final AtomicInteger introIds = new AtomicInteger();

        public synchronized boolean has(List<Link> links, int from, int to) {
            for (Link link : links) {
                if (link.from == from && link.to == to) {
                    return true;
                }
            }
            return false;
        }

        /** Adds the link if missing, else removes it; true if it is there now. */
        synchronized boolean toggle(List<Link> links, int from, int to) {
            if (links.removeIf(link -> link.from == from && link.to == to)) {
                return false;
            }
            links.add(new Link(from, to));
            return true;
        }

        /** The links from a user (to = null) or to a user (from = null), newest first, one per other user. */
        public synchronized List<Link> latest(List<Link> links, Integer from, Integer to) {
            List<Link> found = new ArrayList<>();
            List<Integer> seen = new ArrayList<>();
            for (int i = links.size() - 1; i >= 0; i--) {
                Link link = links.get(i);
                if ((from == null || link.from == from) && (to == null || link.to == to)) {
                    int other = from == null ? link.from : link.to;
                    if (!seen.contains(other)) {
                        seen.add(other);
                        found.add(link);
                    }
                }
            }
            return found;
        }

        public boolean likes(int liker, int liked) {
            return has(likes, liker, liked);
        }

        /** Whom the user likes ("我喜欢的"), newest first. */
        public List<Link> likedBy(int userId) {
            return latest(likes, userId, null);
        }

        /** Who likes the user ("喜欢我的", fans), newest first. */
        public List<Link> fansOf(int userId) {
            return latest(likes, null, userId);
        }

        /** Who opened the user's profile, the latest visit of each, newest first. */
        public List<Link> visitorsOf(int userId) {
            return latest(visits, null, userId);
        }

        /** Who opened the user's box, newest first. */
        public List<Link> boxOpenersOf(int userId) {
            return latest(boxOpens, null, userId);
        }

        /** The box area calls this when an opener opens an owner's box. */
        public synchronized void recordBoxOpen(int openerId, int ownerId) {
            boxOpens.add(new Link(openerId, ownerId));
        }

        public boolean blocked(int blocker, int userId) {
            return has(blocks, blocker, userId);
        }

        /** The name the owner gave the user, or null. */
        public synchronized String noteName(int ownerId, int userId) {
            return notes.get(ownerId + ":" + userId);
        }

        public synchronized List<String> album(int userId) {
            return albums.computeIfAbsent(userId, id -> new ArrayList<>());
        }

        public synchronized Intro intro(List<Intro> list, int userId, String content) {
            Intro intro = new Intro(introIds.incrementAndGet(), userId, content);
            list.add(intro);
            return intro;
        }

        /** The user's intros in the list, newest first. */
        public synchronized List<Intro> introsOf(List<Intro> list, int userId) {
            List<Intro> mine = new ArrayList<>();
            for (Intro intro : list) {
                if (intro.userId == userId) {
                    mine.add(0, intro);
                }
            }
            return mine;
        }
    }

    public static Relations relations(Backend backend) {
        return backend.state(Relations.class, Relations::new);
    }

    static void register(Backend backend) {
        Store store = backend.store;
        Relations relations = relations(backend);
        // A user's profile as the asker sees it (replaces CoreApi's plain record of the same path).
        backend.api("user/get_user_info", call -> {
            Store.User me = call.user();
            Store.User user = call.param("user_id") == null || call.param("user_id").isEmpty() ? me : store.users.get(call.intParam("user_id", -1));
            if (user == null) {
                throw new Backend.Fail("用户不存在");
            }
            Map<String, Object> info = user.info();
            info.put("notename", relations.noteName(me.id, user.id));
            info.put("is_follow", relations.likes(me.id, user.id) ? 1 : 0);
            info.put("fans_num", relations.fansOf(user.id).size());
            info.put("is_set_invisible", relations.has(relations.hidden, me.id, user.id) ? 1 : 0);
            info.put("is_unlock_photo", relations.has(relations.albumUnlocks, me.id, user.id) ? 1 : 0);
            info.put("is_open_box", relations.has(relations.boxOpens, me.id, user.id) ? 1 : 0);
            info.put("open_my", relations.boxOpenersOf(user.id).size());
            // The worn headwear and car (the store sets them); an empty image when none is worn.
            info.putIfAbsent("header_prop", Collections.singletonMap("prop_image", ""));
            info.putIfAbsent("car_prop", Collections.singletonMap("prop_image", ""));
            Map<String, Object> online = new LinkedHashMap<>();
            ChatRelay chat = ChatRelay.of(call.backend);
            online.put("is_online", chat != null && chat.online(user.easemobUser) ? 1 : 0);
            online.put("is_onroom", 0);
            online.put("room_id", 0);
            online.put("is_onphone", 0);
            info.put("room_online_status", online);
            return info;
        });
        backend.api("user/saveguests", call -> {
            Store.User user = other(call, "id");
            if (user.id != call.user().id) {
                synchronized (relations) {
                    relations.visits.add(new Link(call.user().id, user.id));
                }
            }
            return null;
        });
        backend.api("user/follow", call -> {
            Store.User user = other(call, "id");
            if (user.id == call.user().id) {
                throw new Backend.Fail("不能喜欢自己");
            }
            boolean now = relations.toggle(relations.likes, call.user().id, user.id);
            return new Backend.Message(now ? "喜欢成功" : "已取消喜欢", Collections.singletonMap("is_follow", now ? 1 : 0));
        });
        backend.api("user/follows", call -> page(call, relations.likedBy(call.user().id), false, store));
        backend.api("user/fans", call -> page(call, relations.fansOf(call.user().id), true, store));
        backend.api("blindbox/opened_my_box", call -> page(call, relations.boxOpenersOf(call.user().id), true, store));
        backend.api("user/friends_note", call -> {
            Store.User user = other(call, "id");
            String name = call.need("notename", "请输入备注");
            synchronized (relations) {
                relations.notes.put(call.user().id + ":" + user.id, name);
            }
            return new Backend.Message("备注成功", null);
        });
        // "1" where the user blocked the asker, is banned, or cancelled the account (callers read "0"/"1").
        backend.api("user/is_limitation", call -> {
            Store.User user = other(call, "user_id");
            Map<String, Object> flags = new LinkedHashMap<>();
            flags.put("is_blacklist", relations.blocked(user.id, call.user().id) ? "1" : "0");
            flags.put("is_forbid", flag(user, "is_forbid"));
            flags.put("is_logoff", flag(user, "is_logoff"));
            return flags;
        });
        backend.api("user/add_friends", call -> {
            Store.User user = other(call, "id");
            if (!"blacklist".equals(call.param("event")) || user.id == call.user().id) {
                throw new Backend.Fail("操作失败");
            }
            if (!relations.blocked(call.user().id, user.id)) {
                relations.toggle(relations.blocks, call.user().id, user.id);
            }
            return new Backend.Message("已加入黑名单", null);
        });
        backend.api("user/invisible", call -> {
            relations.toggle(relations.hidden, call.user().id, other(call, "id").id);
            return null;
        });
        // user/get_videoimg (an album, from relations.album) is served by PostApi, with the album's adds and deletes.
        // Pays the owner's album price from the viewer's diamonds.
        backend.api("userattr/buy_photo_lock", call -> {
            Store.User me = call.user();
            Store.User owner = other(call, "buy_user_id");
            if (!"1".equals(String.valueOf(owner.profile.get("photo_lock"))) || owner.id == me.id) {
                throw new Backend.Fail("该相册无需解锁");
            }
            if (relations.has(relations.albumUnlocks, me.id, owner.id)) {
                return new Backend.Message("已解锁", null);
            }
            long price = Long.parseLong(String.valueOf(owner.profile.getOrDefault("photo_price", "0")));
            if (!me.spend(price)) {
                throw new Backend.Fail("钻石余额不足，当前余额" + me.money() + "钻石，请充值");
            }
            relations.toggle(relations.albumUnlocks, me.id, owner.id);
            return new Backend.Message("解锁成功", null);
        });
        backend.api("message/set_user_statement", call -> {
            relations.intro(relations.words, call.user().id, call.need("cont", "请输入内容"));
            return new Backend.Message("提交成功，等待审核", null);
        });
        backend.api("message/user_statement_list", call -> intros(call, relations.introsOf(relations.words, call.user().id), "cont"));
        backend.api("message/del_user_statement", call -> delete(call, relations, relations.words));
        // One intro video a user: a new one replaces the old.
        backend.api("membermatch/person_video", call -> {
            String path = call.need("file_path", "请先上传视频");
            synchronized (relations) {
                relations.videos.removeIf(video -> video.userId == call.user().id);
            }
            relations.intro(relations.videos, call.user().id, path.startsWith("/") ? call.backend.url() + path.substring(1) : path);
            return new Backend.Message("上传成功", null);
        });
        backend.api("membermatch/my_video", call -> intros(call, relations.introsOf(relations.videos, call.user().id), "file_path_image"));
        backend.api("membermatch/del_video", call -> delete(call, relations, relations.videos));
    }

    /** The user the field names, or a refusal. */
    private static Store.User other(Backend.Call call, String field) throws Backend.Fail {
        Store.User user = call.backend.store.users.get(call.intParam(field, -1));
        if (user == null) {
            throw new Backend.Fail("用户不存在");
        }
        return user;
    }

    private static String flag(Store.User user, String key) {
        Object value = user.profile.get(key);
        return value != null && ("1".equals(value.toString()) || Boolean.TRUE.equals(value)) ? "1" : "0";
    }

    /** A page (page, list_rows) of the other users of the links, as the user lists read them. */
    private static Map<String, Object> page(Backend.Call call, List<Link> links, boolean byFrom, Store store) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Link link : slice(call, links)) {
            Store.User user = store.users.get(byFrom ? link.from : link.to);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("user_id", user.id);
            for (String key : new String[]{"nickname", "avatar", "age", "gender", "city", "height", "work"}) {
                row.put(key, user.profile.getOrDefault(key, ""));
            }
            row.put("createtime", link.time);
            rows.add(row);
        }
        return Collections.singletonMap("data", rows);
    }

    private static <T> List<T> slice(Backend.Call call, List<T> all) {
        int rows = Math.max(1, call.intParam("list_rows", 20));
        int from = (Math.max(1, call.intParam("page", 1)) - 1) * rows;
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + rows));
    }

    private static Map<String, Object> intros(Backend.Call call, List<Intro> mine, String contentKey) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Intro intro : slice(call, mine)) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", intro.id);
            row.put(contentKey, intro.content);
            row.put("createtime", intro.createtime);
            row.put("status", intro.status);
            row.put("msg", intro.msg);
            rows.add(row);
        }
        return Collections.singletonMap("data", rows);
    }

    private static Object delete(Backend.Call call, Relations relations, List<Intro> list) throws Backend.Fail {
        int id = call.intParam("id", -1);
        synchronized (relations) {
            if (!list.removeIf(intro -> intro.id == id && intro.userId == call.user().id)) {
                throw new Backend.Fail("内容不存在");
            }
        }
        return new Backend.Message("删除成功", null);
    }
}
