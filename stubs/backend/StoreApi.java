/*
 * Part of the replacement API server (see Backend): store, bag, gifts of items, sharing and invitation, guilds, verification, certificates.
 * Also the outside face-verification service (token, liveness, comparison), answered bare as that service answers.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.DeflaterOutputStream;

import javax.imageio.ImageIO;

public final class StoreApi {

    private static final long DAY = 24 * 60 * 60;

    private StoreApi() {}

    /** A headwear or mount of the store: price per day in diamonds; getMethod 0 is for sale, else only won in events. */
    public static final class Prop {
        public final int id;
        public final String type;
        public final String name;
        public final int price;
        public final int getMethod;
        final String image;
        final String thumb;

        Prop(int id, String type, String name, int price, int getMethod, String image, String thumb) {
            this.id = id;
            this.type = type;
            this.name = name;
            this.price = price;
            this.getMethod = getMethod;
            this.image = image;
            this.thumb = thumb;
        }
    }

    /** A prop in a user's bag until endtime (unix seconds). */
    public static final class Owned {
        public final int id;
        public final int userId;
        public final Prop prop;
        public volatile long endtime;

        Owned(int id, int userId, Prop prop, long endtime) {
            this.id = id;
            this.userId = userId;
            this.prop = prop;
            this.endtime = endtime;
        }
    }

    /** A guild; leaderId 0 when the platform runs it (leaderName stands for its leader). */
    public static final class Guild {
        public final int id;
        public final String name;
        public final int leaderId;
        final String leaderName;
        final String avatar;
        public final Set<Integer> members = ConcurrentHashMap.newKeySet();
        /** Its voice room's takings (diamonds), when it built one: today, this week, this month, in all. */
        public volatile boolean room;
        public final long[] flows = new long[4];

        Guild(int id, String name, int leaderId, String leaderName, String avatar) {
            this.id = id;
            this.name = name;
            this.leaderId = leaderId;
            this.leaderName = leaderName;
            this.avatar = avatar;
        }
    }

    /** A real-name request: status "0" pending, "1" passed, "2" refused. */
    public static final class Verify {
        public final String truename;
        public final String idcard;
        public final String aimage;
        public final String bimage;
        public volatile String status = "0";

        Verify(String truename, String idcard, String aimage, String bimage) {
            this.truename = truename;
            this.idcard = idcard;
            this.aimage = aimage;
            this.bimage = bimage;
        }
    }

    /** What an invited member earned (points) from another user, and the share their matchmaker got. */
    public static final class Earning {
        final int memberId;
        final int fromId;
        final String kind;
        final long points;
        final long share;
        final long time = System.currentTimeMillis() / 1000;

        Earning(int memberId, int fromId, String kind, long points, long share) {
            this.memberId = memberId;
            this.fromId = fromId;
            this.kind = kind;
            this.points = points;
            this.share = share;
        }
    }

    /** What the server keeps for these endpoints. */
    public static final class State {
        final AtomicInteger ids = new AtomicInteger();
        public final List<Prop> props = new CopyOnWriteArrayList<>();
        public final List<Owned> bags = new CopyOnWriteArrayList<>();
        /** Who invited whom (member id to inviter id), and when (seconds). */
        public final Map<Integer, Integer> invitedBy = new ConcurrentHashMap<>();
        final Map<Integer, Long> invitedAt = new ConcurrentHashMap<>();
        final List<Earning> earnings = new CopyOnWriteArrayList<>();
        /** Matchmaker levels for sale {level, price, prime price (yuan)} by name, and the share (%) of a member's earnings per level 0..3. */
        public final Map<String, int[]> matchLevels = new LinkedHashMap<>();
        public final int[] sharePercent = {5, 10, 15, 20};
        public final List<Guild> guilds = new CopyOnWriteArrayList<>();
        public final Map<Integer, Verify> verifies = new ConcurrentHashMap<>();
        /** The face service's tokens, and the captured pictures (paths) it found to match the person's photo. */
        public final Set<String> faceTokens = ConcurrentHashMap.newKeySet();
        final Set<String> faceMatched = ConcurrentHashMap.newKeySet();

        State(Backend backend) {
            String[][] props = {{"head", "小恶魔", "5", "0"}, {"head", "天使光环", "8", "0"}, {"head", "兔耳朵", "3", "0"}, {"head", "女王皇冠", "20", "1"},
                    {"car", "小电驴", "5", "0"}, {"car", "敞篷跑车", "30", "0"}, {"car", "热气球", "15", "0"}, {"car", "豪华游艇", "50", "1"}};
            int[] colours = {0xE91E63, 0xFFD54F, 0xF8BBD0, 0xFFC107, 0x4FC3F7, 0xF44336, 0x81C784, 0x3F51B5};
            for (int i = 0; i < props.length; i++) {
                byte[] png = CoreApi.png(colours[i]);
                String base = "/uploads/props/" + (i + 1);
                backend.store.uploads.put(base + ".png", png);
                backend.store.uploads.put(base + ".svga", deflate(png));
                this.props.add(new Prop(ids.incrementAndGet(), props[i][0], props[i][1], Integer.parseInt(props[i][2]),
                        Integer.parseInt(props[i][3]), backend.url() + base.substring(1) + ".svga", backend.url() + base.substring(1) + ".png"));
            }
            matchLevels.put("实习红娘", new int[]{1, 99, 199});
            matchLevels.put("银牌红娘", new int[]{2, 299, 599});
            matchLevels.put("金牌红娘", new int[]{3, 999, 1999});
            guilds.add(new Guild(ids.incrementAndGet(), "星光公会", 0, "星光会长", backend.url() + "uploads/avatar_1.png"));
            guilds.add(new Guild(ids.incrementAndGet(), "蜜糖公会", 0, "蜜糖会长", backend.url() + "uploads/avatar_3.png"));
        }

        public Prop prop(int id) {
            return props.stream().filter(prop -> prop.id == id).findFirst().orElse(null);
        }

        /** Adds days of the prop to the user's bag (after what is left of one held already). */
        public synchronized Owned give(int userId, Prop prop, int days) {
            long now = System.currentTimeMillis() / 1000;
            for (Owned owned : bags) {
                if (owned.userId == userId && owned.prop == prop && owned.endtime > now) {
                    owned.endtime += days * DAY;
                    return owned;
                }
            }
            Owned owned = new Owned(ids.incrementAndGet(), userId, prop, now + days * DAY);
            bags.add(owned);
            return owned;
        }

        public Guild guild(Object id) {
            return guilds.stream().filter(guild -> String.valueOf(guild.id).equals(String.valueOf(id))).findFirst().orElse(null);
        }

        /** A guild a user leads (tests and the operator make them). */
        public Guild newGuild(String name, Store.User leader) {
            Guild guild = new Guild(ids.incrementAndGet(), name, leader.id, leader.nickname(), String.valueOf(leader.profile.get("avatar")));
            guilds.add(guild);
            leader.profile.put("guild_id", guild.id);
            leader.profile.put("is_guild_leader", 1);
            return guild;
        }
    }

    public static State state(Backend backend) {
        return backend.state(State.class, () -> new State(backend));
    }

    /**
     * An invited member earned points from another user (kind "box", "voice", "video" or "gift"):
     * recorded for the member's matchmaker, who gets the share of their level in points.
     */
    public static void earned(Backend backend, int memberId, int fromId, String kind, long points) {
        State state = state(backend);
        Store.User inviter = backend.store.users.get(state.invitedBy.getOrDefault(memberId, 0));
        if (inviter != null) {
            long share = points * state.sharePercent[Math.min(3, level(backend, inviter))] / 100;
            state.earnings.add(new Earning(memberId, fromId, kind, points, share));
            inviter.creditScore(share, 15);
        }
    }

    /** A user's matchmaker level: the highest of the paid matchmaker orders (or one the operator set). */
    static int level(Backend backend, Store.User user) {
        int level = Integer.parseInt(String.valueOf(user.profile.getOrDefault("matchmaker_level", 0)));
        for (WalletApi.Order order : WalletApi.state(backend).orders) {
            if (order.userId == user.id && order.paid && "match".equals(order.act)) {
                level = Math.max(level, order.vipLevel);
            }
        }
        return level;
    }

    /**
     * Watches an earning route of another area (gifts, calls): the score income it records for the
     * earner counts as a member's earnings for their matchmaker. parties gives {earner, from, kind}, or null.
     */
    private static void watchEarnings(Backend backend, String path, java.util.function.Function<Backend.Call, Object[]> parties) {
        Backend.Route route = backend.route(path);
        backend.api(path, call -> {
            Object[] who = parties.apply(call);
            if (who == null || who[0] == null || who[1] == null) {
                return route.handle(call);
            }
            Store.User earner = (Store.User) who[0];
            int before = earner.records.size();
            Object answer = route.handle(call);
            for (Store.Record record : earner.records.subList(before, earner.records.size())) {
                if (record.score && record.income) {
                    earned(backend, earner.id, ((Store.User) who[1]).id, (String) who[2], record.amount);
                }
            }
            return answer;
        });
    }

    static void register(Backend backend) {
        Store store = backend.store;
        State state = state(backend);
        // The store: props of a type, 20 a page.
        backend.api("Propstore/list", call -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Prop prop : state.props) {
                if (prop.type.equals(call.param("type"))) {
                    rows.add(row(prop, "id", prop.id));
                }
            }
            return page(call, rows);
        });
        // type "self" buys for me, "send" for receive_userid; price per day times days, from my diamonds.
        backend.api("Propstore/buy_prop", call -> {
            Store.User me = call.user();
            Prop prop = state.prop(call.intParam("prop_id", -1));
            if (prop == null) {
                throw new Backend.Fail("道具不存在");
            }
            if (prop.getMethod != 0) {
                throw new Backend.Fail("该道具为活动专属，不可购买");
            }
            int days = call.intParam("days", 0);
            if (days <= 0) {
                throw new Backend.Fail("请选择购买天数");
            }
            Store.User owner = me;
            if ("send".equals(call.param("type"))) {
                owner = store.users.get(call.intParam("receive_userid", -1));
                if (owner == null) {
                    throw new Backend.Fail("用户不存在");
                }
                if (owner.id == me.id) {
                    throw new Backend.Fail("不能赠送给自己");
                }
            } else if (!"self".equals(call.param("type"))) {
                throw new Backend.Fail("购买类型有误");
            }
            long cost = (long) prop.price * days;
            if (!me.spend(cost, 5)) {
                throw new Backend.Fail("钻石余额不足，需要" + cost + "钻石，当前余额" + me.money() + "钻石");
            }
            state.give(owner.id, prop, days);
            return new Backend.Message(owner == me ? "购买成功" : "赠送成功", null);
        });
        // My headwear and mounts (held, not expired); gifts are the gift area's (the route registered before this one).
        Backend.Route gifts = backend.route("user/my_purchased");
        backend.api("user/my_purchased", call -> {
            String type = call.param("type");
            if (!"head".equals(type) && !"car".equals(type)) {
                return gifts != null ? gifts.handle(call) : page(call, new ArrayList<>());
            }
            Store.User me = call.user();
            long now = System.currentTimeMillis() / 1000;
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Owned owned : state.bags) {
                if (owned.userId == me.id && owned.prop.type.equals(type) && owned.endtime > now) {
                    Map<String, Object> row = row(owned.prop, "id", owned.id);
                    row.put("endtime", owned.endtime);
                    Object worn = me.profile.get(wornKey(type));
                    row.put("is_use", worn instanceof Map && ((Map<?, ?>) worn).get("id").equals(owned.id) ? 1 : 0);
                    rows.add(0, row);
                }
            }
            return page(call, rows);
        });
        // Wearing a prop of my bag: it shows on my profile (header_prop / car_prop of the user info).
        backend.api("Propstore/use_prop", call -> {
            Store.User me = call.user();
            Owned owned = state.bags.stream().filter(item -> item.id == call.intParam("mypurchased_id", -1) && item.userId == me.id)
                    .findFirst().orElseThrow(() -> new Backend.Fail("背包中没有该道具"));
            if (owned.endtime <= System.currentTimeMillis() / 1000) {
                throw new Backend.Fail("该道具已过期");
            }
            Map<String, Object> worn = row(owned.prop, "id", owned.id);
            worn.put("endtime", owned.endtime);
            me.profile.put(wornKey(owned.prop.type), worn);
            return new Backend.Message("使用成功", null);
        });
        // Invitation: my link carries my ID; a new user who gives it as the inviter's code joins my team.
        backend.page("/index/invite", call -> "<html><head><meta charset=\"utf-8\"><title>同城蜜蜜约</title></head><body><h3>同城蜜蜜约</h3>"
                + "<p>邀请码：" + String.valueOf(call.param("code")).replaceAll("\\D", "") + "</p><p>下载App，注册时填写邀请码</p></body></html>");
        backend.api("invite/myinvite", call -> {
            Store.User me = call.user();
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("member_num", members(call.backend, me.id).size());
            data.put("invite_scorenum", state.earnings.stream().filter(e -> state.invitedBy.get(e.memberId) == me.id).mapToLong(e -> e.share).sum());
            data.put("invite_url", call.backend.url() + "index/invite?code=" + me.info().get("unique_id"));
            data.put("rule", "好友通过您的链接注册并填写您的邀请码，即成为您的团队成员；成员的收益按红娘等级给您分成");
            return data;
        });
        Backend.Route improve = backend.route("user/improve_information");
        backend.api("user/improve_information", call -> {
            Object answer = improve.handle(call);
            Store.User me = call.user();
            String code = call.param("invite_unid") == null ? "" : call.param("invite_unid").trim();
            for (Store.User inviter : store.users.values()) {
                if (inviter.id != me.id && code.equals(String.valueOf(inviter.info().get("unique_id")))
                        && state.invitedBy.putIfAbsent(me.id, inviter.id) == null) {
                    state.invitedAt.put(me.id, System.currentTimeMillis() / 1000);
                }
            }
            return answer;
        });

        // Matchmaker: the levels for sale (bought through a pay order), my level and team, each member's earnings.
        watchEarnings(backend, "gift/give", call -> {
            String to = String.valueOf(call.param("receive_userid")).split(",")[0].trim();
            return new Object[]{to.matches("\\d+") ? store.users.get(Integer.parseInt(to)) : null, call.user(), "gift"};
        });
        watchEarnings(backend, "message/complete_process_voice", call -> {
            CallApi.Call made = CallApi.state(call.backend).calls.stream()
                    .filter(c -> String.valueOf(c.id).equals(call.param("voice_id"))).findFirst().orElse(null);
            return made == null ? null : new Object[]{store.users.get(made.payee), store.users.get(made.payer), made.type};
        });
        backend.api("match/get_matchlist", call -> {
            List<Map<String, Object>> cards = new ArrayList<>();
            for (Map.Entry<String, int[]> level : state.matchLevels.entrySet()) {
                Map<String, Object> card = new LinkedHashMap<>();
                card.put("name", level.getKey());
                card.put("price", String.valueOf(level.getValue()[1]));
                card.put("prime_price", String.valueOf(level.getValue()[2]));
                card.put("level", String.valueOf(level.getValue()[0]));
                cards.add(card);
            }
            return cards;
        });
        backend.api("match/check_match_info", call -> {
            Store.User user = store.users.get(call.intParam("user_id", call.user().id));
            if (user == null) {
                throw new Backend.Fail("用户不存在");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("id", user.id);
            data.put("nickname", user.nickname());
            data.put("avatar", user.profile.get("avatar"));
            data.put("matchmaker_level", level(call.backend, user));
            data.put("invitation_income", state.earnings.stream().filter(e -> state.invitedBy.get(e.memberId) == user.id).mapToLong(e -> e.share).sum());
            data.put("team_people_num", members(call.backend, user.id).size());
            return data;
        });
        backend.api("invite/invite_member", call -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            ChatRelay chat = ChatRelay.of(call.backend);
            for (Store.User member : members(call.backend, call.user().id)) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", member.id);
                row.put("unique_id", String.valueOf(member.info().get("unique_id")));
                for (String key : new String[]{"nickname", "avatar", "age", "gender", "is_verify_video"}) {
                    row.put(key, member.profile.getOrDefault(key, key.equals("is_verify_video") ? 0 : ""));
                }
                row.put("createtime", state.invitedAt.getOrDefault(member.id, 0L));
                row.put("invite_num", members(call.backend, member.id).size());
                row.put("recharge_amount", String.format("%.2f", WalletApi.state(call.backend).orders.stream()
                        .filter(order -> order.userId == member.id && order.paid && "recharge".equals(order.act))
                        .mapToDouble(order -> Double.parseDouble(order.amount)).sum()));
                row.put("money", String.valueOf(state.earnings.stream().filter(e -> e.memberId == member.id).mapToLong(e -> e.share).sum()));
                row.put("is_online", chat != null && chat.online(member.easemobUser) ? "1" : "0");
                rows.add(row);
            }
            return page(call, rows);
        });
        // type all / box / voice / video: a member of my team's earnings, newest first, and my share of them today.
        backend.api("invite/invite_income", call -> {
            int memberId = call.intParam("user_id", -1);
            if (state.invitedBy.getOrDefault(memberId, 0) != call.user().id) {
                throw new Backend.Fail("该用户不是您的团队成员");
            }
            String type = call.param("type") == null ? "all" : call.param("type");
            long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
            List<Map<String, Object>> rows = new ArrayList<>();
            long todayShare = 0;
            for (Earning earning : state.earnings) {
                if (earning.memberId != memberId) {
                    continue;
                }
                todayShare += earning.time >= today ? earning.share : 0;
                if (type.equals("all") || type.equals(earning.kind)) {
                    Store.User from = store.users.get(earning.fromId);
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("record_type", earning.kind.equals("box") ? 14 : earning.kind.equals("gift") ? 6 : 10);
                    row.put("record_price", String.valueOf(earning.points));
                    row.put("createtime", earning.time);
                    row.put("nickname", from == null ? "" : from.nickname());
                    row.put("amount", String.valueOf(earning.share));
                    rows.add(0, row);
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("today_amount", String.valueOf(todayShare));
            data.put("list", page(call, rows));
            return data;
        });

        // Guilds: the list, joining one, my guild's figures, leaving it (not its leader).
        backend.api("guild/lists", call -> {
            String search = call.param("searchvalue") == null ? "" : call.param("searchvalue").trim();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Guild guild : state.guilds) {
                if (guild.name.contains(search)) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("id", guild.id);
                    row.put("guild_name", guild.name);
                    row.put("avatar", guild.avatar);
                    row.put("nickname", guild.leaderName);
                    row.put("member_num", guild.members.size() + 1);
                    rows.add(row);
                }
            }
            return page(call, rows);
        });
        backend.api("guild/join", call -> {
            Store.User me = call.user();
            Guild guild = state.guild(call.param("id"));
            if (guild == null) {
                throw new Backend.Fail("公会不存在");
            }
            synchronized (state) {
                if (state.guild(me.profile.get("guild_id")) != null) {
                    throw new Backend.Fail("您已加入公会，请先退出当前公会");
                }
                guild.members.add(me.id);
                me.profile.put("guild_id", guild.id);
                me.profile.put("is_guild_leader", 0);
            }
            return new Backend.Message("已加入" + guild.name, null);
        });
        backend.api("guild/my_guild_member", call -> {
            Guild guild = state.guild(call.user().profile.get("guild_id"));
            if (guild == null) {
                throw new Backend.Fail("您还没有加入公会");
            }
            Store.User leader = store.users.get(guild.leaderId);
            Map<String, Object> head = new LinkedHashMap<>();
            head.put("guild_name", guild.name);
            head.put("nickname", leader == null ? guild.leaderName : leader.nickname());
            head.put("avatar", leader == null ? guild.avatar : leader.profile.get("avatar"));
            head.put("unique_id", leader == null ? 0 : leader.info().get("unique_id"));
            head.put("gender", leader == null ? 0 : leader.profile.get("gender"));
            head.put("city", leader == null ? "" : leader.profile.getOrDefault("city", ""));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("guild_leader", head);
            data.put("is_build_roonm", guild.room ? 1 : 0);
            data.put("room_today_member_flow", guild.flows[0]);
            data.put("room_week_member_flow", guild.flows[1]);
            data.put("room_month_member_flow", guild.flows[2]);
            data.put("room_total_flow", String.valueOf(guild.flows[3]));
            return data;
        });
        backend.api("guild/logout", call -> {
            Store.User me = call.user();
            Guild guild = state.guild(me.profile.get("guild_id"));
            if (guild == null) {
                throw new Backend.Fail("您还没有加入公会");
            }
            if (guild.leaderId == me.id) {
                throw new Backend.Fail("会长不能退出公会");
            }
            guild.members.remove(me.id);
            me.profile.put("guild_id", 0);
            me.profile.put("is_guild_leader", 0);
            return new Backend.Message("已退出" + guild.name, null);
        });

        // Real-name verification: one request at a time, reviewed by the operator (State.verifies).
        backend.api("user/verify_info", call -> {
            Verify verify = state.verifies.get(call.user().id);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("verify_status", verify == null ? "-1" : verify.status);
            if (verify != null) {
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("status", verify.status);
                info.put("truename", verify.truename);
                data.put("info", info);
            }
            return data;
        });
        backend.api("user/verify", call -> {
            Store.User me = call.user();
            String name = call.need("truename", "真实姓名不能为空");
            String idcard = call.need("idcard", "身份证号不能为空").toUpperCase();
            if (!idcard.matches("\\d{17}[\\dX]")) {
                throw new Backend.Fail("身份证号格式不正确");
            }
            String front = call.need("aimage", "请上传身份证正面照片");
            String back = call.need("bimage", "请上传身份证反面照片");
            if (!store.uploads.containsKey(path(front)) || !store.uploads.containsKey(path(back))) {
                throw new Backend.Fail("身份证照片无效，请重新上传");
            }
            Verify before = state.verifies.get(me.id);
            if (before != null && !"2".equals(before.status)) {
                throw new Backend.Fail("0".equals(before.status) ? "您的实名认证信息正在审核中" : "您已通过实名认证");
            }
            state.verifies.put(me.id, new Verify(name, idcard, front, back));
            return new Backend.Message("提交成功，请等待审核", null);
        });

        // The outside face service, on this host: a token, then liveness and comparison of the pictures the app uploaded here.
        backend.openApi("oauth/2.0/token", call -> {
            Map<String, Object> reply = new LinkedHashMap<>();
            if (!"client_credentials".equals(call.param("grant_type")) || call.param("client_id") == null || call.param("client_secret") == null) {
                reply.put("error", "invalid_client");
                reply.put("error_description", "unknown client id");
            } else {
                String token = "24." + UUID.randomUUID().toString().replace("-", "");
                state.faceTokens.add(token);
                reply.put("access_token", token);
                reply.put("expires_in", 2592000);
            }
            return new Backend.Raw(reply);
        });
        // Liveness here comes from no face model. It is the spread of mean brightness over a 16 x
        // 16 grid, divided by 50 and capped at 1: a plain picture scores 0, and one with a spread
        // of 25 scores 0.5. The public service judges liveness from the face itself.
        backend.openApi("rest/2.0/face/v3/faceverify", call -> face(call, state, 1, pictures -> {
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("face_liveness", Math.min(1.0, contrast(pictures.get(0)) / 50));
            return result;
        }));
        // The score is the correlation of the two pictures' 16 x 16 brightness grids, floored at 0
        // and scaled to 0..100 with two decimals, so 0.8123 gives 81.23. Any two pictures with a
        // similar light and dark layout score high whether or not they show the same person,
        // unlike the public service, which compares facial features.
        backend.openApi("rest/2.0/face/v3/match", call -> face(call, state, 2, pictures -> {
            Map<String, Object> result = new LinkedHashMap<>();
            double score = Math.round(Math.max(0, likeness(pictures.get(0), pictures.get(1))) * 10000) / 100.0;
            result.put("score", score);
            return result;
        }));
        // A personal photo added as verified (personal_photos "1") makes me a verified real person, if the face service matched it.
        Backend.Route addPhoto = backend.route("user/person_videoimg");
        backend.api("user/person_videoimg", call -> {
            Object answer = addPhoto.handle(call);
            if ("1".equals(call.param("personal_photos")) && state.faceMatched.contains(path(call.param("file_path")))) {
                call.user().profile.put("is_verify_video", 1);
            }
            return answer;
        });
    }

    interface FaceCheck {
        Map<String, Object> result(List<BufferedImage> pictures);
    }

    /** The face service's reply to a JSON list of {image, image_type URL}: the pictures read from this server's uploads. */
    private static Backend.Raw face(Backend.Call call, State state, int count, FaceCheck check) throws Exception {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("log_id", System.nanoTime());
        if (!state.faceTokens.contains(String.valueOf(call.param("access_token")))) {
            return error(reply, 110, "Access token invalid or no longer valid");
        }
        List<BufferedImage> pictures = new ArrayList<>();
        List<String> paths = new ArrayList<>();
        try {
            JsonArray images = JsonParser.parseString(String.valueOf(call.json)).getAsJsonArray();
            for (int i = 0; i < count; i++) {
                // Each image is looked up by its URL's path in this server's own uploads, and
                // image_type is never read. A base64 picture or a face token is not decoded or
                // resolved, and a URL's host is ignored. The public service downloads URL images
                // and also takes base64 data and face tokens.
                String path = path(images.get(i).getAsJsonObject().get("image").getAsString());
                byte[] bytes = call.backend.store.uploads.get(path);
                if (bytes == null) {
                    return error(reply, 222204, "image_url_download_fail");
                }
                if (bytes.length > 10 * 1024 * 1024) {
                    return error(reply, 222304, "image size is too large");
                }
                BufferedImage picture = ImageIO.read(new ByteArrayInputStream(bytes));
                if (picture == null) {
                    return error(reply, 222203, "image check fail");
                }
                pictures.add(picture);
                paths.add(path);
            }
        } catch (RuntimeException e) {
            return error(reply, 222001, "param[image] is null");
        }
        Map<String, Object> result = check.result(pictures);
        if (count == 2 && (double) result.get("score") > 80) {
            state.faceMatched.add(paths.get(0));
        }
        reply.put("error_code", 0);
        reply.put("error_msg", "SUCCESS");
        reply.put("result", result);
        return new Backend.Raw(reply);
    }

    private static Backend.Raw error(Map<String, Object> reply, int code, String message) {
        reply.put("error_code", code);
        reply.put("error_msg", message);
        reply.put("result", null);
        return new Backend.Raw(reply);
    }

    /** Mean brightness of 16 x 16 cells of the picture. */
    private static double[] cells(BufferedImage picture) {
        double[] cells = new double[256];
        int w = picture.getWidth();
        int h = picture.getHeight();
        for (int cell = 0; cell < 256; cell++) {
            int x0 = cell % 16 * w / 16, x1 = Math.max(x0 + 1, (cell % 16 + 1) * w / 16);
            int y0 = cell / 16 * h / 16, y1 = Math.max(y0 + 1, (cell / 16 + 1) * h / 16);
            double sum = 0;
            for (int y = y0; y < y1; y++) {
                for (int x = x0; x < x1; x++) {
                    int rgb = picture.getRGB(x, y);
                    sum += 0.299 * (rgb >> 16 & 0xFF) + 0.587 * (rgb >> 8 & 0xFF) + 0.114 * (rgb & 0xFF);
                }
            }
            cells[cell] = sum / ((x1 - x0) * (y1 - y0));
        }
        return cells;
    }

    /** How much the picture's brightness varies (0 for a plain one: nothing there to be a face). */
    static double contrast(BufferedImage picture) {
        double[] cells = cells(picture);
        double mean = java.util.Arrays.stream(cells).average().orElse(0);
        return Math.sqrt(java.util.Arrays.stream(cells).map(v -> (v - mean) * (v - mean)).average().orElse(0));
    }

    /** Correlation of the two pictures' brightness patterns: 1 for the same picture, about 0 for unrelated ones. */
    static double likeness(BufferedImage one, BufferedImage other) {
        double[] a = cells(one);
        double[] b = cells(other);
        double ma = java.util.Arrays.stream(a).average().orElse(0);
        double mb = java.util.Arrays.stream(b).average().orElse(0);
        double ab = 0, aa = 0, bb = 0;
        for (int i = 0; i < a.length; i++) {
            ab += (a[i] - ma) * (b[i] - mb);
            aa += (a[i] - ma) * (a[i] - ma);
            bb += (b[i] - mb) * (b[i] - mb);
        }
        return aa == 0 || bb == 0 ? 0 : ab / Math.sqrt(aa * bb);
    }

    /** The path of a URL or path on this server. */
    static String path(String url) {
        try {
            return url == null ? "" : URI.create(url.trim()).getPath();
        } catch (IllegalArgumentException e) {
            return url;
        }
    }

    private static String wornKey(String type) {
        return "head".equals(type) ? "header_prop" : "car_prop";
    }

    private static Map<String, Object> row(Prop prop, String idKey, int id) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put(idKey, id);
        row.put("prop_name", prop.name);
        row.put("prop_image", prop.image);
        row.put("prop_thumbimage", prop.thumb);
        row.put("prop_price", String.valueOf(prop.price));
        row.put("get_method", prop.getMethod);
        return row;
    }

    /** The users a user invited, newest first. */
    private static List<Store.User> members(Backend backend, int inviterId) {
        State state = state(backend);
        List<Store.User> members = new ArrayList<>();
        state.invitedAt.entrySet().stream()
                .filter(entry -> state.invitedBy.get(entry.getKey()) == inviterId)
                .sorted((x, y) -> x.getValue().equals(y.getValue()) ? y.getKey() - x.getKey() : Long.compare(y.getValue(), x.getValue()))
                .forEach(entry -> members.add(backend.store.users.get(entry.getKey())));
        return members;
    }

    /** An SVGA file of the still: zlib data holding the PNG (what the player reads its still from). */
    private static byte[] deflate(byte[] png) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (DeflaterOutputStream zip = new DeflaterOutputStream(out)) {
            zip.write(png);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** One page of rows in the envelope the paged lists read. */
    private static Map<String, Object> page(Backend.Call call, List<?> rows) {
        int size = Math.max(1, call.intParam("list_rows", 20));
        int page = Math.max(1, call.intParam("page", 1));
        int from = Math.min(rows.size(), (page - 1) * size);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("total", rows.size());
        data.put("per_page", size);
        data.put("current_page", page);
        data.put("last_page", Math.max(1, (rows.size() + size - 1) / size));
        data.put("data", new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size))));
        return data;
    }
}
