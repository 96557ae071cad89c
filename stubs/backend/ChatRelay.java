/*
 * Part of the replacement server (see Backend): the relay the chat cloud's stand-in
 * (com.hyphenate.chat.EMClient) talks to under /stub/chat/. It keeps, in memory, the login of each
 * chat account (one session number per login; a later login ends the earlier one), each account's
 * inbox of messages not yet picked up, and each account's chat profile.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class ChatRelay {

    /** An account counts as online while it polled within this time. */
    private static final long ONLINE_MS = 5000;

    /** Chat accounts the app's API made: user name to password. */
    private static final Map<String, String> ACCOUNTS = new ConcurrentHashMap<>();
    private static final AtomicLong SESSIONS = new AtomicLong();
    private static final Map<Backend, ChatRelay> RELAYS = Collections.synchronizedMap(new WeakHashMap<>());
    /** The relay of the server started last (the one the app's user records are answered from). */
    private static volatile ChatRelay latest;

    /** The newest login of each account. */
    private final Map<String, Long> sessions = new ConcurrentHashMap<>();
    /** Logins that ended by logout. */
    private final Set<Long> ended = ConcurrentHashMap.newKeySet();
    private final Map<String, Long> lastPoll = new ConcurrentHashMap<>();
    private final Map<String, List<JsonObject>> inboxes = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> profiles = new ConcurrentHashMap<>();

    private ChatRelay() {
    }

    /** Called by the API side when it makes a chat account for a user. */
    static void account(String user, String password) {
        ACCOUNTS.put(user, password == null ? "" : password);
    }

    /** The relay of that server. */
    static ChatRelay of(Backend backend) {
        return RELAYS.get(backend);
    }

    static void register(Backend backend) {
        ChatRelay relay = new ChatRelay();
        RELAYS.put(backend, relay);
        latest = relay;
        backend.stub("chat/login", relay::login);
        backend.stub("chat/logout", relay::logout);
        backend.stub("chat/send", relay::send);
        backend.stub("chat/poll", relay::poll);
        backend.stub("chat/userinfo/set", relay::setUserInfo);
        backend.stub("chat/userinfo/get", relay::getUserInfo);
    }

    /** True while the account is logged in and polling. */
    boolean online(String user) {
        Long seen = lastPoll.get(user);
        return sessions.containsKey(user) && seen != null && System.currentTimeMillis() - seen < ONLINE_MS;
    }

    /** An account's presence as the app reads it in user records (room_online_status). */
    static Map<String, Object> presence(String user) {
        ChatRelay relay = latest;
        return Collections.singletonMap("is_online", relay != null && relay.online(user) ? 1 : 0);
    }

    /** Puts a text message from one account into another's inbox (the server speaking for a user). */
    void sendText(String from, String to, String text) {
        JsonObject body = new JsonObject();
        body.addProperty("message", text);
        JsonObject message = new JsonObject();
        message.addProperty("id", UUID.randomUUID().toString().replace("-", ""));
        message.addProperty("from", from);
        message.addProperty("to", to);
        message.addProperty("type", "TXT");
        message.addProperty("chatType", "Chat");
        message.addProperty("time", System.currentTimeMillis());
        message.add("body", body);
        message.add("attributes", new JsonObject());
        inbox(to).add(message);
    }

    /** user, password: a made account needs its password; an unknown name any non-empty one. */
    private Object login(Backend.Call call) throws Backend.Fail {
        String user = call.need("user", "用户名不能为空");
        String password = call.param("password") == null ? "" : call.param("password");
        String known = ACCOUNTS.get(user);
        // Any name never made through account() logs in here with any non-empty password, whereas
        // the Hyphenate chat service rejects a login for an account that was never registered.
        if (known != null ? !known.equals(password) : password.isEmpty()) {
            throw new Backend.Fail("用户名或密码错误");
        }
        long session = SESSIONS.incrementAndGet();
        Long before = sessions.put(user, session);
        lastPoll.put(user, System.currentTimeMillis());
        Backend.log("chat login " + user + " session " + session + (before != null ? " (ends session " + before + ")" : ""));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("user", user);
        answer.put("session", session);
        return answer;
    }

    /** user, session: ends that login. */
    private Object logout(Backend.Call call) throws Backend.Fail {
        String user = call.need("user", "用户名不能为空");
        long session = session(call);
        ended.add(session);
        if (sessions.remove(user, session)) {
            lastPoll.remove(user);
            Backend.log("chat logout " + user + " session " + session);
        }
        return Collections.singletonMap("ok", true);
    }

    /** from, session, message (JSON), online_only: puts the message into the recipient's inbox. */
    private Object send(Backend.Call call) throws Backend.Fail {
        String from = call.need("from", "User is not logged in");
        if (!Long.valueOf(session(call)).equals(sessions.get(from))) {
            throw new Backend.Fail("User is not logged in");
        }
        JsonObject message;
        try {
            message = JsonParser.parseString(call.need("message", "message is empty")).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Backend.Fail("message is not JSON");
        }
        JsonElement to = message.get("to");
        if (to == null || to.isJsonNull() || to.getAsString().isEmpty()) {
            throw new Backend.Fail("message has no recipient");
        }
        message.addProperty("from", from);
        String recipient = to.getAsString();
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("id", message.has("id") ? message.get("id").getAsString() : null);
        if ("1".equals(call.param("online_only")) && !online(recipient)) {
            Backend.log("chat " + from + " -> " + recipient + " dropped (offline, online only)");
            answer.put("delivered", false);
            return answer;
        }
        inbox(recipient).add(message);
        Backend.log("chat " + from + " -> " + recipient + " " + message.get("type"));
        answer.put("delivered", true);
        return answer;
    }

    /** user, session: hands over and clears the inbox; kicked when the account logged in again since. */
    private Object poll(Backend.Call call) throws Backend.Fail {
        String user = call.need("user", "用户名不能为空");
        long session = session(call);
        Map<String, Object> answer = new LinkedHashMap<>();
        List<JsonObject> messages = new ArrayList<>();
        // Messages reach a client here only when it polls, whereas the Hyphenate chat service
        // pushes them to a logged-in client over a connection it keeps open.
        Long current = sessions.get(user);
        if (current == null && !ended.contains(session)) {
            // A login this server never saw (it was restarted): the client carries on with it.
            sessions.put(user, session);
            current = session;
        }
        answer.put("kicked", current != null && current != session);
        if (current != null && current == session) {
            lastPoll.put(user, System.currentTimeMillis());
            List<JsonObject> inbox = inbox(user);
            synchronized (inbox) {
                messages.addAll(inbox);
                inbox.clear();
            }
        }
        answer.put("messages", messages);
        return answer;
    }

    /** user, session, info (JSON of EMUserInfo): stores the fields that are set. */
    private Object setUserInfo(Backend.Call call) throws Backend.Fail {
        String user = call.need("user", "User is not logged in");
        if (!Long.valueOf(session(call)).equals(sessions.get(user))) {
            throw new Backend.Fail("User is not logged in");
        }
        JsonObject info;
        try {
            info = JsonParser.parseString(call.need("info", "info is empty")).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Backend.Fail("info is not JSON");
        }
        JsonObject stored = profiles.computeIfAbsent(user, name -> new JsonObject());
        synchronized (stored) {
            for (Map.Entry<String, JsonElement> field : info.entrySet()) {
                if (!field.getValue().isJsonNull()) {
                    stored.add(field.getKey(), field.getValue());
                }
            }
            stored.addProperty("userId", user);
            return stored.deepCopy();
        }
    }

    /** users (comma separated): the profile of each (only the id for one that stored none). */
    private Object getUserInfo(Backend.Call call) {
        JsonObject answer = new JsonObject();
        String users = call.param("users") == null ? "" : call.param("users");
        for (String user : users.split(",")) {
            user = user.trim();
            if (user.isEmpty()) {
                continue;
            }
            JsonObject stored = profiles.get(user);
            JsonObject info;
            if (stored != null) {
                synchronized (stored) {
                    info = stored.deepCopy();
                }
            } else {
                info = new JsonObject();
                info.addProperty("userId", user);
            }
            answer.add(user, info);
        }
        return answer;
    }

    private List<JsonObject> inbox(String user) {
        return inboxes.computeIfAbsent(user, name -> Collections.synchronizedList(new ArrayList<>()));
    }

    private static long session(Backend.Call call) throws Backend.Fail {
        try {
            return Long.parseLong(call.need("session", "User is not logged in"));
        } catch (NumberFormatException e) {
            throw new Backend.Fail("User is not logged in");
        }
    }
}
