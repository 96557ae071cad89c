/*
 * Used by the stand-ins for the chat and RTC clouds (com.hyphenate, io.agora): the way from the
 * app's process to the replacement server's /stub/ routes (see Backend). The server is the one the
 * app's requests go to: the system property mimi.host (http://127.0.0.1:PORT/api/) names it.
 */
package backend;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class Relay {

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .readTimeout(30, TimeUnit.SECONDS).build();

    private Relay() {}

    /** The server's root, e.g. http://127.0.0.1:8080/, or null when no server is set. */
    public static String root() {
        String host = System.getProperty("mimi.host");
        if (host == null || host.isEmpty()) {
            return null;
        }
        return host.endsWith("api/") ? host.substring(0, host.length() - "api/".length()) : host;
    }

    /** Posts the fields to /stub/<path> and gives the JSON text of the answer; fails with the server's message. */
    public static String post(String path, Map<String, String> fields) throws IOException {
        String root = root();
        if (root == null) {
            throw new IOException("no server set (mimi.host)");
        }
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            if (field.getValue() != null) {
                body.add(field.getKey(), field.getValue());
            }
        }
        Request request = new Request.Builder().url(root + "stub/" + path).post(body.build()).build();
        try (Response response = CLIENT.newCall(request).execute()) {
            String text = response.body() == null ? "" : response.body().string();
            if (!response.isSuccessful()) {
                throw new IOException(text.isEmpty() ? response.message() : text);
            }
            return text;
        }
    }
}
