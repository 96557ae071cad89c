/*
 * Drives the lucky-box screen against the test backend that ServerRule provides. Each test credits
 * diamonds and sometimes draws straight through the goldenegg/smashegg endpoint with Boxes.call.
 * It then opens LuckyBoxActivity and checks the dialogs and lists against Boxes.state(server). In
 * that state, wins grows by one per successful draw in call order, which is why tests address
 * prizes by index. The open() helper must finish, with both pool lists loaded, before any draw()
 * click. draw() then picks out only the dialog that the new batch brings up.
 */
package com.galsavo.mimi.boxes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavo.mimi.R;
import com.galsavo.mimi.ServerRule;
import com.galsavo.mimi.ui.activity.LuckyBoxActivity;
import com.galsavo.mimi.ui.dialog.LuckyRulerDialog;
import com.galsavo.mimi.ui.dialog.MyWinningRecordDialog;
import com.galsavo.mimi.ui.dialog.OpenGiftDialog;
import com.galsavo.mimi.ui.dialog.RechargeDialog;
import com.galsavo.mimi.ui.dialog.WinningDialog;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.BoxApi;
import backend.Store;

/** The lucky box (golden eggs): pools, draws of 1, 5 or 10, winners, records. Nothing starts it: run by its intent. */
@RunWith(RobolectricTestRunner.class)
public class LuckyBoxTest {

    /**
     * A new test instance, and so a new rule and backend, is made for every test, so users,
     * balances and wins never carry between tests.
     */
    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * Both pool lists fill asynchronously; 4 items each means both pools arrived. Clicking before
     * that would act on empty lists.
     */
    private LuckyBoxActivity open() {
        LuckyBoxActivity lucky = Robolectric.buildActivity(LuckyBoxActivity.class).setup().get();
        RecyclerView normal = lucky.findViewById(R.id.lucky_box_ordinary_rv);
        RecyclerView magic = lucky.findViewById(R.id.lucky_box_senior_rv);
        ServerRule.await(() -> normal.getAdapter().getItemCount() == 4 && magic.getAdapter().getItemCount() == 4);
        return lucky;
    }

