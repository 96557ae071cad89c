/* Stand-in for the Easemob chat SDK (com.hyphenate.chat), which no registry serves for this JVM: the
 * content of a message; each kind turns itself into the JSON the relay carries. */
package com.hyphenate.chat;

import com.google.gson.JsonObject;

public abstract class EMMessageBody {

    /** The body's fields as relayed to the recipient. */
    abstract JsonObject toJson();

    /** Rebuilds a relayed body of the given message type. */
    static EMMessageBody fromJson(EMMessage.Type type, JsonObject json) {
        switch (type) {
            case IMAGE:
                return EMImageMessageBody.read(json);
            case VOICE:
                return EMVoiceMessageBody.read(json);
            case CMD:
                return EMCmdMessageBody.read(json);
            case CUSTOM:
                return EMCustomMessageBody.read(json);
            case TXT:
            default:
                return EMTextMessageBody.read(json);
        }
    }

    static String string(JsonObject json, String name) {
        return json != null && json.has(name) && !json.get(name).isJsonNull() ? json.get(name).getAsString() : null;
    }
}
