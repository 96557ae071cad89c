/*
 * Part of the replacement API server (see Backend): wallet: recharge orders, statements, exchange and withdrawal, VIP, levels.
 */
package backend;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Serves the wallet endpoints from in-memory State. Unlike a live payment backend, the orders it
 * hands out carry no real signature or merchant credentials, so a real Alipay or WeChat SDK could
 * not pay them, and money moves only when State.pay is called.
 */
public final class WalletApi {

    /** A payment order; it stays unpaid until pay() is called for it (the payment service's notice). */
    public static final class Order {
        public final String no = "M" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        public final int userId;
        public final String type;
        public final String act;
        public final String amount;
        public final int vipLevel;
        public volatile boolean paid;

        Order(int userId, String type, String act, String amount, int vipLevel) {
            this.userId = userId;
            this.type = type;
            this.act = act;
            this.amount = amount;
            this.vipLevel = vipLevel;
        }
    }

    /** A score withdrawal: status 1 pending, 2 paid out, 3 refused. */
    public static final class Withdrawal {
        public final int id;
        public final int userId;
        public final long score;
        public final long createtime = System.currentTimeMillis() / 1000;
        public volatile int status = 1;
        public volatile String reason = "";

        Withdrawal(int id, int userId, long score) {
            this.id = id;
            this.userId = userId;
            this.score = score;
        }
    }

    /** What the server keeps for these endpoints. */
    public static final class State {
        /** Pay channels {name, type, icon colour}, in the order the app lists them. */
        public final List<String[]> payTypes = new CopyOnWriteArrayList<>();
        /** Recharge packs {diamonds, money (yuan), diamonds given on top}. */
        public final List<long[]> packs = new CopyOnWriteArrayList<>();
        /** VIP plans {level, price (yuan), prime price, days} with their names. */
        public final Map<String, int[]> plans = new LinkedHashMap<>();
        /** Score given for one diamond by user/score_to_diamonds. */
        public volatile int scorePerDiamond = 10;
        /** Experience of each level 1..20 (wealth: diamonds spent; charm: score earned). */
        public final long[] levels = new long[20];
        public final List<Order> orders = new CopyOnWriteArrayList<>();
        public final List<Withdrawal> withdrawals = new CopyOnWriteArrayList<>();
        /** Bound withdrawal accounts by user id: {id, type, name, account}. */
        public final Map<Integer, Map<String, String>> accounts = new ConcurrentHashMap<>();
        final AtomicInteger ids = new AtomicInteger();
        /** The WeChat app id the app pays under (AppConfig.getWXAppId). */
        public volatile String wxAppId = "YOUR_WX_APP_ID";
        private final Backend backend;

        State(Backend backend) {
            this.backend = backend;
            payTypes.add(new String[]{"支付宝", "alipay_app", "1677FF"});
            payTypes.add(new String[]{"微信支付", "wechat_app", "07C160"});
            payTypes.add(new String[]{"微信扫码", "wechat_pfb", "2AAE67"});
            packs.add(new long[]{60, 6, 0});
            packs.add(new long[]{300, 30, 10});
            packs.add(new long[]{680, 68, 30});
            packs.add(new long[]{1280, 128, 80});
            packs.add(new long[]{3280, 328, 300});
            packs.add(new long[]{6480, 648, 800});
            plans.put("月卡会员", new int[]{1, 30, 45, 30});
            plans.put("季卡会员", new int[]{2, 78, 135, 90});
            plans.put("年卡会员", new int[]{3, 238, 540, 365});
            for (int i = 0; i < levels.length; i++) {
                levels[i] = 100L * (i + 1) * (i + 2) / 2;
            }
        }

        /**
         * The payment service's notice that an order was paid (only tests play it): a recharge
         * credits its diamonds, a VIP order makes the user a member. False if unknown or already paid.
         */
        public synchronized boolean pay(String no) {
            for (Order order : orders) {
                if (order.no.equals(no) && !order.paid) {
                    order.paid = true;
                    Store.User user = backend.store.users.get(order.userId);
                    long[] pack = "recharge".equals(order.act) ? pack(order.amount) : null;
                    if (pack != null) {
                        user.credit(pack[0] + pack[2], 1);
                    } else if ("vip".equals(order.act)) {
                        user.profile.put("vip_level", order.vipLevel);
                    }
                    return true;
                }
            }
            return false;
        }

        long[] pack(String money) {
            for (long[] pack : packs) {
                if (String.valueOf(pack[1]).equals(money)) {
                    return pack;
                }
            }
            return null;
        }

        /** The last order of a user, or null. */
        public Order lastOrder(Store.User user) {
            for (int i = orders.size() - 1; i >= 0; i--) {
                if (orders.get(i).userId == user.id) {
                    return orders.get(i);
                }
            }
            return null;
        }