    /** Draws a batch and gives the prize or recharge dialog it brings up. */
    private static Dialog draw(LuckyBoxActivity lucky, int option) {
        lucky.findViewById(R.id.lucky_box_ordinary_open).performClick();
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
        // The count is taken after the option is chosen, so the option dialog and any earlier
        // prize dialogs are never returned.
        int before = ShadowDialog.getShownDialogs().size();
        // A one-slot array holds the result because the lambda can only capture effectively final
        // locals.
        Dialog[] found = new Dialog[1];
        ServerRule.await(() -> {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            // The loop stops at the first prize or recharge dialog found past the snapshot, so a
            // batch that shows both returns whichever was shown first.
            for (int i = before; i < shown.size() && found[0] == null; i++) {
                found[0] = shown.get(i) instanceof OpenGiftDialog || shown.get(i) instanceof RechargeDialog ? shown.get(i) : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Adds up the gift prices, e.g. wins priced 5 and 20 give 25; an empty list gives 0.
     */
    private static int value(List<BoxApi.Win> wins) {
        return wins.stream().mapToInt(win -> win.gift.price).sum();
    }

    @Test
    public void aTenDrawChargesTenEggsAndShowsEveryPrizeInTheBag() {
        Store.User me = server.signIn("阿杰");
        // 100 diamonds pay for exactly the ten-draw below at 10 each, which is why the balance
        // must end at 0.
        me.credit(100);
        Store.User lucky1 = Boxes.user(server, "锦鲤", 1);
        lucky1.credit(10);
        // This draw by another user comes first, so wins.get(0) is theirs and the marquee must
        // name it; my ten wins are then indices 1 to 10.
        Boxes.call(server, lucky1, "goldenegg/smashegg", "type", "normal");
        LuckyBoxActivity lucky = open();
        ServerRule.await(() -> Boxes.texts(lucky.findViewById(R.id.lucky_box_scTv)).contains("恭喜 锦鲤 抽中了 " + Boxes.state(server).wins.get(0).gift.name));

        Dialog prizes = draw(lucky, R.id.open_lucky_num_three);
        // subList(1, 11) takes the ten wins after the other user's single one.
        List<BoxApi.Win> mine = Boxes.state(server).wins.subList(1, 11);
        assertEquals(0, me.money());
        assertEquals("总价值：" + value(mine), ((TextView) prizes.findViewById(R.id.gift_total_price)).getText().toString());
        // Summing the per-gift counts in my bag must give 10, one item per egg, however the prizes
        // repeat.
        assertEquals(10, Boxes.state(server).bags.get(me.id).values().stream().mapToInt(Integer::intValue).sum());
    }

    @Test
    public void aBatchWithRefusalsStillShowsWhatWasWonWithTheRechargePromptAndTheNextBatchStartsAfresh() {
        Store.User me = server.signIn("阿杰");
        // At 10 per egg, 30 diamonds allow 3 draws, so the larger batch chosen next is refused
        // part-way.
        me.credit(30);
        LuckyBoxActivity lucky = open();
        lucky.findViewById(R.id.lucky_box_ordinary_open).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.open_lucky_num_two).performClick();
        ServerRule.await(() -> ServerRule.shown(RechargeDialog.class) != null);
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog instanceof OpenGiftDialog));
        // Three wins and a zero balance show the batch stopped at the first refused draw without
        // charging for it.
        assertEquals(3, Boxes.state(server).wins.size());
        assertEquals(0, me.money());

        // 10 more diamonds fund one egg; the total shown must be that single win (index 3), not
        // added to the refused batch's prizes.
        me.credit(10);
        Dialog one = draw(lucky, R.id.open_lucky_num_one);
        assertTrue(one instanceof OpenGiftDialog);
        assertEquals("总价值：" + Boxes.state(server).wins.get(3).gift.price, ((TextView) one.findViewById(R.id.gift_total_price)).getText().toString());
    }

    @Test
    public void rulesTodaysWinnersHistoryAndMyRecords() {
        Store.User me = server.signIn("阿杰");
        Store.User other = Boxes.user(server, "锦鲤", 1);
        // 20 diamonds give me two normal draws (wins 0 and 1); the other user's magic draw becomes
        // win 2.
        me.credit(20);
        other.credit(100);
        for (int i = 0; i < 2; i++) {
            Boxes.call(server, me, "goldenegg/smashegg", "type", "normal");
        }
        Boxes.call(server, other, "goldenegg/smashegg", "type", "magic");
        LuckyBoxActivity lucky = open();

        lucky.findViewById(R.id.lucky_ruler_tv).performClick();
        // The rules dialog needs no await: it shows synchronously on the click.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LuckyRulerDialog);

        lucky.findViewById(R.id.lucky_box_winning_tv).performClick();
        ServerRule.await(() -> ServerRule.shown(WinningDialog.class) != null);
        Dialog winners = ServerRule.shown(WinningDialog.class);
        RecyclerView today = winners.findViewById(R.id.winning_rv);
        // Three wins by two users give two rows on today's list.
        assertEquals(2, today.getAdapter().getItemCount());
        // laidOut forces every row to bind so the texts can be read in row order.
        List<String> shown = Boxes.texts(MyBoxesTest.laidOut(today));
        // Finds the other user's win value in the row texts and expects their name two texts
        // before it, which ties the check to that row layout.
        assertEquals("锦鲤", shown.get(shown.indexOf(String.valueOf(value(Boxes.state(server).wins.subList(2, 3))))  - 2));
        winners.findViewById(R.id.winning_history_ll).performClick();
        RecyclerView history = winners.findViewById(R.id.winning_history_rv);
        ServerRule.await(() -> history.getAdapter().getItemCount() == 3);

        lucky.findViewById(R.id.lucky_box_mine_record).performClick();
        ServerRule.await(() -> ServerRule.shown(MyWinningRecordDialog.class) != null);
        RecyclerView records = ServerRule.shown(MyWinningRecordDialog.class).findViewById(R.id.mine_winning_record_rv);
        assertEquals(2, records.getAdapter().getItemCount());
    }

    /**
     * Returns the won gift names, each followed by a space, so that two sequences of draws can be
     * compared as one string.
     */
    private String draws(Store.User me, int eggs) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < eggs; i++) {
            names.append(Boxes.call(server, me, "goldenegg/smashegg", "type", "normal").getAsJsonObject("data").get("name").getAsString()).append(' ');
        }
        return names.toString();
    }

    @Test
    public void theDrawIsWeightedOverWhatIsInStockAndChargedByPool() {
        Store.User me = Boxes.user(server, "阿杰", 0);
        BoxApi.State state = Boxes.state(server);
        List<BoxApi.Gift> normal = state.pools.get("normal");
        // Only gift 0 of the normal pool is left in stock, with 2, so every normal draw must yield
        // it until that stock runs out.
        for (int i = 1; i < normal.size(); i++) {
            normal.get(i).stock = 0;
        }
        normal.get(0).stock = 2;
        me.credit(120);
        JsonObject magic = Boxes.call(server, me, "goldenegg/smashegg", "type", "magic");
        // A magic draw takes 100 of the 120 diamonds, leaving 20 for two normal draws at 10.
        assertEquals(1, magic.get("code").getAsInt());
        assertEquals(20, me.money());
        for (int i = 0; i < 2; i++) {
            JsonObject won = Boxes.call(server, me, "goldenegg/smashegg", "type", "normal").getAsJsonObject("data");
            assertEquals(normal.get(0).name, won.get("name").getAsString());
        }
        assertEquals(0, normal.get(0).stock);
        // The balance is already 0 here, so a refusal that doesn't ask for 充值 shows the empty pool
        // is reported ahead of the short balance.
        JsonObject empty = Boxes.call(server, me, "goldenegg/smashegg", "type", "normal");
        assertEquals(0, empty.get("code").getAsInt());
        assertFalse(empty.get("msg").getAsString().contains("充值"));
        assertEquals(0, me.money());
        JsonObject shortOfDiamonds = Boxes.call(server, me, "goldenegg/smashegg", "type", "magic");
        assertTrue(shortOfDiamonds.get("msg").getAsString().contains("充值"));
        // Only the one magic and two normal draws count; refused draws add no win.
        assertEquals(3, state.wins.size());

        normal.get(0).stock = 100;
        normal.get(1).stock = 100;
        // Gifts 0 and 1 are restocked and the rest stay at 0; 200 diamonds fund both ten-draws
        // below.
        me.credit(200);
        // Resetting the same seed must replay the same names, so the draw depends only on
        // state.random; gift 2, out of stock, must never appear.
        state.random.setSeed(7);
        String drawn = draws(me, 10);
        state.random.setSeed(7);
        assertEquals(drawn, draws(me, 10));
        assertFalse(drawn.contains(normal.get(2).name));
    }
}
