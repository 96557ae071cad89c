/*
 * Part of the replacement API server (see Backend): Home on start: sign-in, update check, recommended users, wallet, card prices, RTM token, messages charged from the chat input.
 */
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class HomeApi {

    /** What the server keeps for these endpoints. */
    public static final class State {
        /** The release offered to the app (common/app_update); -Dmimi.release publishes a newer one. */
        public volatile int version = Integer.getInteger("mimi.release", 328);
        public volatile String releaseNotes = "修复已知问题，优化使用体验";
        /** The days each user signed in on. */
        public final Map<Integer, Set<LocalDate>> signed = new ConcurrentHashMap<>();
        /** Messages one user may send another for free; each further one costs messagePrice diamonds. */
        public volatile int freeMessages = 3;
        public volatile int messagePrice = 3;
        /** Messages sent, by "from>to" user ids. */
        public final Map<String, Integer> sent = new ConcurrentHashMap<>();
        /** Greetings sent, as "from>to" user ids. */
        public final Set<String> greeted = ConcurrentHashMap.newKeySet();
        public final Map<Integer, String> rtmTokens = new ConcurrentHashMap<>();
        /** The image check's verdict on readable images (false: every image is refused). */
        public volatile boolean passImages = true;

        /** Consecutive days signed up to today (or yesterday, while today is unsigned). */
        synchronized int streak(int userId, LocalDate today) {
            Set<LocalDate> days = signed.getOrDefault(userId, Collections.emptySet());
            int streak = 0;
            for (LocalDate day = days.contains(today) ? today : today.minusDays(1); days.contains(day); day = day.minusDays(1)) {
                streak++;
            }
            return streak;
        }
    }

    static final String GREETING = "你好呀，很高兴认识你~";

    private HomeApi() {}

    public static State state(Backend backend) {
        return backend.state(State.class, State::new);
    }

    static void register(Backend backend) {
        Store store = backend.store;
        State state = state(backend);
        // Seven-day cycle: signday is how many days of the current cycle are signed.
        backend.api("leesignseven/getSignInfo", call -> {
            LocalDate today = LocalDate.now();
            boolean signedToday = state.signed.getOrDefault(call.user().id, Collections.emptySet()).contains(today);
            int streak = state.streak(call.user().id, today);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("is_sign", signedToday ? 1 : 0);
            data.put("signday", String.valueOf(signedToday ? (streak - 1) % 7 + 1 : streak % 7));
            return data;
        });
        backend.api("leesignseven/sign", call -> {
            synchronized (state) {
                if (!state.signed.computeIfAbsent(call.user().id, id -> ConcurrentHashMap.newKeySet()).add(LocalDate.now())) {
                    throw new Backend.Fail("今天已经签到过了");
                }
            }
            return new Backend.Message("签到成功", null);
        });
        backend.api("common/app_update", call -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("version", state.version);
            data.put("content", state.releaseNotes);
            data.put("url", call.backend.url() + "uploads/mimi-" + state.version + ".apk");
            return data;
        });
        // Users of the other gender with a profile, not yet greeted by me, newest first.
        backend.api("message/recommend_users", call -> {
            Store.User me = call.user();
            List<Map<String, Object>> users = new ArrayList<>();
            for (int id = store.users.size(); id > 0 && users.size() < 9; id--) {
                Store.User user = store.users.get(id);
                if (user == null || user.id == me.id || user.nickname().isEmpty()
                        || String.valueOf(user.profile.get("gender")).equals(String.valueOf(me.profile.get("gender")))
                        || state.greeted.contains(me.id + ">" + user.id)) {
                    continue;
                }
                Map<String, Object> bean = new LinkedHashMap<>();
                bean.put("nickname", user.nickname());
                bean.put("avatar", user.profile.get("avatar"));
                bean.put("easemob_username", user.easemobUser);
                users.add(bean);
            }
            if (users.isEmpty()) {
                throw new Backend.Fail("暂无推荐用户");
            }
            return users;
        });
        // easemob_usernames "a,b,": a greeting from me lands in each one's chat.
        backend.api("message/sayhello_to_users_huanxin", call -> {
            Store.User me = call.user();
            int count = 0;
            for (String name : String.valueOf(call.param("easemob_usernames")).split(",")) {
                for (Store.User user : store.users.values()) {
                    if (user.id != me.id && user.easemobUser.equals(name.trim()) && state.greeted.add(me.id + ">" + user.id)) {
                        ChatRelay.of(call.backend).sendText(me.easemobUser, user.easemobUser, GREETING);
                        count++;
                    }
                }
            }
            if (count == 0) {
                throw new Backend.Fail("没有可以打招呼的用户");
            }
            return new Backend.Message("已向" + count + "位用户打招呼", null);
        });
        backend.api("user/wallet_info", call -> {
            Store.User me = call.user();
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("money", String.valueOf(me.money()));
            data.put("score", String.valueOf(me.score()));
            data.put("total_score", String.valueOf(WalletApi.earned(me, 0)));
            data.put("frozen_score", String.valueOf(WalletApi.frozen(call.backend, me)));
            return data;
        });
        // the card prices are the boxes' (BoxApi)
        backend.api("blindbox/get_cardlist", call -> call.backend.state(BoxApi.State.class, BoxApi.State::new).cardList());
        // The token is "006" followed by a random UUID's 32 hex digits, made once per user and
        // then reused. Unlike a token from Agora's token builder, it carries no app ID, expiry or
        // signature, so Agora's RTM service would not accept it.
        backend.api("user/get_agora_rtmtoken", call ->
                state.rtmTokens.computeIfAbsent(call.user().id, id -> "006" + UUID.randomUUID().toString().replace("-", "")));
        // A chat message is recorded before the app sends it: free up to freeMessages per pair, then paid.
        backend.api("message/consume_news", call -> {
            Store.User me = call.user();
            String type = call.need("type", "消息类型不能为空");
            if (!type.equals("word") && !type.equals("talk") && !type.equals("image")) {
                throw new Backend.Fail("消息类型错误");
            }
            Store.User to = store.users.get(call.intParam("to_user_id", -1));
            if (to == null || to.id == me.id) {
                throw new Backend.Fail("用户不存在");
            }
            String content = call.param("content") == null ? "" : call.param("content");
            if (type.equals("word") && content.trim().isEmpty()) {
                throw new Backend.Fail("消息不能为空");
            }
            String pair = me.id + ">" + to.id;
            synchronized (state) {
                int sent = state.sent.getOrDefault(pair, 0);
                if (sent >= state.freeMessages && !me.spend(state.messagePrice, 21)) {
                    throw new Backend.Fail("余额不足，免费消息已用完");
                }
                state.sent.put(pair, sent + 1);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("content", content);
            return data;
        });
        // The image moderation service: a bare reply; code 1100 when the image could be checked.
        backend.api("image/check", call -> {
            Map<String, Object> reply = new LinkedHashMap<>();
            byte[] image = null;
            try {
                JsonObject data = JsonParser.parseString(String.valueOf(call.json)).getAsJsonObject().getAsJsonObject("data");
                image = Base64.getMimeDecoder().decode(data.get("img").getAsString());
            } catch (RuntimeException e) {
                // no readable image
            }
            boolean picture = image != null && image.length > 3
                    && ((image[0] & 0xFF) == 0xFF && (image[1] & 0xFF) == 0xD8 || (image[0] & 0xFF) == 0x89 && image[1] == 'P');
            if (!picture) {
                reply.put("code", 1902);
                reply.put("message", "图片无法识别");
            } else {
                reply.put("code", 1100);
                reply.put("message", "成功");
                reply.put("riskLevel", state.passImages ? "PASS" : "REJECT");
                reply.put("riskDescription", state.passImages ? "正常" : "图片含违规内容");
            }
            return new Backend.Raw(reply);
        });
    }
}
