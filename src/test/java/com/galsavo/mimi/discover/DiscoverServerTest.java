/*
 * Calls the discover endpoints directly through ServerRule.api, with no screens, as users made in
 * the rule's backend store, and checks each answer's msg or its rows. Gifts are written straight
 * into DiscoverApi's state instead of being sent through the API. Each check depends on the order
 * of calls within its test, such as a second greeting or a repeated visit.
 */
package com.galsavo.mimi.discover;

import static org.junit.Assert.assertEquals;

import com.galsavo.mimi.ServerRule;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.DiscoverApi;
import backend.Store;

/** The discover endpoints' rules: greetings, visits, rankings by room and kind. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverServerTest {

    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * params are name/value pairs; the answer must be a JSON object, or getAsJsonObject throws.
     */
    private JsonObject post(Store.User as, String path, String... params) throws Exception {
        return JsonParser.parseString(ServerRule.api(server.backend(), as, path, params)).getAsJsonObject();
    }

    /**
     * Logged in so the user has what ServerRule.api needs to call as them; only a nickname is set.
     */
    private Store.User user(String nickname) {
        Store.User user = server.backend().store.newUser();
        user.profile.put("nickname", nickname);
        server.backend().store.login(user);
        return user;
    }

    /**
     * Rows sit two levels down, under data.data.
     */
    private static JsonArray rows(JsonObject answer) {
        return answer.getAsJsonObject("data").getAsJsonArray("data");
    }

    @Test
    public void greetingOnceAKnownUser() throws Exception {
        Store.User me = user("我");
        Store.User she = user("她");
        // An id with no user and the caller's own id get the same refusal.
        assertEquals("用户不存在", post(me, "message/accost", "accost_userid", "999").get("msg").getAsString());
        assertEquals("用户不存在", post(me, "message/accost", "accost_userid", String.valueOf(me.id)).get("msg").getAsString());
        assertEquals("打招呼成功", post(me, "message/accost", "accost_userid", String.valueOf(she.id)).get("msg").getAsString());
        // A second greeting to the same user is refused.
        assertEquals("已经打过招呼了", post(me, "message/accost", "accost_userid", String.valueOf(she.id)).get("msg").getAsString());
        // is_accost is per viewer: the first row is 1 for me, who greeted, and 0 for her, who did
        // not greet back.
        assertEquals(1, rows(post(me, "frontindex/member_list", "page", "1", "list_rows", "10")).get(0).getAsJsonObject().get("is_accost").getAsInt());
        assertEquals(0, rows(post(she, "frontindex/member_list", "page", "1", "list_rows", "10")).get(0).getAsJsonObject().get("is_accost").getAsInt());
    }

    @Test
    public void visitsToMyselfAreNotKeptAndAVisitorIsListedOnceAtTheLatestVisit() throws Exception {
        Store.User me = user("我");
        Store.User a = user("甲");
        Store.User b = user("乙");
        // A visit to oneself is not kept, so it never shows in the list below.
        post(me, "user/saveguests", "id", String.valueOf(me.id));
        post(a, "user/saveguests", "id", String.valueOf(me.id));
        post(b, "user/saveguests", "id", String.valueOf(me.id));
        // a's repeat visit is the latest, so a comes before b, and a is listed once: two rows, not
        // three.
        post(a, "user/saveguests", "id", String.valueOf(me.id));
        JsonArray visitors = rows(post(me, "user/guests", "page", "1"));
        assertEquals(2, visitors.size());
        assertEquals(a.id, visitors.get(0).getAsJsonObject().get("guest_id").getAsInt());
        assertEquals(b.id, visitors.get(1).getAsJsonObject().get("guest_id").getAsInt());
        // a received no visits.
        assertEquals(0, rows(post(a, "user/guests", "page", "1")).size());
    }

    @Test
    public void rankingsCountARoomsGiftsAndCharmCountsWhatWasReceived() throws Exception {
        Store.User me = user("我");
        Store.User a = user("甲");
        Store.User b = user("乙");
        long now = System.currentTimeMillis();
        DiscoverApi.State state = DiscoverApi.state(server.backend());
        // The assertions below read Gift as (sender, receiver, amount, room, time): a sends 10 in
        // room "7", and b sends 30 to a in room "0".
        state.gifts.add(new DiscoverApi.Gift(a.id, b.id, 10, "7", now));
        state.gifts.add(new DiscoverApi.Gift(b.id, a.id, 30, "0", now));
        // Only a's 10 was given in room "7", so wealth for that room has a single row, 甲.
        JsonArray room = post(me, "frontindex/popularity_list", "type", "wealth", "time", "week", "room_id", "7").getAsJsonObject("data").getAsJsonArray("data");
        assertEquals(1, room.size());
        assertEquals("甲", room.get(0).getAsJsonObject().get("nickname").getAsString());
        // Charm with no room counts what was received: a got 30 and b got 10, so 甲 leads with the
        // total "30", as a string.
        JsonArray charm = post(me, "frontindex/popularity_list", "type", "charm", "time", "day").getAsJsonObject("data").getAsJsonArray("data");
        assertEquals("甲", charm.get(0).getAsJsonObject().get("nickname").getAsString());
        assertEquals("30", charm.get(0).getAsJsonObject().get("total").getAsString());
    }
}
