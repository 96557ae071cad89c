package com.galsavo.mimi.settings;

import com.galsavo.mimi.ServerRule;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** A plain form post to the server's API (another client than the app), answered as JSON text. */
final class Api {

    private Api() {}

    static String post(ServerRule server, String path, String token, String form) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(server.backend().apiUrl() + path).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (token != null) {
            http.setRequestProperty("token", token);
        }
        try (OutputStream out = http.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        if (http.getResponseCode() != 200) {
            return http.getResponseCode() + " " + http.getResponseMessage();
        }
        try (InputStream in = http.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
