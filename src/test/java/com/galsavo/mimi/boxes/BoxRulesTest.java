/*
 * Checks the server's box rules directly through form POSTs, with no screen involved. next() asks
 * for the next box of a gender, and open() opens one owner's box from a given source. Each test
 * seeds users through Boxes, credits balances, and reads counts and records from the server's
 * BoxApi.State.
 */
package com.galsavo.mimi.boxes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galsavo.mimi.ServerRule;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

import backend.BoxApi;
import backend.Store;

/** The server's rules for draws and charges: what can be drawn, what an open costs, when it is refused. */
@RunWith(RobolectricTestRunner.class)
public class BoxRulesTest {

    @Rule
    public final ServerRule server = new ServerRule();

    private JsonObject next(Store.User me, String gender) {
        // Returns only the data object: blindboxnum, is_open_box, and info, which is the drawn box
        // or JSON null when none is left.
        return Boxes.call(server, me, "blindbox/blind_box_num", "gender", gender).getAsJsonObject("data");
    }

    private JsonObject open(Store.User me, Store.User owner, String from) {
        // An empty prop makes this a plain open, priced as the tests below expect.
        return Boxes.call(server, me, "blindbox/open_blind_box", "blind_id", String.valueOf(owner.id), "from", from, "prop", "");
    }

    @Test
    public void theDrawIsAnUnopenedBoxOfTheAskedGenderAndTheSeedRepeatsIt() {
        Store.User me = Boxes.user(server, "阿杰", 0);
        // A bare user with gender 1 and no completed profile has no box, so the gender 1 count
        // below is 3, not 4.
        server.backend().store.newUser().profile.put("gender", 1);
        Store.User[] women = {Boxes.user(server, "小美", 1), Boxes.user(server, "小兰", 1), Boxes.user(server, "小青", 1)};
        Boxes.user(server, "阿强", 0);
        assertEquals(3, next(me, "1").get("blindboxnum").getAsInt());
        // "all" counts both genders but not the asker: three women plus 阿强 make 4.
        assertEquals(4, next(me, "all").get("blindboxnum").getAsInt());
        assertEquals(0, next(me, "1").get("is_open_box").getAsInt());

        BoxApi.State state = Boxes.state(server);
        Set<Integer> drawn = new HashSet<>();
        for (long seed = 0; seed < 20; seed++) {
            // Setting the same seed before two draws must give the same owner, and across seeds 0
            // to 19 all three women get drawn.
            state.random.setSeed(seed);
            int id = next(me, "1").getAsJsonObject("info").get("user_id").getAsInt();
            state.random.setSeed(seed);
            assertEquals(id, next(me, "1").getAsJsonObject("info").get("user_id").getAsInt());
            drawn.add(id);
        }
        assertEquals(3, drawn.size());

        // The first open is free and the second costs 20, so 100 covers both.
        me.credit(100);
        open(me, women[0], "normal");
        open(me, women[1], "normal");
        JsonObject last = next(me, "1");
        assertEquals(1, last.get("blindboxnum").getAsInt());
        assertEquals(women[2].id, last.getAsJsonObject("info").get("id").getAsInt());
        // After two opens one box is left, women[2]'s, with an empty my_tag. is_open_box is now 1
        // because this user has opened before.
        assertEquals("", last.getAsJsonObject("info").get("my_tag").getAsString());
        assertEquals(1, last.get("is_open_box").getAsInt());
        open(me, women[2], "normal");
        // Once every box is opened, info is JSON null.
        assertTrue(next(me, "1").get("info").isJsonNull());
    }

