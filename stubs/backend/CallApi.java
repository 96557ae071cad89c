/*
 * Part of the replacement API server (see Backend): voice and video calls: call records, RTC tokens, billing, matching.
 */
package backend;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class CallApi {

    /** One call: the caller (from), the callee (to), who pays whom per started minute (payer 0: nobody), and its state. */
    public static final class Call {
        public final int id;
        public final int from;
        public final int to;
        public final String type;
        public final int payer;
        public final int payee;
        /** Diamonds a minute, the payee's price when the call was made. */
        public final int price;
        public final long time = System.currentTimeMillis();
        /** Minutes charged (0 = the first). */
        public final Set<Integer> minutes = ConcurrentHashMap.newKeySet();
        /** launched, connected or ended. */
        public volatile String state = "launched";
        public volatile int totalTime;

        Call(int id, int from, int to, String type, int payer, int payee, int price) {
            this.id = id;
            this.from = from;
            this.to = to;
            this.type = type;
            this.payer = payer;
            this.payee = payee;
            this.price = price;
        }

        Map<String, Object> reply(int payNext) {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("voice_id", String.valueOf(id));
            data.put("total_time", totalTime);
            data.put("pay_next", payNext);
            data.put("status", "ended".equals(state) ? 2 : 1);
            return data;
        }
    }

    /** What the server keeps for calls: the call records and the secret the RTC tokens are made with. */
    public static final class State {
        public final List<Call> calls = new CopyOnWriteArrayList<>();
        final AtomicInteger ids = new AtomicInteger();
        final String secret = UUID.randomUUID().toString();
        /** Share of a minute's price the payee earns, in points. */
        public volatile double earningShare = 0.4;

        /** The call the user is in (connected, not ended), or null. */
        public Call inCall(int userId) {
            for (Call call : calls) {
                if ("connected".equals(call.state) && (call.from == userId || call.to == userId)) {
                    return call;
                }
            }
            return null;
        }
    }

    private CallApi() {}

    public static State state(Backend backend) {
        return backend.state(State.class, State::new);
    }

    static void register(Backend backend) {
        Store store = backend.store;
        State state = state(backend);
        // rocess_node launch (caller), connect (callee), deduction (each started minute), hangup.
        backend.api("message/complete_process_voice", call -> {
            Store.User me = call.user();
            String node = call.need("rocess_node", "通话状态错误");
            Store.User from = store.users.get(call.intParam("from_user_id", -1));
            Store.User to = store.users.get(call.intParam("to_user_id", -1));
            if (from == null || to == null || from.id == to.id || (me.id != from.id && me.id != to.id)) {
                throw new Backend.Fail("用户不存在");
            }
            switch (node) {
                case "launch": {
                    if (me.id != from.id) {
                        throw new Backend.Fail("通话状态错误");
                    }
                    String type = "video".equals(call.param("type")) ? "video" : "voice";
                    // The gender-0 party pays the other's price (the caller when both are); with none, nobody pays.
                    Store.User payer = gender(from) == 0 ? from : gender(to) == 0 ? to : null;
                    Store.User payee = payer == from ? to : from;
                    Call made = new Call(state.ids.incrementAndGet(), from.id, to.id, type, payer == null ? 0 : payer.id, payee.id,
                            payer == null ? 0 : SettingsApi.price(payee, type));
                    affords(me, payer, made.price);
                    state.calls.add(made);
                    Backend.log("call " + made.id + " " + type + " " + from.id + " -> " + to.id + ", "
                            + (payer == null ? "free" : payer.id + " pays " + made.price + "/min"));
                    return made.reply(1);
                }
                case "connect": {
                    Call made = latest(state, from.id, to.id);
                    if (made == null || me.id != to.id || !"launched".equals(made.state)) {
                        throw new Backend.Fail("通话已结束");
                    }
                    affords(me, store.users.get(made.payer), made.price);
                    made.state = "connected";
                    return made.reply(1);
                }
                case "deduction": {
                    Call made = byId(state, call.param("voice_id"), from.id, to.id);
                    Store.User payer = store.users.get(made.payer);
                    made.totalTime = Math.max(made.totalTime, call.intParam("total_time", 0));
                    int minute = Math.max(0, made.totalTime - 1) / 60;
                    if (payer == null) {
                        return made.reply(1);
                    }
                    if (!"ended".equals(made.state) && made.minutes.add(minute)) {
                        if (!payer.spend(made.price)) {
                            made.minutes.remove(minute);
                            throw new Backend.Fail(payer.id == me.id ? "余额不足，请充值" : "对方余额不足");
                        }
                        store.users.get(made.payee).creditScore((long) (made.price * state.earningShare));
                        Backend.log("call " + made.id + " minute " + (minute + 1) + ": " + payer.id + " paid " + made.price);
                    }
                    return made.reply(payer.money() < 2L * made.price ? 2 : 1);
                }
                case "hangup": {
                    Call made = byId(state, call.param("voice_id"), from.id, to.id);
                    made.totalTime = Math.max(made.totalTime, call.intParam("total_time", 0));
                    made.state = "ended";
                    return made.reply(1);
                }
                default:
                    throw new Backend.Fail("通话状态错误");
            }
        });
        // An opaque token for the channel, uid and role, good for a day.
        backend.api("user/get_agora_rtctoken", call -> {
            String channel = call.need("channelName", "频道不能为空");
            String uid = call.need("uid", "用户不能为空");
            long expiry = System.currentTimeMillis() / 1000 + 24 * 3600;
            String signed = channel + ":" + uid + ":" + call.param("role") + ":" + expiry + ":" + state.secret;
            Map<String, Object> data = new LinkedHashMap<>();
            // Unlike a token from Agora's token builder, which carries the project's app ID and is
            // signed with its app certificate, this stub's token is only a SHA-256 hash over the
            // channel, uid, role, expiry and a random per-run secret behind the "006" prefix, so
            // Agora's service would not accept it for joining a channel.
            data.put("account", "006" + sha256(signed).substring(0, 32) + expiry);
            return data;
        });
        // A random user of the other gender who is online and not in a call; "" when there is none.
        backend.api("membermatch/voice_match", call -> {
            Store.User me = call.user();
            ChatRelay relay = ChatRelay.of(backend);
            List<Store.User> found = new ArrayList<>();
            for (Store.User user : store.users.values()) {
                if (user.id != me.id && gender(user) != gender(me) && relay.online(user.easemobUser) && state.inCall(user.id) == null) {
                    found.add(user);
                }
            }
            Collections.shuffle(found);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("easemob_username", found.isEmpty() ? "" : found.get(0).easemobUser);
            if (!found.isEmpty() && gender(me) == 0) {
                affords(me, me, SettingsApi.price(found.get(0), "voice"));
            }
            return data;
        });
    }

    /** The payer must hold a minute's price; the one asking hears whose balance is short. */
    private static void affords(Store.User me, Store.User payer, int price) throws Backend.Fail {
        if (payer != null && payer.money() < price) {
            throw new Backend.Fail(payer.id == me.id ? "余额不足，请充值" : "对方余额不足，暂时无法通话");
        }
    }

    private static Call latest(State state, int from, int to) {
        for (int i = state.calls.size() - 1; i >= 0; i--) {
            Call call = state.calls.get(i);
            if (call.from == from && call.to == to) {
                return call;
            }
        }
        return null;
    }

    /** The call of that voice_id, else the latest between the two (the callee reports "0" at first). */
    private static Call byId(State state, String voiceId, int from, int to) throws Backend.Fail {
        for (Call call : state.calls) {
            if (String.valueOf(call.id).equals(voiceId) && call.from == from && call.to == to) {
                return call;
            }
        }
        Call call = latest(state, from, to);
        if (call == null) {
            throw new Backend.Fail("通话不存在");
        }
        return call;
    }

    static int gender(Store.User user) {
        try {
            return Integer.parseInt(String.valueOf(user.profile.get("gender")));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

        private static String sha256(String text) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
