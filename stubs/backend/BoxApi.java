/*
 * Part of the replacement API server (see Backend): blind boxes and the lucky box: cards, draws, my boxes, winners.
 */
package backend;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BoxApi {

    /** Every user with a profile has a box (its id is the user's); a made box adds its answers. */
    public static final class State {
        /** The one generator behind every draw; a test may seed it. */
        public final Random random = new Random();
        /** Card prices {price, prime price} in the order get_cardlist lists them. */
        public final Map<String, int[]> cards = new LinkedHashMap<>();
        /** Every open, oldest first. */
        public final List<Open> opens = new CopyOnWriteArrayList<>();
        /** Users holding a bought perspective card: their next universe open is 20% off. */
        final Set<Integer> perspective = ConcurrentHashMap.newKeySet();
        /** VIP free city cards used, by "user:day". */
        final Map<String, Integer> freeCity = new ConcurrentHashMap<>();
        /** The golden-egg pools by type ("normal", "magic"), and every win, oldest first. */
        public final Map<String, List<Gift>> pools = new LinkedHashMap<>();
        public final List<Win> wins = new CopyOnWriteArrayList<>();
        /** Gifts won, by user: gift id to count (the bag's golden-egg share). */
        public final Map<Integer, Map<Integer, Integer>> bags = new ConcurrentHashMap<>();

        public State() {
            cards.put("magic_card", new int[]{20, 30});
            cards.put("city_card", new int[]{30, 50});
            cards.put("location_card", new int[]{50, 80});
            cards.put("perspective_card", new int[]{10, 20});
            cards.put("cue_card", new int[]{10, 20});
            cards.put("advanced_card", new int[]{30, 50});
            pools.put("normal", new ArrayList<>(List.of(new Gift(1, "玫瑰", 1, 50, 1000), new Gift(2, "棒棒糖", 5, 30, 500),
                    new Gift(3, "香水", 20, 15, 100), new Gift(4, "跑车", 200, 5, 10))));
            pools.put("magic", new ArrayList<>(List.of(new Gift(5, "钻戒", 50, 50, 300), new Gift(6, "城堡", 520, 30, 50),
                    new Gift(7, "游艇", 1314, 15, 10), new Gift(8, "火箭", 3344, 5, 3))));
        }

        /** The six cards as blindbox/get_cardlist answers them: whole-number prices as text. */
        public List<Map<String, String>> cardList() {
            List<Map<String, String>> list = new ArrayList<>();
            for (int[] card : cards.values()) {
                Map<String, String> row = new LinkedHashMap<>();
                row.put("price", String.valueOf(card[0]));
                row.put("prime_price", String.valueOf(card[1]));
                list.add(row);
            }
            return list;
        }

        public int price(String card) {
            return cards.get(card)[0];
        }

        /** Whether the opener has opened the owner's box (what unlocks the chat with the owner). */
        public boolean opened(int opener, int owner) {
            for (Open open : opens) {
                if (open.opener == opener && open.owner == owner) {
                    return true;
                }
            }
            return false;
        }

        boolean hasOpened(int opener) {
            for (Open open : opens) {
                if (open.opener == opener) {
                    return true;
                }
            }
            return false;
        }
    }

    /** One open: who opened whose box, from where ("normal", "bbs", "activity"), when (seconds). */
    public static final class Open {
        public final int opener;
        public final int owner;
        public final String from;
        public final long time;

        Open(int opener, int owner, String from) {
            this.opener = opener;
            this.owner = owner;
            this.from = from;
            this.time = System.currentTimeMillis() / 1000;
        }
    }

    /** A golden-egg gift: its draw weight and what is left in stock. */
    public static final class Gift {
        public final int id;
        public final String name;
        public final int price;
        public final int weight;
        public volatile int stock;

        public Gift(int id, String name, int price, int weight, int stock) {
            this.id = id;
            this.name = name;
            this.price = price;
            this.weight = weight;
            this.stock = stock;
        }
    }

    /** One smash's prize. */
    public static final class Win {
        public final int user;
        public final Gift gift;
        public final long time = System.currentTimeMillis() / 1000;

        Win(int user, Gift gift) {
            this.user = user;
            this.gift = gift;
        }
    }

    static final String[] WORKS = {"学生", "教师", "医生", "程序员", "设计师", "销售", "公务员", "自由职业"};
    static final String SHORT = "钻石不足，请充值";
    static final String RULES = "<html><body><h3>良缘规则</h3><p>1. 新用户首次开启宇宙良缘免费，之后每次按卡片价格扣除钻石。</p>"
            + "<p>2. 同城盒、定位盒开启失败不扣除钻石；VIP每日6张同城卡。</p><p>3. 透视后开启良缘享受8折优惠。</p>"
            + "<p>4. 猜良缘：在混入的良缘中找出TA，每开启一个按高级良缘价格扣除钻石；提示卡可排除一个不是TA的良缘。</p>"
            + "<p>5. 开启良缘后即可与TA私聊。</p></body></html>";

    private BoxApi() {}

    static void register(Backend backend) {
        Store store = backend.store;
        State state = backend.state(State.class, State::new);
        store.uploads.put("/uploads/articles/14.html", RULES.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        backend.api("blindbox/blind_box_num", call -> {
            Store.User me = call.user();
            List<Store.User> candidates = candidates(store, state, me, call.param("gender"), null);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("info", candidates.isEmpty() ? null : box(candidates.get(state.random.nextInt(candidates.size()))));
            data.put("is_open_box", state.hasOpened(me.id) ? 1 : 0);
            data.put("blindboxnum", candidates.size());
            return data;
        });
        backend.api("blindbox/open_blind_box", call -> {
            Store.User me = call.user();
            String prop = call.param("prop") == null ? "" : call.param("prop");
            String from = call.param("from") == null || call.param("from").isEmpty() ? "normal" : call.param("from");
            List<Store.User> owners = new ArrayList<>();
            long price;
            if (prop.equals("city_card") || prop.equals("location_card")) {
                String city = call.need("cityname", "请选择要定位的城市");
                List<Store.User> inCity = candidates(store, state, me, "all", city);
                if (inCity.isEmpty()) {
                    throw new Backend.Fail("该城市暂无可开启的良缘，开启失败不扣除钻石");
                }
                owners.add(inCity.get(state.random.nextInt(inCity.size())));
                String day = me.id + ":" + LocalDate.now();
                boolean vipFree = prop.equals("city_card") && intOf(me.profile.get("vip_level")) > 0 && state.freeCity.getOrDefault(day, 0) < 6;
                price = vipFree ? 0 : state.price(prop);
                charge(me, price);
                if (vipFree) {
                    state.freeCity.merge(day, 1, Integer::sum);
                }
            } else {
                String ids = call.param("blind_id");
                if (ids == null || ids.trim().isEmpty() || ids.trim().equals("0")) {
                    ids = call.param("user_id") == null ? "" : call.param("user_id");
                }
                for (String id : ids.split(",")) {
                    Store.User owner = id.trim().isEmpty() ? null : store.users.get(intOf(id.trim()));
                    if (owner == null || owner == me || !hasBox(owner)) {
                        throw new Backend.Fail("良缘不存在");
                    }
                    if (!owners.contains(owner)) {
                        owners.add(owner);
                    }
                }
                long closed = owners.stream().filter(owner -> !state.opened(me.id, owner.id)).count();
                if (from.equals("normal")) {
                    boolean firstFree = !state.hasOpened(me.id);
                    boolean seen = state.perspective.contains(me.id);
                    price = firstFree ? 0 : closed * state.price("magic_card") * (seen ? 8 : 10) / 10;
                    charge(me, price);
                    if (closed > 0 && seen) {
                        state.perspective.remove(me.id);
                    }
                } else {
                    price = closed * state.price("advanced_card");
                    charge(me, price);
                }
            }
            List<Map<String, Object>> result = new ArrayList<>();
            for (Store.User owner : owners) {
                if (!state.opened(me.id, owner.id)) {
                    state.opens.add(new Open(me.id, owner.id, from.equals("activty") ? "activity" : from));
                    ProfileApi.relations(call.backend).recordBoxOpen(me.id, owner.id);
                    owner.profile.merge("open_my", 1, (a, b) -> intOf(a) + 1);
                }
                result.add(box(owner));
            }
            result.sort((a, b) -> (Integer) a.get("id") - (Integer) b.get("id"));
            Backend.log("box: user " + me.id + " opened " + owners.size() + " box(es) for " + price + " diamonds, balance " + me.money());
            return result;
        });
        backend.api("blindbox/blind_box_advanced", call -> {
            Store.User me = call.user();
            Store.User target = store.users.get(call.intParam("user_id", -1));
            if (target == null || target == me || !hasBox(target)) {
                throw new Backend.Fail("TA还没有创建良缘");
            }
            List<Store.User> same = new ArrayList<>();
            List<Store.User> other = new ArrayList<>();
            for (Store.User user : store.users.values()) {
                if (user != me && user != target && hasBox(user)) {
                    (String.valueOf(user.profile.get("gender")).equals(String.valueOf(target.profile.get("gender"))) ? same : other).add(user);
                }
            }
            Collections.shuffle(same, state.random);
            Collections.shuffle(other, state.random);
            same.addAll(other);
            List<Store.User> boxes = new ArrayList<>(same.subList(0, Math.min(4, same.size())));
            boxes.add(target);
            Collections.shuffle(boxes, state.random);
            List<Map<String, Object>> result = new ArrayList<>();
            for (Store.User user : boxes) {
                result.add(box(user));
            }
            return result;
        });
        backend.api("blindbox/buy_tool_card", call -> {
            Store.User me = call.user();
            String key = call.need("buy_key", "请选择道具");
            if (!key.equals("cue_card") && !key.equals("perspective_card")) {
                throw new Backend.Fail("道具不存在");
            }
            charge(me, state.price(key));
            if (key.equals("perspective_card")) {
                state.perspective.add(me.id);
            }
            Backend.log("box: user " + me.id + " bought " + key + ", balance " + me.money());
            return new Backend.Message("购买成功", null);
        });
        // The boxes I opened, newest first, each with its owner's profile and where it was opened.
        backend.api("blindbox/my_opened_box", call -> {
            Store.User me = call.user();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Open open : state.opens) {
                Store.User owner = store.users.get(open.owner);
                if (open.opener == me.id && owner != null) {
                    Map<String, Object> row = box(owner);
                    row.putIfAbsent("height", "");
                    row.put("from", open.from);
                    row.put("createtime", open.time);
                    rows.add(0, row);
                }
            }
            return page(call, rows);
        });
        // The golden eggs: a pool, a smash (a weighted draw over what is in stock), the winners.
        backend.api("goldenegg/get_gift_list", call -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Gift gift : pool(state, call)) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("gift_id", String.valueOf(gift.id));
                row.put("gift_probability", gift.weight);
                row.put("gift_surplus", gift.stock);
                row.put("gift_price", String.valueOf(gift.price));
                row.put("gift_max", String.valueOf(gift.stock));
                row.put("gift_name", gift.name);
                row.put("gift_thumbimage", giftImage(call.backend, gift));
                row.put("gift_image", giftImage(call.backend, gift));
                list.add(row);
            }
            return list;
        });
        backend.api("goldenegg/smashegg", call -> {
            Store.User me = call.user();
            List<Gift> pool = pool(state, call);
            Gift prize;
            synchronized (state) {
                int total = 0;
                for (Gift gift : pool) {
                    total += gift.stock > 0 ? gift.weight : 0;
                }
                if (total == 0) {
                    throw new Backend.Fail("奖池已空，请稍后再来");
                }
                charge(me, "magic".equals(call.param("type")) ? 100 : 10);
                int roll = state.random.nextInt(total);
                prize = null;
                for (Gift gift : pool) {
                    roll -= gift.stock > 0 ? gift.weight : 0;
                    if (prize == null && roll < 0) {
                        prize = gift;
                    }
                }
                prize.stock--;
            }
            state.bags.computeIfAbsent(me.id, id -> new ConcurrentHashMap<>()).merge(prize.id, 1, Integer::sum);
            state.wins.add(new Win(me.id, prize));
            Backend.log("goldenegg: user " + me.id + " won " + prize.name + ", balance " + me.money());
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("id", prize.id);
            data.put("name", prize.name);
            data.put("price", String.valueOf(prize.price));
            data.put("thumbimage", giftImage(call.backend, prize));
            return data;
        });
        backend.api("goldenegg/lucky_list", call -> page(call, winRows(store, state.wins, call.backend, null)));
        backend.api("goldenegg/myrecord", call -> page(call, winRows(store, state.wins, call.backend, call.user())));
        // Today's winners: each user's wins of today summed, highest first, shown with the best gift.
        backend.api("goldenegg/total_list", call -> {
            long midnight = LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond();
            Map<Integer, List<Win>> byUser = new LinkedHashMap<>();
            for (Win win : state.wins) {
                if (win.time >= midnight) {
                    byUser.computeIfAbsent(win.user, id -> new ArrayList<>()).add(win);
                }
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (List<Win> wins : byUser.values()) {
                Win best = wins.get(0);
                int sum = 0;
                for (Win win : wins) {
                    sum += win.gift.price;
                    best = win.gift.price > best.gift.price ? win : best;
                }
                Map<String, Object> row = winRows(store, List.of(best), call.backend, null).get(0);
                row.put("gift_price", String.valueOf(sum));
                row.put("createtime", wins.get(wins.size() - 1).time);
                rows.add(row);
            }
            rows.sort((a, b) -> Integer.parseInt((String) b.get("gift_price")) - Integer.parseInt((String) a.get("gift_price")));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("data", rows);
            return data;
        });
        // The jobs MakeBoxActivity (and the profile editor) offer.
        backend.api("common/get_works", call -> List.of(WORKS));
        // The rules page of the boxes (type 14), served by this server.
        backend.api("common/get_articles", call -> {
            if (!"14".equals(call.param("type"))) {
                throw new Backend.Fail("文章不存在");
            }
            return call.backend.url() + "uploads/articles/14.html";
        });
    }

    /** A page of rows as the lists read it: {data: [...]}, page from 1, list_rows a page (20 unless asked). */
    static Map<String, Object> page(Backend.Call call, List<Map<String, Object>> rows) {
        int size = Math.max(1, call.intParam("list_rows", 20));
        int from = Math.max(0, call.intParam("page", 1) - 1) * size;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("data", from >= rows.size() ? new ArrayList<>() : new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size))));
        return data;
    }

    static List<Gift> pool(State state, Backend.Call call) throws Backend.Fail {
        List<Gift> pool = state.pools.get(call.param("type"));
        if (pool == null) {
            throw new Backend.Fail("奖池不存在");
        }
        return pool;
    }

    static String giftImage(Backend backend, Gift gift) {
        return backend.url() + "uploads/avatar_" + gift.id % 4 + ".png";
    }

    /** Wins newest first (only the user's, if given) as the winners lists read them. */
    static List<Map<String, Object>> winRows(Store store, List<Win> wins, Backend backend, Store.User only) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Win win : wins) {
            Store.User user = store.users.get(win.user);
            if (user != null && (only == null || only.id == win.user)) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("nickname", user.nickname());
                row.put("avatar", user.profile.get("avatar"));
                row.put("name", win.gift.name);
                row.put("thumbimage", giftImage(backend, win.gift));
                row.put("gift_price", String.valueOf(win.gift.price));
                row.put("createtime", win.time);
                rows.add(0, row);
            }
        }
        return rows;
    }

    /**
     * user/improve_information (MineApi stores the fields) carrying a box's answers (MakeBoxActivity sends the real
     * name, WeChat and the rest): the user has made a box.
     */
    static Object madeBox(Backend.Call call, Store.User user, Map<String, Object> data) {
        if (call.param("truename") == null) {
            return data;
        }
        user.profile.put("is_makeblind", 1);
        data.put("userinfo", user.info());
        return new Backend.Message("良缘提交成功", data);
    }

    /** Takes the diamonds, or refuses with the message that leads the app to recharge. */
    static void charge(Store.User user, long diamonds) throws Backend.Fail {
        if (!user.spend(diamonds)) {
            throw new Backend.Fail(SHORT);
        }
    }

    /** A user whose profile is made (a nickname) has a box others can open. */
    static boolean hasBox(Store.User user) {
        return !user.nickname().isEmpty();
    }

    /** Boxes the user may draw: others' boxes of that gender ("all" for any), not yet opened, in the city if given. */
    static List<Store.User> candidates(Store store, State state, Store.User me, String gender, String city) {
        List<Store.User> list = new ArrayList<>();
        for (Store.User user : store.users.values()) {
            boolean sex = gender == null || gender.isEmpty() || gender.equals("all") || gender.equals(String.valueOf(user.profile.get("gender")));
            boolean here = city == null || Arrays.asList(user.profile.get("resident_city"), user.profile.get("position_city"), user.profile.get("city")).contains(city);
            if (user != me && hasBox(user) && sex && here && !state.opened(me.id, user.id)) {
                list.add(user);
            }
        }
        list.sort((a, b) -> a.id - b.id);
        return list;
    }

    /** A box as the app reads it (BoxUserInfoBean): the owner's profile under the box's id. */
    static Map<String, Object> box(Store.User owner) {
        Map<String, Object> box = owner.info();
        for (String key : new String[]{"work", "my_tag", "dream_tag", "resident_city", "position_city"}) {
            box.putIfAbsent(key, "");
        }
        box.putIfAbsent("is_verify_video", 0);
        box.put("id", owner.id);
        for (String key : new String[]{"mobile", "truename", "wechat", "wechat_code"}) {
            box.remove(key);
        }
        return box;
    }

    static int intOf(Object value) {
        try {
            return value == null ? 0 : Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
