/* Stand-in for the Easemob chat SDK (com.hyphenate.chat), which no registry serves for this JVM: the
 * conversations of the logged-in account (in memory, per account) and the sending of messages
 * through the replacement server's relay (stub/chat/send, see backend.ChatRelay). */
package com.hyphenate.chat;

import android.util.Log;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import backend.Relay;

public class EMChatManager {

    private static final String TAG = "EMChatManager";

    private final EMClient client;
    /** Conversations by account, then by conversation id. */
    private final Map<String, Map<String, EMConversation>> conversations = new HashMap<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();
    /** One sender thread, so that messages reach the relay in the order they were sent. */
    private final ExecutorService sender = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "em-send");
        thread.setDaemon(true);
        return thread;
    });

    EMChatManager(EMClient client) {
        this.client = client;
    }

    /**
     * Puts the message into its conversation (command messages excepted) and relays it to the
     * recipient in the background; then the status is SUCCESS or FAIL and the message's status
     * callback hears of it on the main thread.
     */
    public void sendMessage(EMMessage message) {
        message.setFrom(client.getCurrentUser());
        message.setStatus(EMMessage.Status.INPROGRESS);
        if (message.getType() != EMMessage.Type.CMD) {
            conversation(message.conversationId(), true).insert(message);
        }
        long session = client.session();
        if (session == 0) {
            finish(message, EMError.USER_NOT_LOGIN, "User is not logged in");
            return;
        }
        String json = message.toJson().toString();
        boolean onlineOnly = message.getBody() instanceof EMCmdMessageBody
                && ((EMCmdMessageBody) message.getBody()).isDeliverOnlineOnly();
        sender.execute(() -> {
            try {
                Map<String, String> fields = new HashMap<>();
                fields.put("from", message.getFrom());
                fields.put("session", String.valueOf(session));
                fields.put("message", json);
                fields.put("online_only", onlineOnly ? "1" : "0");
                Relay.post("chat/send", fields);
                finish(message, 0, null);
            } catch (IOException | RuntimeException e) {
                finish(message, EMClient.isUnreachable(e) ? EMError.NETWORK_ERROR : EMError.GENERAL_ERROR, String.valueOf(e.getMessage()));
            }
        });
    }

    /** Stores the message in its conversation only (nothing is sent, no callback). */
    public void saveMessage(EMMessage message) {
        if (message.direct() == EMMessage.Direct.SEND) {
            message.setFrom(client.getCurrentUser());
            message.setStatus(EMMessage.Status.SUCCESS);
        }
        conversation(message.conversationId(), true).insert(message);
    }

    /** Unread messages over all conversations of the account. */
    public int getUnreadMessageCount() {
        int count = 0;
        for (EMConversation conversation : getAllConversations().values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    /** The conversations are held in memory for the whole run, so there is nothing to load. */
    public void loadAllConversations() {
        Log.d(TAG, "conversations of " + client.getCurrentUser() + ": " + getAllConversations().size());
    }

    /** The account's conversations by id (a copy). */
    public synchronized Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<>(mine());
    }

    /** The conversation with that account, or null if there is none. */
    public EMConversation getConversation(String id) {
        return conversation(id, false);
    }

    /**
     * The type argument is ignored here: a conversation created by this call is always of type
     * Chat, unlike the Easemob SDK, which creates one of the requested type.
     */
    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        return conversation(id, createIfNotExists);
    }

    /** Forgets the conversation (and so its messages); true if there was one. */
    public synchronized boolean deleteConversation(String id, boolean deleteMessages) {
        // deleteMessages is ignored here: the conversation's messages are always dropped with it,
        // unlike the Easemob SDK, which keeps them in its local store when the flag is false.
        return mine().remove(id) != null;
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    // ---- used by the client ----

    /** Messages the relay delivered: stored (unread), then the listeners hear of them. Main thread. */
    void deliver(List<EMMessage> received) {
        List<EMMessage> messages = new ArrayList<>();
        List<EMMessage> commands = new ArrayList<>();
        for (EMMessage message : received) {
            if (message.getType() == EMMessage.Type.CMD) {
                commands.add(message);
            } else {
                conversation(message.conversationId(), true).insert(message);
                messages.add(message);
            }
        }
        for (EMMessageListener listener : listeners) {
            try {
                if (!messages.isEmpty()) {
                    listener.onMessageReceived(messages);
                }
                if (!commands.isEmpty()) {
                    listener.onCmdMessageReceived(commands);
                }
            } catch (RuntimeException e) {
                Log.e(TAG, "message listener failed", e);
            }
        }
    }

    private synchronized EMConversation conversation(String id, boolean create) {
        if (id == null) {
            id = "";
        }
        Map<String, EMConversation> mine = mine();
        EMConversation conversation = mine.get(id);
        if (conversation == null && create) {
            conversation = new EMConversation(id, EMConversation.EMConversationType.Chat);
            mine.put(id, conversation);
        }
        return conversation;
    }

    private synchronized Map<String, EMConversation> mine() {
        String user = client.getCurrentUser();
        Map<String, EMConversation> mine = conversations.get(user);
        if (mine == null) {
            mine = new LinkedHashMap<>();
            conversations.put(user, mine);
        }
        return mine;
    }

    private void finish(EMMessage message, int code, String error) {
        message.setStatus(code == 0 ? EMMessage.Status.SUCCESS : EMMessage.Status.FAIL);
        EMCallBack callback = message.statusCallback();
        if (callback == null) {
            return;
        }
        client.runOnMain(() -> {
            if (code == 0) {
                callback.onSuccess();
            } else {
                callback.onError(code, error);
            }
        });
    }
}
