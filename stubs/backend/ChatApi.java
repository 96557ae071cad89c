/*
 * Part of the replacement API server (see Backend): chat: the app's own endpoints around the chat relay (limits, gifts in chat, notices).
 */
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class ChatApi {

    /** A gift of the catalogue: vipOnly 4 for VIP members only; cp for the CP tab. */
    public static final class Gift {
        public final int id;
        public final String name;
        public final int price;
        public final int vipOnly;
        public final boolean cp;
        final String image;

        Gift(Backend backend, int id, String name, int price, int vipOnly, boolean cp, int rgb) {
            this.id = id;
            this.name = name;
            this.price = price;
            this.vipOnly = vipOnly;
            this.cp = cp;
            String path = "/uploads/gift_" + id + ".png";
            backend.store.uploads.put(path, CoreApi.png(rgb));
            this.image = backend.url() + path.substring(1);
        }

        Map<String, Object> row(Integer count) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", id);
            row.put("gift_id", id);
            row.put("name", name);
            row.put("image", image);
            row.put("thumbimage", image);
            row.put("price", String.valueOf(price));
            row.put("vip_only", vipOnly);
            row.put("gift_num", count);
            return row;
        }
    }

    /** A notice: type 0 system, 1 reminder; userId 0 is for everyone. */
    public static final class Notice {
        final int id;
        final int userId;
        final String type;
        final String title;
        final String content;
        final long createtime = System.currentTimeMillis() / 1000;

        Notice(int id, int userId, String type, String title, String content) {
            this.id = id;
            this.userId = userId;
            this.type = type;
            this.title = title;
            this.content = content;
        }
    }

    /** What the server keeps for chat: the gift catalogue, each user's bag of gifts, notices. */
    public static final class State {
        public final List<Gift> gifts = new ArrayList<>();
        /** Gifts held: user id -> gift id -> count. */
        final Map<Integer, Map<Integer, Integer>> bags = new ConcurrentHashMap<>();
        final List<Notice> notices = new ArrayList<>();
        private final AtomicInteger noticeIds = new AtomicInteger();
        /** Share of a gift's price the receiver earns, in points. */
        public volatile double earningShare = 0.4;

        State(Backend backend) {
            gifts.add(new Gift(backend, 1, "玫瑰", 1, 0, false, 0xE53935));
            gifts.add(new Gift(backend, 2, "棒棒糖", 10, 0, false, 0xF06292));
            gifts.add(new Gift(backend, 3, "爱心", 52, 0, false, 0xD81B60));
            gifts.add(new Gift(backend, 4, "跑车", 520, 0, false, 0x1E88E5));
            gifts.add(new Gift(backend, 5, "皇冠", 188, 4, false, 0xFDD835));
            gifts.add(new Gift(backend, 6, "钻戒", 1314, 0, true, 0x8E24AA));
            notice(0, "0", "欢迎来到同城蜜蜜约", "请文明聊天，勿轻信转账、刷单等要求，谨防诈骗。");
        }

        public Gift gift(int id) {
            for (Gift gift : gifts) {
                if (gift.id == id) {
                    return gift;
                }
            }
            return null;
        }

        /** Puts gifts into a user's bag (box draws and purchases land here). */
        public synchronized void addToBag(int userId, int giftId, int count) {
            bags.computeIfAbsent(userId, id -> new LinkedHashMap<>()).merge(giftId, count, Integer::sum);
        }

        public synchronized int held(int userId, int giftId) {
            return bags.getOrDefault(userId, new LinkedHashMap<>()).getOrDefault(giftId, 0);
        }

        synchronized boolean takeFromBag(int userId, int giftId, int count) {
            if (held(userId, giftId) < count) {
                return false;
            }
            bags.get(userId).merge(giftId, -count, Integer::sum);
            return true;
        }

        public synchronized void notice(int userId, String type, String title, String content) {
            notices.add(new Notice(noticeIds.incrementAndGet(), userId, type, title, content));
        }
    }

    private ChatApi() {}

    public static State state(Backend backend) {
        return backend.state(State.class, () -> new State(backend));
    }

    static void register(Backend backend) {
        Store store = backend.store;
        State state = state(backend);
        // vip_only "0": the ordinary gifts; "4": VIP gifts; type "cp": CP gifts.
        backend.api("gift/list", call -> {
            List<Object> rows = new ArrayList<>();
            for (Gift gift : state.gifts) {
                boolean wanted = "cp".equals(call.param("type")) ? gift.cp
                        : !gift.cp && String.valueOf(gift.vipOnly).equals(call.param("vip_only") == null ? "0" : call.param("vip_only"));
                if (wanted) {
                    rows.add(gift.row(null));
                }
            }
            return page(call, rows);
        });
        // The gifts in my bag (type "gift"), those I hold at least one of.
        backend.api("user/my_purchased", call -> {
            List<Object> rows = new ArrayList<>();
            if ("gift".equals(call.param("type"))) {
                for (Gift gift : state.gifts) {
                    int held = state.held(call.user().id, gift.id);
                    if (held > 0) {
                        rows.add(gift.row(held));
                    }
                }
            }
            return page(call, rows);
        });
        // gift_kind "0" buys from the catalogue, "1" gives from the bag; the receiver earns a share in points.
        backend.api("gift/give", call -> {
            Store.User me = call.user();
            Gift gift = state.gift(call.intParam("gift_id", -1));
            if (gift == null) {
                throw new Backend.Fail("礼物不存在");
            }
            int count = call.intParam("gift_num", 0);
            if (count <= 0) {
                throw new Backend.Fail("请选择礼物数量");
            }
            String receiver = String.valueOf(call.param("receive_userid")).split(",")[0].trim();
            Store.User to = receiver.matches("\\d+") ? store.users.get(Integer.parseInt(receiver)) : null;
            if (to == null) {
                throw new Backend.Fail("用户不存在");
            }
            if (to.id == me.id) {
                throw new Backend.Fail("不能给自己送礼物");
            }
            if ("1".equals(call.param("gift_kind"))) {
                if (!state.takeFromBag(me.id, gift.id, count)) {
                    throw new Backend.Fail("背包礼物数量不足");
                }
            } else {
                if (gift.vipOnly > 0 && vipLevel(me) <= 0) {
                    throw new Backend.Fail("该礼物为VIP专属礼物，请先开通VIP");
                }
                if (!me.spend((long) gift.price * count)) {
                    throw new Backend.Fail("余额不足，请先充值");
                }
            }
            long earned = (long) (gift.price * count * state.earningShare);
            to.creditScore(earned);
            DiscoverApi.state(call.backend).gifts.add(new DiscoverApi.Gift(me.id, to.id, (long) gift.price * count, "0", System.currentTimeMillis()));
            state.notice(to.id, "1", "收到礼物", me.nickname() + "送给你" + gift.name + "x" + count + "，获得" + earned + "积分收益");
            Backend.log("gift " + gift.name + " x" + count + " from " + me.id + " to " + to.id);
            return new Backend.Message("赠送成功", null);
        });
        // type "0" system notices, "1" reminders; newest first.
        backend.api("message/system_message", call -> {
            List<Object> rows = new ArrayList<>();
            String type = call.param("type") == null ? "0" : call.param("type");
            synchronized (state) {
                for (int i = state.notices.size() - 1; i >= 0; i--) {
                    Notice notice = state.notices.get(i);
                    if (notice.type.equals(type) && (notice.userId == 0 || notice.userId == call.user().id)) {
                        rows.add(notice);
                    }
                }
            }
            return page(call, rows);
        });
    }

    static int vipLevel(Store.User user) {
        try {
            return Integer.parseInt(String.valueOf(user.profile.get("vip_level")));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** One page (page, list_rows) of the rows, in the shape the app's list beans read. */
    static Map<String, Object> page(Backend.Call call, List<Object> rows) {
        int perPage = Math.max(1, call.intParam("list_rows", 20));
        int page = Math.max(1, call.intParam("page", 1));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("total", rows.size());
        data.put("per_page", String.valueOf(perPage));
        data.put("current_page", page);
        data.put("last_page", Math.max(1, (rows.size() + perPage - 1) / perPage));
        int from = Math.min(rows.size(), (page - 1) * perPage);
        data.put("data", new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + perPage))));
        return data;
    }
}