        /** Settles a withdrawal as the operator would: paid out, or refused with a reason (the score returns). */
        public synchronized void settle(Withdrawal withdrawal, boolean paid, String reason) {
            if (withdrawal.status != 1) {
                return;
            }
            withdrawal.status = paid ? 2 : 3;
            if (!paid) {
                withdrawal.reason = reason;
                backend.store.users.get(withdrawal.userId).creditScore(withdrawal.score, 7);
            }
        }
    }

    private WalletApi() {}

    public static State state(Backend backend) {
        return backend.state(State.class, () -> new State(backend));
    }

    /** Score earned (withdrawal refunds aside) since the given unix second. */
    public static long earned(Store.User user, long since) {
        long sum = 0;
        for (Store.Record record : user.records) {
            if (record.score && record.income && record.type != 7 && record.time >= since) {
                sum += record.amount;
            }
        }
        return sum;
    }

    /** Score held in pending withdrawals. */
    public static long frozen(Backend backend, Store.User user) {
        long sum = 0;
        for (Withdrawal withdrawal : state(backend).withdrawals) {
            sum += withdrawal.userId == user.id && withdrawal.status == 1 ? withdrawal.score : 0;
        }
        return sum;
    }

    /** Wealth experience (diamonds spent) or charm experience (score earned). */
    public static long experience(Store.User user, boolean charm) {
        if (charm) {
            return earned(user, 0);
        }
        long sum = 0;
        for (Store.Record record : user.records) {
            sum += !record.score && !record.income ? record.amount : 0;
        }
        return sum;
    }

    /** The level the experience reaches (0 below level 1). */
    public static int level(Backend backend, Store.User user, boolean charm) {
        long exp = experience(user, charm);
        int level = 0;
        for (long need : state(backend).levels) {
            level += exp >= need ? 1 : 0;
        }
        return level;
    }

