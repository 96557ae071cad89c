/* Stand-in for the Easemob chat SDK (com.hyphenate.chat), which no registry serves for this JVM: the
 * body of a custom message (an event name and string parameters). */
package com.hyphenate.chat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public class EMCustomMessageBody extends EMMessageBody {

    private final String event;
    private Map<String, String> params;

    public EMCustomMessageBody(String event) {
        this.event = event;
    }

    public String event() {
        return event;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    @Override
    JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("event", event);
        if (params != null) {
            JsonObject map = new JsonObject();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                map.addProperty(entry.getKey(), entry.getValue());
            }
            json.add("params", map);
        }
        return json;
    }

    static EMCustomMessageBody read(JsonObject json) {
        EMCustomMessageBody body = new EMCustomMessageBody(string(json, "event"));
        if (json != null && json.has("params") && json.get("params").isJsonObject()) {
            Map<String, String> params = new HashMap<>();
            for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject("params").entrySet()) {
                params.put(entry.getKey(), entry.getValue().isJsonNull() ? null : entry.getValue().getAsString());
            }
            body.params = params;
        }
        return body;
    }
}
