/* Stand-in for the Easemob chat SDK (com.hyphenate.chat), which no registry serves for this JVM: the
 * body of an image message. The picture itself stays on the sender's device; the relay carries its
 * local address and file name. */
package com.hyphenate.chat;

import android.net.Uri;

import com.google.gson.JsonObject;

public class EMImageMessageBody extends EMMessageBody {

    private final String localUrl;
    private final String fileName;
    private final boolean sendOriginalImage;

    public EMImageMessageBody(Uri imageUri) {
        this(imageUri == null ? null : imageUri.toString(), imageUri == null ? null : imageUri.getLastPathSegment(), false);
    }

    EMImageMessageBody(String localUrl, String fileName, boolean sendOriginalImage) {
        this.localUrl = localUrl;
        this.fileName = fileName;
        this.sendOriginalImage = sendOriginalImage;
    }

    /** The image on the sending device, or null. */
    public Uri getLocalUri() {
        return localUrl == null ? null : Uri.parse(localUrl);
    }

    public String getFileName() {
        return fileName;
    }

    EMImageMessageBody withOriginal(boolean original) {
        return new EMImageMessageBody(localUrl, fileName, original);
    }

    @Override
    JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("localUrl", localUrl);
        json.addProperty("fileName", fileName);
        json.addProperty("sendOriginalImage", sendOriginalImage);
        return json;
    }

    static EMImageMessageBody read(JsonObject json) {
        boolean original = json != null && json.has("sendOriginalImage") && json.get("sendOriginalImage").getAsBoolean();
        return new EMImageMessageBody(string(json, "localUrl"), string(json, "fileName"), original);
    }
}