    static void register(Backend backend) {
        State state = state(backend);
        backend.api("payment/paytype_list", call -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (String[] type : state.payTypes) {
                String path = "/uploads/paytype_" + type[1] + ".png";
                backend.store.uploads.computeIfAbsent(path, key -> CoreApi.png(Integer.parseInt(type[2], 16)));
                rows.add(Map.of("name", type[0], "type", type[1], "img", backend.url() + path.substring(1)));
            }
            return rows;
        });
        backend.api("payment/recharge_list", call -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (long[] pack : state.packs) {
                rows.add(Map.of("diamonds", String.valueOf(pack[0]), "money", String.valueOf(pack[1]), "gives", String.valueOf(pack[2])));
            }
            return rows;
        });
        // An unpaid order in the channel's own form: Alipay's order string, the pay page, or WeChat's pay request.
        backend.api("payment/interface", call -> {
            String type = call.need("type", "请选择支付方式");
            if (state.payTypes.stream().noneMatch(known -> known[1].equals(type))) {
                throw new Backend.Fail("不支持的支付方式");
            }
            String act = call.need("act", "订单类型有误");
            String amount = call.need("amount", "请选择充值金额");
            int vipLevel = call.intParam("vip_level", 0);
            if ("recharge".equals(act) && state.pack(amount) == null) {
                throw new Backend.Fail("充值金额有误");
            }
            if ("vip".equals(act) && state.plans.values().stream().noneMatch(plan -> plan[0] == vipLevel && String.valueOf(plan[1]).equals(amount))) {
                throw new Backend.Fail("会员套餐有误");
            }
            Order order = new Order(call.user().id, type, act, amount, vipLevel);
            state.orders.add(order);
            if (type.startsWith("alipay")) {
                // A real Alipay app-pay order string is signed by the merchant server with its
                // private key and names the merchant's registered app id; here app_id is a fixed
                // word and sign is the literal "unsigned", so the string only has the shape of
                // one.
                return "app_id=mimi&method=alipay.trade.app.pay&charset=utf-8&biz_content={\"out_trade_no\":\""
                        + order.no + "\",\"total_amount\":\"" + amount + "\",\"subject\":\"" + act + "\"}&sign=unsigned";
            }
            if ("wechat_pfb".equals(type)) {
                String path = "/uploads/pay/" + order.no + ".html";
                backend.store.uploads.put(path, ("<html><head><meta charset=\"utf-8\"><title>微信支付</title></head><body>"
                        + "<p>订单 " + order.no + "</p><p>应付 ¥" + amount + "</p><p>请使用微信扫码完成支付</p></body></html>")
                        .getBytes(StandardCharsets.UTF_8));
                return Map.of("pay_url", backend.url() + path.substring(1), "status", "0", "data", order.no);
            }
            Map<String, Object> pay = new LinkedHashMap<>();
            pay.put("appid", state.wxAppId);
            pay.put("partnerid", "1900000109");
            // A real prepayid comes back from WeChat's order API; here it is the order number
            // behind a fixed prefix.
            pay.put("prepayid", "wx" + order.no);
            pay.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
            pay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            pay.put("package", "Sign=WXPay");
            // WeChat's pay request is likewise signed over its fields by the merchant server; here
            // sign is the literal "unsigned", so only this stub's SDK side accepts it.
            pay.put("sign", "unsigned");
            return Map.of("data", pay, "pay_data", order.no);
        });
        backend.api("payment/diamonds_inout_details", call -> statement(call, false));
        backend.api("user/score_inout_details", call -> statement(call, true));
        backend.api("user/today_earnings", call -> Map.of("total_score", String.valueOf(earned(call.user(),
                LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond()))));
        backend.api("user/score_to_diamonds", call -> {
            long score = call.intParam("score_num", 0);
            long diamonds = score / state.scorePerDiamond;
            if (diamonds <= 0) {
                throw new Backend.Fail("至少兑换" + state.scorePerDiamond + "积分");
            }
            Store.User me = call.user();
            if (!me.spendScore(diamonds * state.scorePerDiamond, 2)) {
                throw new Backend.Fail("积分不足");
            }
            me.credit(diamonds, 2);
            return new Backend.Message("兑换成功，获得" + diamonds + "钻石", null);
        });
        backend.api("user/withdrawal_account", call -> {
            Map<String, String> account = new LinkedHashMap<>();
            account.put("id", String.valueOf(state.ids.incrementAndGet()));
            account.put("type", call.need("type", "请选择账户类型"));
            account.put("name", call.need("name", "姓名不能为空"));
            account.put("account", call.need("account", "账号不能为空"));
            state.accounts.put(call.user().id, account);
            return new Backend.Message("绑定成功", null);
        });
        backend.api("user/withdrawal_account_info", call -> state.accounts.get(call.user().id));
        backend.api("user/apply_score_cash", call -> {
            Store.User me = call.user();
            Map<String, String> account = state.accounts.get(me.id);
            if (account == null || !account.get("id").equals(call.param("withdrawal_accountID"))) {
                throw new Backend.Fail("请先绑定提现账户");
            }
            long score = call.intParam("score_num", 0);
            if (score <= 0) {
                throw new Backend.Fail("请输入提现积分");
            }
            synchronized (state) {
                if (!me.spendScore(score, 7)) {
                    throw new Backend.Fail("积分不足");
                }
                state.withdrawals.add(new Withdrawal(state.ids.incrementAndGet(), me.id, score));
            }
            return new Backend.Message("提现申请已提交，请等待审核", null);
        });
        backend.api("user/score_cash_list", call -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Withdrawal withdrawal : state.withdrawals) {
                if (withdrawal.userId == call.user().id) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("out_type", "alipay");
                    row.put("createtime", withdrawal.createtime);
                    row.put("out_score", String.valueOf(withdrawal.score));
                    row.put("status", withdrawal.status);
                    row.put("refuse_reason", withdrawal.reason);
                    rows.add(0, row);
                }
            }
            return page(call, rows);
        });
        backend.api("vip/get_viplist", call -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map.Entry<String, int[]> plan : state.plans.entrySet()) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", plan.getValue()[0]);
                row.put("level", plan.getValue()[0]);
                row.put("name", plan.getKey());
                row.put("description", plan.getValue()[3] + "天会员特权");
                row.put("price", String.valueOf(plan.getValue()[1]));
                row.put("prime_price", String.valueOf(plan.getValue()[2]));
                rows.add(row);
            }
            return rows;
        });
        // The level table from level 1; levelinfo[level] is the next level.
        backend.api("user/get_level_rule", call -> {
            boolean charm = "charm".equals(call.param("type"));
            Store.User me = call.user();
            List<Map<String, Object>> table = new ArrayList<>();
            for (int i = 0; i < state.levels.length; i++) {
                table.add(Map.of("level", i + 1, "name", String.valueOf(i + 1), "min_needexp", String.valueOf(state.levels[i])));
            }
            int level = level(backend, me, charm);
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("level", level);
            user.put("max_needexp", state.levels[Math.min(level, state.levels.length - 1)]);
            user.put("wealth_exp", String.valueOf(experience(me, false)));
            user.put("charm_exp", String.valueOf(experience(me, true)));
            user.put("images", me.profile.get("avatar"));
            return Map.of("levelinfo", table, "userlevel", user);
        });
    }

    /** My diamond or score records, newest first, a page of them. */
    private static Map<String, Object> statement(Backend.Call call, boolean score) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Store.Record record : call.user().records) {
            if (record.score == score) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("record_mode", record.income ? 1 : 2);
                row.put("record_price", String.valueOf(record.amount));
                row.put("record_type", record.type);
                row.put("createtime", record.time);
                rows.add(0, row);
            }
        }
        return page(call, rows);
    }

    private static Map<String, Object> page(Backend.Call call, List<Map<String, Object>> rows) {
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
