package com.galsavo.mimi.store;

import java.io.IOException;

import backend.Backend;
import backend.Store;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Another user's chat client (plain calls to the chat relay) and API calls as another user. */
final class Chat {

    private Chat() {}

    /** What reached the user's chat since the last look (their client logs in and polls once). */
    static String received(Backend server, Store.User user) {
        try {
            String login = post(server.url() + "stub/chat/login", null, "user", user.easemobUser, "password", user.easemobPassword);
            String session = login.replaceAll(".*\"session\":(\\d+).*", "$1");
            return post(server.url() + "stub/chat/poll", null, "user", user.easemobUser, "session", session);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A form post to the API as the user: the JSON answer. */
    static String api(Backend server, Store.User user, String path, String... form) throws IOException {
        return post(server.apiUrl() + path, user.token, form);
    }

    private static String post(String url, String token, String... form) throws IOException {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < form.length; i += 2) {
            body.add(form[i], form[i + 1]);
        }
        Request.Builder request = new Request.Builder().url(url).post(body.build());
        if (token != null) {
            request.header("token", token);
        }
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return response.body().string();
        }
    }
}
