/* Stand-in for the Easemob chat SDK (com.hyphenate.chat), which no registry serves for this JVM: the
 * body of a command message (an action text; never stored in a conversation). */
package com.hyphenate.chat;

import com.google.gson.JsonObject;

public class EMCmdMessageBody extends EMMessageBody {

    private final String action;
    private boolean deliverOnlineOnly;

    public EMCmdMessageBody(String action) {
        this.action = action;
    }

    public String action() {
        return action;
    }

    /** When set, the relay drops the command if the recipient is not online instead of keeping it. */
    public void deliverOnlineOnly(boolean onlineOnly) {
        this.deliverOnlineOnly = onlineOnly;
    }

    public boolean isDeliverOnlineOnly() {
        return deliverOnlineOnly;
    }

    @Override
    JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("action", action);
        json.addProperty("deliverOnlineOnly", deliverOnlineOnly);
        return json;
    }

    static EMCmdMessageBody read(JsonObject json) {
        EMCmdMessageBody body = new EMCmdMessageBody(string(json, "action"));
        body.deliverOnlineOnly = json != null && json.has("deliverOnlineOnly") && json.get("deliverOnlineOnly").getAsBoolean();
        return body;
    }
}
