/*
 * Part of the replacement API server (see Backend): settings and account screens: prices, phone binding, cancelling the account, feedback and reports, customer service, black list, articles.
 */
package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SettingsApi {

    /** Call prices a user may ask, in diamonds: lowest, highest, step. */
    private static final Map<String, int[]> PRICE_RANGES = Map.of("voice", new int[]{40, 140, 10}, "video", new int[]{50, 200, 10});

    /** The agreement pages of the app's site: id, title. */
    private static final Map<String, String> ARTICLES = Map.of("25", "钱包协议", "29", "隐私政策", "31", "用户许可协议");

    /** This area's state on one server. */
    public static final class State {
        public String wechat = "mimi_kefu";
        public String email = "kefu@mimi.example";
        /** Whether the customer-service desk has a chat account (made when first asked for). */
        public boolean desk = true;
        public Store.User agent;
        /** The reasons the report screen offers. */
        public final List<String> reasons = new CopyOnWriteArrayList<>(Arrays.asList("色情低俗", "骚扰谩骂", "诈骗钱财", "广告营销", "虚假资料", "其他"));
        /** Reports and feedback as sent: reporter, type, relationid, reason, describe, images. */
        public final List<Map<String, Object>> reports = new CopyOnWriteArrayList<>();
    }

    private SettingsApi() {}

    public static State state(Backend backend) {
        return backend.state(State.class, State::new);
    }

    /** The user's call price of that type ("voice" or "video"): the one set, else the lowest allowed. */
    public static int price(Store.User user, String type) {
        Object set = user.profile.get(type + "_price");
        return set != null ? Integer.parseInt(set.toString()) : PRICE_RANGES.get(type)[0];
    }

    static void register(Backend backend) {
        Store store = backend.store;
        State state = state(backend);
        backend.page("/index/article", call -> {
            String title = ARTICLES.get(String.valueOf(call.param("id")));
            return title == null ? null : "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                    + "</title></head><body><h1>" + title + "</h1><p>同城蜜蜜约《" + title + "》。使用本软件即表示您已阅读并同意本协议的全部内容。</p></body></html>";
        });

        backend.api("userattr/get_price_range", call -> {
            int[] range = range(call.param("type"));
            List<Map<String, String>> list = new ArrayList<>();
            for (int price = range[0]; price <= range[1]; price += range[2]) {
                list.add(Map.of("diamonds", String.valueOf(price)));
            }
            return list;
        });
        backend.api("userattr/get_user_price", call -> {
            Store.User user = call.param("user_id") == null ? call.user() : store.users.get(call.intParam("user_id", -1));
            if (user == null) {
                throw new Backend.Fail("用户不存在");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("voice_price", String.valueOf(price(user, "voice")));
            data.put("video_price", String.valueOf(price(user, "video")));
            data.put("user_id", user.id);
            return data;
        });
        backend.api("userattr/person_set_attr", call -> {
            String type = call.param("type");
            int[] range = range(type);
            int price = call.intParam("price", -1);
            if (price < range[0] || price > range[1] || (price - range[0]) % range[2] != 0) {
                throw new Backend.Fail("价格不在可选范围内");
            }
            call.user().profile.put(type + "_price", price);
            return new Backend.Message("设置成功", null);
        });

        // Binding a first number needs its code; changing a bound one also needs the old number's code.
        backend.api("user/changemobile", call -> {
            Store.User user = call.user();
            String mobile = call.need("newmobile", "请输入手机号");
            if (!mobile.matches("1\\d{10}")) {
                throw new Backend.Fail("手机号格式不正确");
            }
            if (!call.need("newcaptcha", "请输入验证码").equals(store.code(mobile, "changemobile"))) {
                throw new Backend.Fail("验证码不正确");
            }
            boolean bound = user.mobile != null && !user.mobile.isEmpty();
            if (bound && !String.valueOf(call.param("oldcaptcha")).equals(store.code(user.mobile, "oldmobile"))) {
                throw new Backend.Fail("原手机号验证码不正确");
            }
            Store.User owner = store.byMobile(mobile);
            if (owner != null) {
                throw new Backend.Fail(owner == user ? "新手机号不能与原手机号相同" : "该手机号已绑定其他账号");
            }
            store.codes.remove("changemobile:" + mobile);
            if (bound) {
                store.codes.remove("oldmobile:" + user.mobile);
            }
            user.mobile = mobile;
            return new Backend.Message(bound ? "修改成功" : "绑定成功", null);
        });
        // The account stops: its token is dropped, its phone and WeChat no longer lead to it, others see it cancelled.
        backend.api("common/cancel_account", call -> {
            Store.User user = call.user();
            user.profile.put("is_logoff", 1);
            user.mobile = null;
            user.wechatCode = null;
            store.byToken.remove(user.token);
            user.token = null;
            return new Backend.Message("账号已注销", null);
        });

        backend.api("common/report_reason", call -> new ArrayList<>(state.reasons));
        backend.api("common/report_commit", call -> {
            String type = call.need("type", "举报类型不能为空");
            String describe = call.need("describe", "投诉内容不能为空");
            if ("user".equals(type) && !store.users.containsKey(call.intParam("relationid", -1))) {
                throw new Backend.Fail("被举报的用户不存在");
            }
            List<String> images = new ArrayList<>();
            for (String image : String.valueOf(call.param("image")).split(";")) {
                if (!image.isEmpty() && !"null".equals(image)) {
                    images.add(image);
                }
            }
            Map<String, Object> report = new LinkedHashMap<>();
            report.put("reporter", call.user().id);
            report.put("type", type);
            report.put("relationid", call.param("relationid"));
            report.put("reason", call.param("reason"));
            report.put("describe", describe);
            report.put("images", images);
            state.reports.add(report);
            return new Backend.Message("反馈成功", null);
        });

        backend.api("common/get_custom_info", call -> {
            Map<String, Object> app = new LinkedHashMap<>();
            app.put("easemob_username", desk(store, state) == null ? "" : state.agent.easemobUser);
            app.put("easemob_password", "");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("custom_email", state.email);
            data.put("custom_wechat", state.wechat);
            data.put("custom_app", app);
            return data;
        });

        // The black list is the profiles' record of blocks (ProfileApi: user/add_friends).
        ProfileApi.Relations relations = ProfileApi.relations(backend);
        backend.api("user/list_friends", call -> {
            if (!"blacklist".equals(call.param("event"))) {
                throw new Backend.Fail("不支持的列表");
            }
            int rows = Math.max(1, call.intParam("list_rows", 20));
            int page = Math.max(1, call.intParam("page", 1));
            List<ProfileApi.Link> blocked = relations.latest(relations.blocks, call.user().id, null);
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = (page - 1) * rows; i < Math.min(blocked.size(), page * rows); i++) {
                Store.User friend = store.users.get(blocked.get(i).to);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("friend_id", friend.id);
                row.put("nickname", friend.nickname());
                row.put("avatar", friend.profile.get("avatar"));
                list.add(row);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("total", blocked.size());
            data.put("per_page", rows);
            data.put("current_page", page);
            data.put("data", list);
            return data;
        });
        backend.api("user/del_friends", call -> {
            int me = call.user().id;
            int id = call.intParam("id", -1);
            synchronized (relations) {
                if (!relations.blocks.removeIf(link -> link.from == me && link.to == id)) {
                    throw new Backend.Fail("该用户不在黑名单中");
                }
            }
            return new Backend.Message("已移出黑名单", null);
        });
    }

    private static int[] range(String type) throws Backend.Fail {
        int[] range = type == null ? null : PRICE_RANGES.get(type);
        if (range == null) {
            throw new Backend.Fail("类型错误");
        }
        return range;
    }

    /** The service desk's chat account, made on first use; null when the desk has none. */
    private static synchronized Store.User desk(Store store, State state) {
        if (state.desk && state.agent == null) {
            state.agent = store.newUser();
            state.agent.profile.put("nickname", "在线客服");
        }
        return state.desk ? state.agent : null;
    }
}
