/* Stand-in for the Easemob chat SDK (com.hyphenate.chat), which no registry serves for this JVM (it
 * needs Android native libraries and the vendor cloud): one chat message, sent through the
 * replacement server's relay (see EMChatManager) as the JSON that toJson makes. */
package com.hyphenate.chat;

import android.net.Uri;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hyphenate.EMCallBack;

import org.json.JSONObject;

import java.util.UUID;

public class EMMessage {

    public enum Type { TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD, CUSTOM }

    public enum ChatType { Chat, GroupChat, ChatRoom }

    public enum Direct { SEND, RECEIVE }

    public enum Status { SUCCESS, FAIL, INPROGRESS, CREATE }

    private String msgId;
    private String from;
    private String to;
    private Type type;
    private ChatType chatType = ChatType.Chat;
    private Direct direct;
    private volatile Status status = Status.CREATE;
    private long msgTime;
    private volatile boolean unread;
    private EMMessageBody body;
    /** Extension attributes: strings, numbers, booleans and JSON objects. */
    private final JsonObject attributes = new JsonObject();
    private transient EMCallBack statusCallback;

    private EMMessage(Type type, Direct direct) {
        this.type = type;
        this.direct = direct;
        this.msgId = UUID.randomUUID().toString().replace("-", "");
        this.msgTime = System.currentTimeMillis();
    }

    /** A new outgoing message of the given type, from the logged-in account. */
    public static EMMessage createSendMessage(Type type) {
        EMMessage message = new EMMessage(type, Direct.SEND);
        String me = EMClient.getInstance().getCurrentUser();
        message.from = me == null ? "" : me;
        return message;
    }

    public static EMMessage createTxtSendMessage(String content, String to) {
        EMMessage message = createSendMessage(Type.TXT);
        message.addBody(new EMTextMessageBody(content));
        message.setTo(to);
        return message;
    }

    public static EMMessage createTextSendMessage(String content, String to) {
        return createTxtSendMessage(content, to);
    }

    public static EMMessage createImageSendMessage(Uri imageUri, boolean sendOriginalImage, String to) {
        EMMessage message = createSendMessage(Type.IMAGE);
        message.addBody(new EMImageMessageBody(imageUri).withOriginal(sendOriginalImage));
        message.setTo(to);
        return message;
    }

    public static EMMessage createVoiceSendMessage(Uri voiceUri, int timeLength, String to) {
        EMMessage message = createSendMessage(Type.VOICE);
        message.addBody(new EMVoiceMessageBody(voiceUri, timeLength));
        message.setTo(to);
        return message;
    }

    public void addBody(EMMessageBody body) {
        this.body = body;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getFrom() {
        return from;
    }

    public void setTo(String to) {
        this.to = to;
    }

    /** The other party: the recipient of a sent message, the sender of a received one. */
    public String conversationId() {
        return direct == Direct.SEND ? to : from;
    }

    public Direct direct() {
        return direct;
    }

    public Type getType() {
        return type;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public Status status() {
        return status;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public boolean isUnread() {
        return unread;
    }

    /** Group read acks don't apply to the one-to-one chats relayed here. */
    public void setIsNeedGroupAck(boolean need) {
    }

    /** Called on the main thread once the relay took the message (onSuccess) or refused it (onError). */
    public void setMessageStatusCallback(EMCallBack callback) {
        this.statusCallback = callback;
    }

    public void setAttribute(String name, String value) {
        attributes.addProperty(name, value);
    }

    public void setAttribute(String name, int value) {
        attributes.addProperty(name, value);
    }

    public void setAttribute(String name, boolean value) {
        attributes.addProperty(name, value);
    }

    public void setAttribute(String name, JSONObject value) {
        attributes.add(name, value == null ? null : JsonParser.parseString(value.toString()));
    }

    // ---- used by the stand-in's chat manager ----

    void setFrom(String from) {
        this.from = from;
    }

    void setStatus(Status status) {
        this.status = status;
    }

    void setUnread(boolean unread) {
        this.unread = unread;
    }

    EMCallBack statusCallback() {
        return statusCallback;
    }

    /** The message as relayed: id, from, to, type, chat type, time, body fields and attributes. */
    JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("id", msgId);
        json.addProperty("from", from);
        json.addProperty("to", to);
        json.addProperty("type", type.name());
        json.addProperty("chatType", chatType.name());
        json.addProperty("time", msgTime);
        json.add("body", body == null ? new JsonObject() : body.toJson());
        json.add("attributes", attributes.deepCopy());
        return json;
    }

    /** A message relayed to this account: received, unread, delivered. */
    static EMMessage fromJson(JsonObject json) {
        Type type = Type.valueOf(EMMessageBody.string(json, "type"));
        EMMessage message = new EMMessage(type, Direct.RECEIVE);
        String id = EMMessageBody.string(json, "id");
        if (id != null) {
            message.msgId = id;
        }
        message.from = EMMessageBody.string(json, "from");
        message.to = EMMessageBody.string(json, "to");
        String chatType = EMMessageBody.string(json, "chatType");
        message.chatType = chatType == null ? ChatType.Chat : ChatType.valueOf(chatType);
        if (json.has("time")) {
            message.msgTime = json.get("time").getAsLong();
        }
        message.body = EMMessageBody.fromJson(type, json.has("body") && json.get("body").isJsonObject() ? json.getAsJsonObject("body") : new JsonObject());
        if (json.has("attributes") && json.get("attributes").isJsonObject()) {
            for (java.util.Map.Entry<String, JsonElement> entry : json.getAsJsonObject("attributes").entrySet()) {
                message.attributes.add(entry.getKey(), entry.getValue());
            }
        }
        message.status = Status.SUCCESS;
        message.unread = true;
        return message;
    }
}
