/*
 * Robolectric tests of the wallet screen, the diamond and score statements, and the exchange
 * screen, run against the ServerRule backend. Each test gives the signed-in user records through
 * Store.User, or through the same API calls the app makes. It then opens screens with Screens,
 * waits until the expected text appears, and compares what is shown with the stored balances.
 * Refreshing is tested two ways: by leaving and returning to the wallet, and by the wx_pay_success
 * event.
 */
package com.galsavo.mimi.wallet;

import static com.galsavo.mimi.ServerRule.item;
import static com.galsavo.mimi.ServerRule.toasted;
import static com.galsavo.mimi.wallet.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.TimeUtils;
import com.galsavo.mimi.R;
import com.galsavo.mimi.ServerRule;
import com.galsavo.mimi.ui.activity.DiamondDetailsActivity;
import com.galsavo.mimi.ui.activity.ExchangeActivity;
import com.galsavo.mimi.ui.activity.WalletActivity;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import backend.Store;

/** The wallet: balances and earnings from the server's records, the two statements, exchanging score for diamonds. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    /**
     * Reads a view anywhere in the screen's window by searching from the decor view.
     */
    private static String shown(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    @Test
    public void walletShowsBalancesEarningsAndFrozenScoreAndRefreshes() throws Exception {
        Store.User me = server.signIn("阿杰");
        me.credit(120, 1);
        me.creditScore(45, 6);
        // A score record dated two days back, added straight to the list. It counts toward the
        // total earnings (45 + 30 = 75) but not toward today's 45.
        me.records.add(new Store.Record(true, true, 30, 6, System.currentTimeMillis() / 1000 - 2 * 86400));
        ServerRule.api(server.backend(), me, "user/withdrawal_account", "type", "alipay", "name", "张三", "account", "zs@example.com");
        // Applying to withdraw 20 freezes that score: 45 - 20 leaves 25 to withdraw, and 20 shows
        // as frozen. Account id 1 is the one bound on the line above.
        ServerRule.api(server.backend(), me, "user/apply_score_cash", "score_num", "20", "withdrawal_accountID", "1");

        WalletActivity wallet = Screens.open(WalletActivity.class, null);
        // Waits until both the diamond balance and today's earnings are shown, then reads the
        // other fields.
        ServerRule.await(() -> "120".equals(shown(wallet, R.id.wallet_info_money)) && "45".equals(shown(wallet, R.id.wall_draw_day_tv)));
        assertEquals("25", shown(wallet, R.id.wall_withdraw_ok));
        assertEquals("75", shown(wallet, R.id.wall_total_money_tv));
        assertEquals("20", shown(wallet, R.id.wall_draw_not_tv));

        // Later credits change only the server. The screen shows them only after it asks again,
        // first on resume (120 + 50 = 170).
        me.credit(50);
        Screens.reopen(wallet);
        ServerRule.await(() -> "170".equals(shown(wallet, R.id.wallet_info_money)));
        me.credit(30);
        // Posting the event that follows a WeChat payment makes the wallet reload: 170 + 30 = 200.
        LiveEventBus.get("wx_pay_success").post("");
        ServerRule.await(() -> "200".equals(shown(wallet, R.id.wallet_info_money)));
    }

    @Test
    public void statementsListTheRecordsNewestFirstWithSignTimeAndLabel() {
        Store.User me = server.signIn("阿杰");
        // Two diamond records (300 in, 52 out) and two score records (45 in, 10 out), so each
        // statement has two rows.
        me.credit(300, 1);
        me.spend(52, 3);
        me.creditScore(45, 6);
        me.spendScore(10, 2);
        WalletActivity wallet = Screens.open(WalletActivity.class, null);

        wallet.findViewById(R.id.wallet_info_tv).performClick();
        // Each click starts DiamondDetailsActivity. next takes the started intents in order, so
        // the second call below gets the score statement.
        DiamondDetailsActivity diamonds = Screens.next(wallet, DiamondDetailsActivity.class);
        RecyclerView list = diamonds.findViewById(R.id.rv_diamond_details);
        ServerRule.await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("钻石明细", diamonds.getTitle().toString());
        // Newest first: the spend, recorded after the credit, is row 0.
        View spent = item(list, 0);
        assertEquals("-52", text(spent, R.id.diamond_detail_money_tv));
        assertEquals("购买礼物", text(spent, R.id.diamond_detail_type_tv));
        // Record times are in seconds. Multiplying by 1000 gives the milliseconds that TimeUtils
        // formats with its default pattern.
        assertEquals(TimeUtils.millis2String(me.records.get(1).time * 1000L), text(spent, R.id.diamond_detail_time_tv));
        assertEquals("+300", text(item(list, 1), R.id.diamond_detail_money_tv));
        assertEquals("充值钻石", text(item(list, 1), R.id.diamond_detail_type_tv));

        wallet.findViewById(R.id.wallet_info_score_tv).performClick();
        DiamondDetailsActivity score = Screens.next(wallet, DiamondDetailsActivity.class);
        RecyclerView scores = score.findViewById(R.id.rv_diamond_details);
        ServerRule.await(() -> scores.getAdapter().getItemCount() == 2);
        assertEquals("积分明细", score.getTitle().toString());
        assertEquals("-10 积分兑换钻石", text(item(scores, 0), R.id.diamond_detail_money_tv) + " " + text(item(scores, 0), R.id.diamond_detail_type_tv));
        assertEquals("+45 收到礼物", text(item(scores, 1), R.id.diamond_detail_money_tv) + " " + text(item(scores, 1), R.id.diamond_detail_type_tv));
    }

    @Test
    public void statementPagesLoadMoreUntilAllRecordsAreShown() {
        Store.User me = server.signIn("阿杰");
        // Twenty-five credits of 1 to 25, so the newest row shows +25 and the oldest +1.
        for (int i = 1; i <= 25; i++) {
            me.credit(i, 1);
        }
        DiamondDetailsActivity diamonds = Screens.open(DiamondDetailsActivity.class,
                new android.content.Intent().putExtra("type", "diamond"));
        RecyclerView list = diamonds.findViewById(R.id.rv_diamond_details);
        // The first page holds 20 rows, which leaves 5 for the next page.
        ServerRule.await(() -> list.getAdapter().getItemCount() == 20);
        assertEquals("+25", text(item(list, 0), R.id.diamond_detail_money_tv));
        // Lets a second of posted main-thread work run, so the layout has finished the first load
        // when load-more is started.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ((SmartRefreshLayout) diamonds.findViewById(R.id.sl_diamond_details)).autoLoadMore();
        ServerRule.await(() -> list.getAdapter().getItemCount() == 25);
        // Row 24 is the last of the 25: the oldest credit, of 1.
        assertEquals("+1", text(item(list, 24), R.id.diamond_detail_money_tv));
    }

    @Test
    public void exchangeMovesScoreToDiamondsAtTheServersRate() {
        Store.User me = server.signIn("阿杰");
        me.creditScore(100, 6);
        WalletActivity wallet = Screens.open(WalletActivity.class, null);
        // Waits for the withdrawable score, the balance that the exchange screen takes over.
        ServerRule.await(() -> "100".equals(shown(wallet, R.id.wall_withdraw_ok)));
        wallet.findViewById(R.id.tv_wallet_exchange).performClick();
        ExchangeActivity exchange = Screens.next(wallet, ExchangeActivity.class);
        // Shown at once, because the score comes with the intent (the refusal test below passes it
        // as the score extra).
        assertEquals("100", shown(exchange, R.id.tv_exchange_balance));

        ((EditText) exchange.findViewById(R.id.et_exchange_score)).setText("95");
        exchange.findViewById(R.id.tv_exchange_commit).performClick();
        // From 95 only 90 is used, at ten score per diamond: 9 diamonds, and 100 - 90 leaves 10
        // score.
        toasted("兑换成功，获得9钻石");
        assertTrue(exchange.isFinishing());
        assertEquals(9, me.money());
        assertEquals(10, me.score());
        // The exchange writes a score record of type 2, the same type that spendScore was given in
        // the statements test.
        assertEquals(2, me.records.get(me.records.size() - 1).type);
    }

    @Test
    public void exchangeOfMoreScoreThanTheServerHoldsIsRefusedWithItsMessage() {
        Store.User me = server.signIn("阿杰");
        me.creditScore(50, 6);
        // The screen is told it has 100 while the server holds 50, so the first refusal must come
        // from the server, with the server's message.
        ExchangeActivity exchange = Screens.open(ExchangeActivity.class, new android.content.Intent().putExtra("score", "100"));
        EditText input = exchange.findViewById(R.id.et_exchange_score);
        input.setText("60");
        exchange.findViewById(R.id.tv_exchange_commit).performClick();
        // 60 is over the 50 the server holds.
        toasted("积分不足");
        input.setText("5");
        exchange.findViewById(R.id.tv_exchange_commit).performClick();
        // 5 is refused because it is under the least of 10.
        toasted("至少兑换10积分");
        // Neither refused attempt changed either balance.
        assertEquals(50, me.score());
        assertEquals(0, me.money());
    }
}
