/*
 * Part of the replacement API server (see Backend): the state it keeps in memory.
 */
package backend;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class Store {

    /** An account of the app; profile fields are kept under the keys the app sends and reads. */
    public static final class User {
        public final int id;
        public final String easemobUser;
        public final String easemobPassword;
        public String mobile;
        public String wechatCode;
        public String token;
        /** Diamonds (what the app shows as money) and points (score). */
        private long money;
        private long score;
        /** Every balance movement, oldest first (the statements and wallet totals read them). */
        public final List<Record> records = new CopyOnWriteArrayList<>();
        /** nickname, avatar, gender, birthday, age, city, bio, ... as the app names them. */
        public final Map<String, Object> profile = new ConcurrentHashMap<>();

        User(int id) {
            this.id = id;
            this.easemobUser = "u_" + id + "_mimi";
            this.easemobPassword = UUID.randomUUID().toString().substring(0, 8);
            profile.put("nickname", "");
            profile.put("avatar", "");
            profile.put("gender", 0);
            profile.put("age", 0);
        }

        public synchronized long money() {
            return money;
        }

        public synchronized long score() {
            return score;
        }

        /** Adds diamonds (may be negative only through spend); recorded as type 8 (adjustment) unless given. */
        public void credit(long diamonds) {
            credit(diamonds, Record.ADJUSTMENT);
        }

        public synchronized void credit(long diamonds, int type) {
            money += diamonds;
            records.add(new Record(false, true, diamonds, type, System.currentTimeMillis() / 1000));
        }

        public void creditScore(long points) {
            creditScore(points, Record.ADJUSTMENT);
        }

        public synchronized void creditScore(long points, int type) {
            score += points;
            records.add(new Record(true, true, points, type, System.currentTimeMillis() / 1000));
        }

        /** Takes diamonds if the balance holds them; false (nothing taken) if it doesn't. */
        public boolean spend(long diamonds) {
            return spend(diamonds, Record.ADJUSTMENT);
        }

        public synchronized boolean spend(long diamonds, int type) {
            if (diamonds > money) {
                return false;
            }
            money -= diamonds;
            records.add(new Record(false, false, diamonds, type, System.currentTimeMillis() / 1000));
            return true;
        }

        /** Takes points if the balance holds them. */
        public boolean spendScore(long points) {
            return spendScore(points, Record.ADJUSTMENT);
        }

        public synchronized boolean spendScore(long points, int type) {
            if (points > score) {
                return false;
            }
            score -= points;
            records.add(new Record(true, false, points, type, System.currentTimeMillis() / 1000));
            return true;
        }

        public String nickname() {
            return String.valueOf(profile.get("nickname"));
        }

        /** The account as the app reads it in "userinfo" and user info replies. */
        public Map<String, Object> info() {
            Map<String, Object> info = new LinkedHashMap<>(profile);
            info.put("id", id);
            info.put("user_id", id);
            info.put("unique_id", 100000 + id);
            info.put("mobile", mobile);
            info.put("easemob_username", easemobUser);
            info.put("room_online_status", ChatRelay.presence(easemobUser));
            return info;
        }
    }

    /**
     * One movement of a balance: score or diamonds, in or out, and what for (record_type as the
     * app's statement labels it: 1 recharge, 2 exchange, 3 gift bought, 5 prop, 6 gift received,
     * 7 withdrawal, 8 adjustment, 9 VIP, 10 call, 14 box, 15 matchmaker, 16 card, 21 text chat).
     */
    public static final class Record {
        public static final int ADJUSTMENT = 8;
        public final boolean score;
        public final boolean income;
        public final long amount;
        public final int type;
        /** Unix seconds. */
        public final long time;

        public Record(boolean score, boolean income, long amount, int type, long time) {
            this.score = score;
            this.income = income;
            this.amount = amount;
            this.type = type;
            this.time = time;
        }
    }

    private final AtomicInteger ids = new AtomicInteger();
    /** The last SMS code each mobile received (what the phone shows; /stub/sms answers it). */
    public final Map<String, String> received = new ConcurrentHashMap<>();
    /** SMS codes by "event:mobile". */
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    public final Map<Integer, User> users = new ConcurrentHashMap<>();
    public final Map<String, User> byToken = new ConcurrentHashMap<>();
    /** Uploaded files by the path they are served under. */
    public final Map<String, byte[]> uploads = new ConcurrentHashMap<>();

    /** The last SMS code sent to a mobile for an event, or null. */
    public String code(String mobile, String event) {
        return codes.get(event + ":" + mobile);
    }

    /** A new account with an empty profile; its chat account is made on the chat relay too. */
    public User newUser() {
        User user = new User(ids.incrementAndGet());
        users.put(user.id, user);
        ChatRelay.account(user.easemobUser, user.easemobPassword);
        return user;
    }

    /** Gives the user a new token (a login); the old one stops working. */
    public String login(User user) {
        if (user.token != null) {
            byToken.remove(user.token);
        }
        user.token = UUID.randomUUID().toString().replace("-", "");
        byToken.put(user.token, user);
        return user.token;
    }

    public User byMobile(String mobile) {
        for (User user : users.values()) {
            if (mobile.equals(user.mobile)) {
                return user;
            }
        }
        return null;
    }
}
