/*
 * Plays the other side of a chat or call through form posts to the relay. The constructor creates
 * a store user, logs it in, logs its chat account in on the relay and sets its nickname there, and
 * keeps the returned session that every later chat call needs. Outgoing messages all go through
 * send, which wraps a body in a message object. Incoming ones go through poll, which appends each
 * new batch to received, so texts and commands filter the whole history rather than only the
 * latest batch. RTC calls address channels by the user's unique id.
 */
package com.galsavo.mimi.chat;

import com.galsavo.mimi.ServerRule;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.hyphenate.chat.EMChatManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.db.DbUserHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import backend.Backend;
import backend.Relay;
import backend.Store;

/**
 * The other party of a chat or call, played by plain HTTP calls: a user of the server whose chat
 * account is logged in on the relay (stub/chat/...), with its chat profile stored there.
 */
final class Peer {

    final Store.User user;
    private final Backend backend;
    /**
     * Taken from the chat/login answer in the constructor; send, poll and the profile update all
     * pass it back to the relay.
     */
    private final String session;
    /** Messages the relay handed to this account, oldest first. */
    final List<JsonObject> received = new ArrayList<>();

    /**
     * Age is always 22 here; only nickname and gender vary between peers.
     */
    Peer(Backend backend, String nickname, int gender) throws IOException {
        this.backend = backend;
        user = backend.store.newUser();
        user.profile.put("nickname", nickname);
        user.profile.put("gender", gender);
        user.profile.put("age", 22);
        backend.store.login(user);
        // Must happen before the profile update below, because that call needs the session read
        // from this answer.
        session = JsonParser.parseString(relay("chat/login", "user", user.easemobUser, "password", user.easemobPassword))
                .getAsJsonObject().get("session").getAsString();
        JsonObject info = new JsonObject();
        // The relay's profile uses the key "nickName", distinct from the store profile's
        // "nickname".
        info.addProperty("nickName", nickname);
        relay("chat/userinfo/set", "user", user.easemobUser, "session", session, "info", info.toString());
    }

    /** A text message to the account, sent at the given time (ms). */
    void text(String to, String text, long time) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("message", text);
        send(to, "TXT", body, time);
    }

    /** A chat message of the given type and body, as the chat client relays it. */
    void send(String to, String type, JsonObject body, long time) throws IOException {
        JsonObject message = new JsonObject();
        // A random UUID without dashes, 32 hex characters, so two sends never share an id even
        // with the same time.
        message.addProperty("id", UUID.randomUUID().toString().replace("-", ""));
        message.addProperty("to", to);
        message.addProperty("type", type);
        message.addProperty("chatType", "Chat");
        message.addProperty("time", time);
        message.add("body", body);
        // Always an empty attributes object, so every message has the field.
        message.add("attributes", new JsonObject());
        relay("chat/send", "from", user.easemobUser, "session", session, "message", message.toString());
    }

    /** A call command (the CallBean JSON the app sends) to the account, online only. */
    void command(String to, String callBean) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("action", callBean);
        body.addProperty("deliverOnlineOnly", true);
        // Command time is always the current clock, not a caller-chosen time.
        send(to, "CMD", body, System.currentTimeMillis());
    }

    /** The call commands received so far, each as its CallBean JSON. */
    List<JsonObject> commands() throws IOException {
        List<JsonObject> commands = new ArrayList<>();
        // Goes through poll, so new messages are also recorded in received; a second call returns
        // every command so far again, including those already returned.
        for (JsonObject message : poll()) {
            if ("CMD".equals(message.get("type").getAsString())) {
                // The action field holds JSON as a string, so it is parsed a second time into an
                // object.
                commands.add(JsonParser.parseString(message.getAsJsonObject("body").get("action").getAsString()).getAsJsonObject());
            }
        }
        return commands;
    }

    /** The texts received so far. */
    List<String> texts() throws IOException {
        List<String> texts = new ArrayList<>();
        for (JsonObject message : poll()) {
            if ("TXT".equals(message.get("type").getAsString())) {
                texts.add(message.getAsJsonObject("body").get("message").getAsString());
            }
        }
        return texts;
    }

    int uniqueId() {
        // The cast throws ClassCastException if info stores the id as anything other than an
        // Integer.
        return (Integer) user.info().get("unique_id");
    }

    /** Joins the RTC channel under this user's unique id, as the app's call screen does. */
    void join(String channel, boolean video) throws IOException {
        // The video flag travels as "1" or "0".
        relay("rtc/join", "channel", channel, "uid", String.valueOf(uniqueId()), "video", video ? "1" : "0");
    }

    void leave(String channel) throws IOException {
        relay("rtc/leave", "channel", channel, "uid", String.valueOf(uniqueId()));
    }

    /** The uids in an RTC channel. */
    static List<Integer> members(String channel) throws IOException {
        List<Integer> members = new ArrayList<>();
        for (JsonElement uid : JsonParser.parseString(relay("rtc/members", "channel", channel)).getAsJsonArray()) {
            members.add(uid.getAsInt());
        }
        return members;
    }

    /** Picks up what was sent to this account since the last poll; answers all received so far. */
    List<JsonObject> poll() throws IOException {
        // The relay answers only what arrived since the previous poll; keeping the whole history
        // is this class's job, done by received.
        JsonObject answer = JsonParser.parseString(relay("chat/poll", "user", user.easemobUser, "session", session)).getAsJsonObject();
        JsonArray messages = answer.getAsJsonArray("messages");
        for (JsonElement message : messages) {
            received.add(message.getAsJsonObject());
        }
        // Returns the live list, not a copy, so a caller holding it sees what later polls add.
        return received;
    }

    /** Forgets the logged-in account's conversations and the fetched chat profiles, then logs the chat client out. */
    static void leaveNothingBehind() {
        // Static because it acts on the app's own chat client singleton, not on any Peer's relay
        // account.
        EMChatManager chat = EMClient.getInstance().chatManager();
        for (String id : chat.getAllConversations().keySet()) {
            chat.deleteConversation(id, true);
        }
        DbUserHelper.getInstance().clearTable("user");
        EMClient.getInstance().logout(true, null);
    }

    /** A request to the app's API as this user (another device). */
    String api(String path, String... form) throws IOException {
        return ServerRule.api(backend, user, path, form);
    }

    /**
     * Fields are name/value pairs: ("channel", "c1", "uid", "5") gives {channel=c1, uid=5}. An odd
     * count throws ArrayIndexOutOfBoundsException on the missing value, and a repeated name keeps
     * its last value.
     */
    private static String relay(String path, String... fields) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (int i = 0; i < fields.length; i += 2) {
            form.put(fields[i], fields[i + 1]);
        }
        return Relay.post(path, form);
    }
}
