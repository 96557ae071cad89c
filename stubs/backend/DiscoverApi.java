/*
 * Part of the replacement API server (see Backend): the discover tab: user lists, greetings, video lists, search, visitors, rankings.
 */
package backend;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DiscoverApi {

    private static final String[] GREETINGS = {"你好呀，想认识一下你~", "hi，看到你的资料很有眼缘，聊聊吧", "缘分让我们遇见，打个招呼~"};
    private static final Random RANDOM = new Random();

    /** A gift sent (value in diamonds). */
    public record Gift(int from, int to, long value, String roomId, long time) {}

    /**
     * What the discover lists read besides the profiles' relations (visits, note names, person
     * videos: ProfileApi.Relations). Other areas record the gifts sent into it.
     */
    public static final class State {
        public final Set<String> greetings = ConcurrentHashMap.newKeySet();
        public final List<Gift> gifts = new CopyOnWriteArrayList<>();
    }

    private DiscoverApi() {}

    public static State state(Backend backend) {
        return backend.state(State.class, State::new);
    }

    static void register(Backend backend) {
        Store store = backend.store;
        State state = state(backend);
        ProfileApi.Relations relations = ProfileApi.relations(backend);
        // Users with a completed profile other than me, newest first; none blocked by or blocking me, none hiding from me.
        backend.api("frontindex/member_list", call -> {
            Store.User me = call.user();
            List<Store.User> others = new ArrayList<>(store.users.values());
            others.removeIf(user -> user.id == me.id || user.nickname().isEmpty() || relations.blocked(me.id, user.id)
                    || relations.blocked(user.id, me.id) || relations.has(relations.hidden, user.id, me.id));
            others.sort(Comparator.comparingInt((Store.User user) -> user.id).reversed());
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Store.User user : others) {
                Map<String, Object> row = card(user);
                row.put("is_accost", state.greetings.contains(me.id + ":" + user.id) ? 1 : 0);
                row.put("notename", String.valueOf(java.util.Objects.requireNonNullElse(relations.noteName(me.id, user.id), "")));
                for (String key : new String[]{"is_verify_video", "vip_level"}) {
                    row.putIfAbsent(key, 0);
                }
                row.putIfAbsent("bio", "");
                row.put("file_path_image", new ArrayList<>());
                Map<String, Object> online = new LinkedHashMap<>();
                online.put("is_online", ChatRelay.of(backend).online(user.easemobUser) ? 1 : 0);
                online.put("is_onroom", 0);
                online.put("room_id", 0);
                online.put("is_onphone", 0);
                row.put("room_online_status", online);
                rows.add(row);
            }
            return page(call, rows, 10);
        });
        backend.api("message/accost", call -> {
            Store.User me = call.user();
            Store.User user = store.users.get(call.intParam("accost_userid", -1));
            if (user == null || user.id == me.id) {
                throw new Backend.Fail("用户不存在");
            }
            if (!state.greetings.add(me.id + ":" + user.id)) {
                throw new Backend.Fail("已经打过招呼了");
            }
            ChatRelay.of(backend).sendText(me.easemobUser, user.easemobUser, GREETINGS[RANDOM.nextInt(GREETINGS.length)]);
            return new Backend.Message("打招呼成功", null);
        });
        // Other users' person videos that were not rejected, newest first.
        backend.api("membermatch/video_list", call -> {
            Store.User me = call.user();
            List<ProfileApi.Intro> videos = new ArrayList<>(relations.videos);
            videos.removeIf(video -> video.userId == me.id || "2".equals(video.status) || !store.users.containsKey(video.userId));
            Collections.reverse(videos);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (ProfileApi.Intro video : videos) {
                Store.User user = store.users.get(video.userId);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("file_path_image", video.content);
                row.put("nickname", user.nickname());
                row.put("easemob_username", user.easemobUser);
                row.put("age", user.profile.get("age"));
                row.put("avatar", user.profile.get("avatar"));
                rows.add(row);
            }
            return page(call, rows, 20);
        });
        backend.api("frontindex/search_member", call -> {
            Store.User me = call.user();
            String words = call.need("key_words", "请输入用户ID");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Store.User user : store.users.values()) {
                if (user.id != me.id && words.equals(String.valueOf(user.info().get("unique_id")))) {
                    Map<String, Object> row = card(user);
                    row.put("is_open_box", 0);
                    rows.add(row);
                }
            }
            return page(call, rows, 20);
        });
        // My visitors, each once at the time of the latest visit, newest first.
        backend.api("user/guests", call -> {
            Store.User me = call.user();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (ProfileApi.Link visit : relations.visitorsOf(me.id)) {
                if (!store.users.containsKey(visit.from)) {
                    continue;
                }
                Map<String, Object> row = card(store.users.get(visit.from));
                row.put("guest_id", visit.from);
                row.put("notename", String.valueOf(java.util.Objects.requireNonNullElse(relations.noteName(me.id, visit.from), "")));
                row.put("createtime", visit.time);
                row.putIfAbsent("vip_level", 0);
                rows.add(row);
            }
            return page(call, rows, 20);
        });
        // Gifts sent (wealth) or received (charm) in the window, summed per user, highest first.
        backend.api("frontindex/popularity_list", call -> {
            boolean charm = "charm".equals(call.param("type"));
            String room = call.param("room_id");
            long since = since(call.param("time"));
            Map<Integer, Long> totals = new LinkedHashMap<>();
            for (Gift gift : state.gifts) {
                if (gift.time() >= since && (room == null || room.isEmpty() || room.equals(gift.roomId()))) {
                    totals.merge(charm ? gift.to() : gift.from(), gift.value(), Long::sum);
                }
            }
            List<Map.Entry<Integer, Long>> ranked = new ArrayList<>(totals.entrySet());
            ranked.removeIf(entry -> !store.users.containsKey(entry.getKey()));
            ranked.sort(Map.Entry.<Integer, Long>comparingByValue().reversed());
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map.Entry<Integer, Long> entry : ranked) {
                Store.User user = store.users.get(entry.getKey());
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("user_id", user.id);
                row.put("nickname", user.nickname());
                row.put("avatar", user.profile.get("avatar"));
                row.put("gender", user.profile.get("gender"));
                row.put("total", String.valueOf(entry.getValue()));
                rows.add(row);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("data", rows);
            return data;
        });
    }

    /** A user as others see them (no mobile number). */
    private static Map<String, Object> card(Store.User user) {
        Map<String, Object> card = user.info();
        card.remove("mobile");
        return card;
    }

    /** The start of the day, the week (from Monday) or of all time, in epoch milliseconds. */
    private static long since(String time) {
        LocalDate today = LocalDate.now();
        LocalDate start = "total".equals(time) ? null : "week".equals(time) ? today.with(DayOfWeek.MONDAY) : today;
        return start == null ? 0 : start.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** One page of rows in the envelope the paged lists read. */
    private static Map<String, Object> page(Backend.Call call, List<Map<String, Object>> rows, int rowsByDefault) {
        int size = Math.max(1, call.intParam("list_rows", rowsByDefault));
        int page = Math.max(1, call.intParam("page", 1));
        int from = Math.min(rows.size(), (page - 1) * size);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("total", rows.size());
        data.put("per_page", String.valueOf(size));
        data.put("current_page", page);
        data.put("last_page", Math.max(1, (rows.size() + size - 1) / size));
        data.put("data", new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size))));
        return data;
    }
}
