/* Stand-in for the Easemob chat SDK (com.hyphenate.chat), which no registry serves for this JVM: chat
 * profiles, stored per account on the replacement server's relay (stub/chat/userinfo/set and
 * stub/chat/userinfo/get, see backend.ChatRelay). */
package com.hyphenate.chat;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hyphenate.EMError;
import com.hyphenate.EMValueCallBack;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import backend.Relay;

public class EMUserInfoManager {

    private static final Gson GSON = new Gson();

    private final EMClient client;

    EMUserInfoManager(EMClient client) {
        this.client = client;
    }

    /**
     * Stores the logged-in account's profile on the relay (the fields that are set); onSuccess gets
     * the stored profile as JSON. Called back on the main thread.
     */
    public void updateOwnInfo(EMUserInfo info, EMValueCallBack<String> callback) {
        long session = client.session();
        String user = client.getCurrentUser();
        if (session == 0 || info == null) {
            client.runOnMain(() -> {
                if (callback != null) {
                    callback.onError(EMError.USER_NOT_LOGIN, "User is not logged in");
                }
            });
            return;
        }
        String json = GSON.toJson(info);
        client.runInBackground(() -> {
            try {
                Map<String, String> fields = new HashMap<>();
                fields.put("user", user);
                fields.put("session", String.valueOf(session));
                fields.put("info", json);
                String stored = Relay.post("chat/userinfo/set", fields);
                client.runOnMain(() -> {
                    if (callback != null) {
                        callback.onSuccess(stored);
                    }
                });
            } catch (IOException | RuntimeException e) {
                int code = EMClient.isUnreachable(e) ? EMError.NETWORK_ERROR : EMError.GENERAL_ERROR;
                client.runOnMain(() -> {
                    if (callback != null) {
                        callback.onError(code, String.valueOf(e.getMessage()));
                    }
                });
            }
        });
    }

    /**
     * Reads the profiles of the accounts from the relay (an account that stored none gets one with
     * only its id). Calls back on a background thread, as the vendor's SDK does.
     */
    public void fetchUserInfoByUserId(String[] userIds, EMValueCallBack<Map<String, EMUserInfo>> callback) {
        String users = userIds == null ? "" : String.join(",", userIds);
        client.runInBackground(() -> {
            Map<String, EMUserInfo> infos = new HashMap<>();
            try {
                Map<String, String> fields = new HashMap<>();
                fields.put("users", users);
                JsonObject answer = JsonParser.parseString(Relay.post("chat/userinfo/get", fields)).getAsJsonObject();
                for (Map.Entry<String, JsonElement> entry : answer.entrySet()) {
                    EMUserInfo info = GSON.fromJson(entry.getValue(), EMUserInfo.class);
                    info.setUserId(entry.getKey());
                    infos.put(entry.getKey(), info);
                }
            } catch (IOException | RuntimeException e) {
                if (callback != null) {
                    callback.onError(EMClient.isUnreachable(e) ? EMError.NETWORK_ERROR : EMError.GENERAL_ERROR, String.valueOf(e.getMessage()));
                }
                return;
            }
            if (callback != null) {
                callback.onSuccess(infos);
            }
        });
    }
}
