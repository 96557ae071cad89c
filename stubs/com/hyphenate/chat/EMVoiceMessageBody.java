/* Stand-in for the Easemob chat SDK (com.hyphenate.chat), which no registry serves for this JVM: the
 * body of a voice message (local recording address and its length in seconds). */
package com.hyphenate.chat;

import android.net.Uri;

import com.google.gson.JsonObject;

public class EMVoiceMessageBody extends EMMessageBody {

    private final String localUrl;
    private final int length;

    public EMVoiceMessageBody(Uri voiceUri, int length) {
        this(voiceUri == null ? null : voiceUri.toString(), length);
    }

    EMVoiceMessageBody(String localUrl, int length) {
        this.localUrl = localUrl;
        this.length = length;
    }

    public Uri getLocalUri() {
        return localUrl == null ? null : Uri.parse(localUrl);
    }

    /** Seconds. */
    public int getLength() {
        return length;
    }

    @Override
    JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("localUrl", localUrl);
        json.addProperty("length", length);
        return json;
    }

    static EMVoiceMessageBody read(JsonObject json) {
        int length = json != null && json.has("length") ? json.get("length").getAsInt() : 0;
        return new EMVoiceMessageBody(string(json, "localUrl"), length);
    }
}
