/*
 * Helpers the box tests share. They create server users with complete profiles, copy card prices
 * into CardConfig as Home would, and post to or read from the test server, turning any failure
 * into an AssertionError.
 */
package com.galsavo.mimi.boxes;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galsavo.mimi.ServerRule;
import com.galsavo.mimi.app.CardConfig;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.BoxApi;
import backend.Store;

/** What the box tests share: users with profiles, the card prices as Home stores them, plain calls to the server. */
final class Boxes {

    private Boxes() {}

    static BoxApi.State state(ServerRule server) {
        // The box state the server keeps, looked up by its class, with BoxApi.State::new given as
        // the factory.
        return server.backend().state(BoxApi.State.class, BoxApi.State::new);
    }

    /** A user who completed a profile (so has a box). gender 0 = man, 1 = woman. */
    static Store.User user(ServerRule server, String nickname, int gender) {
        // Nickname, gender, age and avatar together make the completed profile. A user made with
        // newUser alone has none, and so no box.
        Store.User user = server.backend().store.newUser();
        user.profile.put("nickname", nickname);
        user.profile.put("gender", gender);
        user.profile.put("age", 25);
        user.profile.put("avatar", server.backend().url() + "uploads/avatar_0.png");
        server.backend().store.login(user);
        return user;
    }

    /** The prices HomeActivity puts into CardConfig from blindbox/get_cardlist. */
    static void loadCardPrices(ServerRule server) {
        List<Map<String, String>> cards = state(server).cardList();
        // Index 0 gives the magic card, 4 the cue card and 5 the advanced card, so the list must
        // hold at least six entries.
        CardConfig.magic_card = cards.get(0).get("price");
        CardConfig.magic_card_prime = cards.get(0).get("prime_price");
        CardConfig.cue_card = cards.get(4).get("price");
        CardConfig.advanced_card = cards.get(5).get("price");
        CardConfig.advanced_card_prime = cards.get(5).get("prime_price");
    }

    static void forgetCardPrices() {
        // Goes back to the same "0" that ServerRule.before sets, so no price carries into the next
        // test.
        CardConfig.magic_card = CardConfig.magic_card_prime = CardConfig.cue_card = "0";
        CardConfig.advanced_card = CardConfig.advanced_card_prime = "0";
    }

    /** A form POST to the app's API as that user; the answer's envelope. */
    static JsonObject call(ServerRule server, Store.User user, String path, String... pairs) {
        try {
            // A refused status comes back from post as plain text, which fails to parse and
            // surfaces as an AssertionError.
            return JsonParser.parseString(ServerRule.api(server.backend(), user, path, pairs)).getAsJsonObject();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The texts shown under a view, in layout order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // isShown also checks every ancestor, so text inside a hidden group is left out, even
        // though the walk still enters it.
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    static String get(String url) {
        try {
            // Reads the whole answer and decodes it as UTF-8.
            return new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
