/*
 * Part of the replacement API server (see Backend): the Me tab: summary and counters, my profile, photo lock, call prices.
 */
package backend;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MineApi {

    /** The profile fields the editor sends as text, under the app's own names. */
    private static final String[] TEXT_FIELDS = {"nickname", "birthday", "city", "lat", "lng", "resident_city", "truename",
            "work", "height", "weight", "my_tag", "dream_tag", "wechat", "wechat_code", "bio"};

    private MineApi() {}

    /** The album lock prices (diamonds) a user may pick. */
    public static final class State {
        public final List<String> lockPrices = new ArrayList<>(Arrays.asList("10", "20", "50", "100", "200", "500"));
    }

    static void register(Backend backend) {
        State state = backend.state(State.class, State::new);
        ProfileApi.Relations relations = ProfileApi.relations(backend);
        // The Me tab's header: who I am and the five counters, from the profiles' records.
        backend.api("user/usercenter", call -> {
            Store.User me = call.user();
            Map<String, Object> info = me.info();
            Map<String, Object> data = new LinkedHashMap<>();
            for (String key : new String[]{"unique_id", "nickname", "avatar", "mobile"}) {
                data.put(key, info.get(key));
            }
            for (String key : new String[]{"guild_id", "is_guild_leader", "is_verify_video"}) {
                data.put(key, info.getOrDefault(key, 0));
            }
            data.put("opened_my", relations.boxOpenersOf(me.id).size());
            data.put("my_opened", relations.latest(relations.boxOpens, me.id, null).size());
            data.put("fans_num", relations.fansOf(me.id).size());
            data.put("follow_num", relations.likedBy(me.id).size());
            data.put("visit_num", relations.visitorsOf(me.id).size());
            return data;
        });
        // The whole profile from the editor and the first profile after login (replaces CoreApi's record of the
        // first-profile fields under the same path): every field given is stored.
        backend.api("user/improve_information", call -> {
            call.need("nickname", "请输入昵称");
            if (call.intParam("age", 0) < 18) {
                throw new Backend.Fail("未成年人不得注册");
            }
            call.user().profile.put("gender", call.intParam("gender", 0));
            call.user().profile.put("age", call.intParam("age", 0));
            return BoxApi.madeBox(call, call.user(), save(call));
        });
        // A partial update (nickname, birthday, avatar): only the fields given change.
        backend.api("user/edit_profile", call -> {
            if (call.param("nickname") != null && call.param("nickname").trim().isEmpty()) {
                throw new Backend.Fail("请输入昵称");
            }
            if (call.param("birthday") != null && !call.param("birthday").isEmpty()) {
                int age = age(call.param("birthday"));
                if (age < 18) {
                    throw new Backend.Fail("未成年人不得注册");
                }
                call.user().profile.put("age", age);
            }
            return save(call);
        });
        backend.api("userattr/photo_lock_price", call -> state.lockPrices);
        // is_lock "1" locks my album at one of the prices; any other value unlocks it.
        backend.api("userattr/person_set_photo", call -> {
            Store.User me = call.user();
            if ("1".equals(call.param("is_lock"))) {
                String price = call.need("price", "请选择相册锁价格");
                if (!state.lockPrices.contains(price)) {
                    throw new Backend.Fail("价格不在可选范围内");
                }
                me.profile.put("photo_lock", 1);
                me.profile.put("photo_price", price);
                return new Backend.Message("相册已上锁，" + price + "钻石解锁", null);
            }
            me.profile.put("photo_lock", 2);
            me.profile.put("photo_price", "0");
            return new Backend.Message("相册已解锁", null);
        });
    }

    /** Full years since a birthday "y-m-d" (months and days with or without a leading 0); -1 if unreadable. */
    static int age(String birthday) {
        try {
            String[] parts = birthday.trim().split("-");
            LocalDate born = LocalDate.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
            return Period.between(born, LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** Stores the text fields given (an avatar path as its full url) and answers {userinfo}. */
    private static Map<String, Object> save(Backend.Call call) {
        Store.User user = call.user();
        for (String key : TEXT_FIELDS) {
            if (call.param(key) != null) {
                String value = call.param(key).trim();
                // The pickers send "170cm" / "55kg"; the number is kept, as the readers add the unit.
                user.profile.put(key, key.equals("height") || key.equals("weight") ? value.replaceAll("\\D.*$", "") : value);
            }
        }
        String avatar = call.param("avatar");
        if (avatar != null && !avatar.isEmpty()) {
            user.profile.put("avatar", avatar.startsWith("/") ? call.backend.url() + avatar.substring(1) : avatar);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("userinfo", user.info());
        return data;
    }
}