    @Test
    public void onlyTheFirstOpenIsFreeAndAShortBalanceChangesNothing() {
        Store.User me = Boxes.user(server, "阿杰", 0);
        Store.User a = Boxes.user(server, "小美", 1);
        Store.User b = Boxes.user(server, "小兰", 1);
        Store.User c = Boxes.user(server, "小青", 1);
        assertEquals(1, open(me, a, "normal").get("code").getAsInt());
        // The first open returns code 1 and charges nothing.
        assertEquals(0, me.money());

        // With a zero balance, the second open is refused with code 0 and a top-up message. Only
        // the first open stays recorded.
        JsonObject refused = open(me, b, "normal");
        assertEquals(0, refused.get("code").getAsInt());
        assertTrue(refused.get("msg").getAsString().contains("充值"));
        assertFalse(Boxes.state(server).opened(me.id, b.id));
        assertEquals(1, Boxes.state(server).opens.size());

        me.credit(100);
        JsonObject opened = open(me, b, "normal");
        assertEquals("小兰", opened.getAsJsonArray("data").get(0).getAsJsonObject().get("nickname").getAsString());
        // A paid open costs 20, so 100 becomes 80. Opening one's own box is refused with code 0.
        assertEquals(80, me.money());
        assertEquals(0, Boxes.call(server, me, "blindbox/open_blind_box", "blind_id", String.valueOf(me.id)).get("code").getAsInt());

        // A perspective card costs its price now and takes 20% off the next open.
        assertEquals(1, Boxes.call(server, me, "blindbox/buy_tool_card", "buy_key", "perspective_card").get("code").getAsInt());
        assertEquals(70, me.money());
        open(me, c, "normal");
        // The card costs 10 (80 becomes 70), and the next open costs 20 less 20%, which is 16, so
        // 70 becomes 54.
        assertEquals(54, me.money());
    }

    @Test
    public void guessingListsThePosterAmongDecoysAndChargesOnlyClosedBoxes() {
        Store.User me = Boxes.user(server, "阿杰", 0);
        Store.User poster = Boxes.user(server, "小雨", 1);
        for (int i = 0; i < 8; i++) {
            Boxes.user(server, "路人" + i, i % 2);
        }
        JsonArray boxes = Boxes.call(server, me, "blindbox/blind_box_advanced", "user_id", String.valueOf(poster.id)).getAsJsonArray("data");
        // Five candidates of the poster's gender come back, the poster always among them and the
        // asker never.
        assertEquals(5, boxes.size());
        Set<Integer> owners = new HashSet<>();
        for (int i = 0; i < boxes.size(); i++) {
            owners.add(boxes.get(i).getAsJsonObject().get("user_id").getAsInt());
            assertEquals(1, boxes.get(i).getAsJsonObject().get("gender").getAsInt());
        }
        assertTrue(owners.contains(poster.id));
        assertFalse(owners.contains(me.id));
        Store.User noBox = server.backend().store.newUser();
        // A user without a profile has no box, and the call answers with this message.
        assertEquals("TA还没有创建良缘", Boxes.call(server, me, "blindbox/blind_box_advanced", "user_id", String.valueOf(noBox.id)).get("msg").getAsString());

        me.credit(100);
        open(me, poster, "activty");
        // A guess costs 30, so 100 becomes 70. The from value "activty" is expected to be stored
        // as "activity".
        assertEquals(70, me.money());
        assertEquals("activity", Boxes.state(server).opens.get(0).from);
        open(me, poster, "bbs");
        // The poster's box is already open, so opening it again from bbs costs nothing.
        assertEquals(70, me.money());
    }

    @Test
    public void cityCardsDrawInTheCityFreeForVipsSixTimesADayAndFailFree() {
        Store.User me = Boxes.user(server, "阿杰", 0);
        me.profile.put("vip_level", 1);
        for (int i = 0; i < 8; i++) {
            Boxes.user(server, "济南" + i, 1).profile.put("resident_city", "济南市");
        }
        JsonObject none = Boxes.call(server, me, "blindbox/open_blind_box", "prop", "city_card", "cityname", "青岛市", "from", "normal");
        // No users live in 青岛市, so the city card draw fails with code 0.
        assertEquals(0, none.get("code").getAsInt());
        me.credit(30);
        for (int i = 0; i < 7; i++) {
            JsonObject opened = Boxes.call(server, me, "blindbox/open_blind_box", "prop", "city_card", "cityname", "济南市", "from", "normal");
            assertEquals("济南市", opened.getAsJsonArray("data").get(0).getAsJsonObject().get("resident_city").getAsString());
            // A VIP's first six city draws are free, so the balance stays 30; the seventh costs 30
            // and leaves 0.
            assertEquals(i < 6 ? 30 : 0, me.money());
        }
        // The eighth draw, with no balance and no from, is refused. opens holds only the seven
        // that succeeded; failed draws record nothing.
        assertEquals(0, Boxes.call(server, me, "blindbox/open_blind_box", "prop", "city_card", "cityname", "济南市").get("code").getAsInt());
        assertEquals(7, Boxes.state(server).opens.size());
    }
}
