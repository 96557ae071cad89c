/*
 * Covers diamond recharge end to end: the dialog built from the server's amounts and pay types,
 * order creation for Alipay, web pay and WeChat pay, and the payment notice that credits the
 * balance. Outcomes are stubbed. PayTask.payNextOrder decides whether the next Alipay order
 * succeeds, WeChat is answered by opening WXPayEntryActivity, and WalletApi.State.pay plays the
 * notice. Every test checks the stored order and the user's money, because a payment the client
 * reports must not change the balance.
 */
package com.galsavo.mimi.wallet;

import static com.galsavo.mimi.ServerRule.item;
import static com.galsavo.mimi.ServerRule.toasted;
import static com.galsavo.mimi.wallet.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.galsavo.mimi.R;
import com.galsavo.mimi.ServerRule;
import com.galsavo.mimi.WeChat;
import com.galsavo.mimi.ui.activity.HomeActivity;
import com.galsavo.mimi.ui.activity.WalletActivity;
import com.galsavo.mimi.wxapi.WXPayEntryActivity;
import com.hyphenate.chat.EMClient;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import backend.Store;
import backend.WalletApi;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Recharge: the amounts and pay types from the server, and an order that stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @After
    public void closeScreens() {
        Screens.closeAll();
        // Resets Alipay to fail, the outcome the first test expects without setting it, so a
        // success set by one test does not carry into the next.
        PayTask.payNextOrder(false);
    }

    /**
     * Set by openFromWallet and used again by the last test to reopen the same wallet after the
     * notice.
     */
    private WalletActivity wallet;

    /** The recharge dialog opened from the wallet's 充值 button. */
    private Dialog openFromWallet() {
        wallet = Screens.open(WalletActivity.class, null);
        ServerRule.await(() -> "0".equals(text(wallet.getWindow().getDecorView(), R.id.wallet_info_money)));
        ServerRule.awaitRequests();
        wallet.findViewById(R.id.wall_recharge).performClick();
        return Screens.await(R.id.tv_recharge_commit);
    }

    /**
     * Clicks the row at the given position of the RecyclerView with id list inside the dialog.
     */
    private static void pick(Dialog dialog, int list, int position) {
        item(dialog.findViewById(list), position).performClick();
    }

    @Test
    public void rechargeFromMeTabAsksAmountThenPaysByAlipayAndStaysUnpaid() {
        Store.User me = server.signIn("阿杰");
        me.profile.put("header_prop", Map.of("prop_image", ""));
        // Starts at 25 diamonds, so the end of the test can show that a failed payment left the
        // balance unchanged.
        me.credit(25);
        HomeActivity home = Screens.open(HomeActivity.class, null);
        ServerRule.await(() -> EMClient.getInstance().isLoggedIn());
        RecyclerView tabs = home.findViewById(R.id.rv_home_navigation);
        tabs.getChildAt(3).performClick();
        ServerRule.awaitRequests();
        home.findViewById(R.id.ll_mine_wallet).performClick();

        Dialog dialog = Screens.await(R.id.tv_recharge_commit);
        assertEquals("钻石充值", text(dialog.getWindow().getDecorView(), R.id.charge_title));
        RecyclerView amounts = dialog.findViewById(R.id.recharge_rv);
        assertEquals(6, amounts.getAdapter().getItemCount());
        // Row 1 is the 300-diamond pack at ￥30 with 10 given; its order amount is the price, 30,
        // not the diamond count.
        assertEquals("300", text(item(amounts, 1), R.id.tv_recharge_number));
        assertEquals("￥30", text(item(amounts, 1), R.id.tv_recharge_price));
        assertEquals("赠送10", text(item(amounts, 1), R.id.tv_gives_price));
        assertEquals("支付宝", text(item(dialog.findViewById(R.id.pay_type_rv), 0), R.id.pay_type_name));

        dialog.findViewById(R.id.tv_recharge_commit).performClick();
        toasted("请选择充值金额");
        pick(dialog, R.id.recharge_rv, 1);
        dialog.findViewById(R.id.tv_recharge_commit).performClick();

        // The Alipay payment fails, yet the order stays stored as unpaid, the dialog closes and
        // the balance is still 25.
        toasted("支付失败");
        WalletApi.Order order = WalletApi.state(server.backend()).lastOrder(me);
        assertEquals("alipay_app:recharge:30", order.type + ":" + order.act + ":" + order.amount);
        assertFalse(order.paid);
        assertFalse(dialog.isShowing());
        assertEquals(25, me.money());
    }

    @Test
    public void noPayTypeIsRefusedBeforeAnyOrder() {
        Store.User me = server.signIn("阿杰");
        // With the pay types cleared, an amount alone must produce no order.
        WalletApi.state(server.backend()).payTypes.clear();
        Dialog dialog = openFromWallet();
        pick(dialog, R.id.recharge_rv, 0);
        dialog.findViewById(R.id.tv_recharge_commit).performClick();
        toasted("请选择支付方式");
        assertNull(WalletApi.state(server.backend()).lastOrder(me));
    }

    @Test
    public void webPayShowsTheServersPayPageForTheOrder() throws Exception {
        Store.User me = server.signIn("阿杰");
        Dialog dialog = openFromWallet();
        pick(dialog, R.id.recharge_rv, 0);
        pick(dialog, R.id.pay_type_rv, 2);
        dialog.findViewById(R.id.tv_recharge_commit).performClick();

        Dialog page = Screens.await(R.id.wv_pay_web);
        assertEquals("微信支付", text(page.getWindow().getDecorView(), R.id.tv_pay_web_title));
        String url = shadowOf((WebView) page.findViewById(R.id.wv_pay_web)).getLastLoadedUrl();
        WalletApi.Order order = WalletApi.state(server.backend()).lastOrder(me);
        // Pay type 2 is web pay: the order type is wechat_pfb and the amount is row 0's price, 6.
        assertEquals("wechat_pfb:6", order.type + ":" + order.amount);
        // Loads the page URL from the server to check that it names this order and its ¥6 price.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            String html = response.body().string();
            assertTrue(html, html.contains(order.no) && html.contains("¥6"));
        }
        assertFalse(order.paid);
        assertEquals(0, me.money());
    }

    @Test
    public void weChatPayGoesToWeChatAndACancelledAnswerLeavesTheBalance() {
        Store.User me = server.signIn("阿杰");
        WeChat.install();
        Dialog dialog = openFromWallet();
        pick(dialog, R.id.recharge_rv, 2);
        pick(dialog, R.id.pay_type_rv, 1);
        dialog.findViewById(R.id.tv_recharge_commit).performClick();

        ServerRule.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent toWeChat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        WalletApi.Order order = WalletApi.state(server.backend()).lastOrder(me);
        // The hand-off to WeChat must target package com.tencent.mm, with "wx" plus the order
        // number as the prepay id.
        assertEquals("wx" + order.no, toWeChat.getStringExtra("_wxapi_payreq_prepayid"));

        // Answer -2 with the same prepay id is the cancel case: a toast, the entry screen
        // finishes, and nothing is paid.
        WXPayEntryActivity answer = Screens.open(WXPayEntryActivity.class, WeChat.payAnswer(RuntimeEnvironment.getApplication(), -2, "wx" + order.no));
        toasted("取消付款 ！");
        assertTrue(answer.isFinishing());
        assertFalse(order.paid);
        assertEquals(0, me.money());
    }

    @Test
    public void onlyThePaymentNoticeOfAPaidOrderCreditsItsDiamonds() {
        Store.User me = server.signIn("阿杰");
        Dialog dialog = openFromWallet();
        pick(dialog, R.id.recharge_rv, 1);
        PayTask.payNextOrder(true);
        dialog.findViewById(R.id.tv_recharge_commit).performClick();
        toasted("支付成功");
        WalletApi.State state = WalletApi.state(server.backend());
        // Alipay reported success, yet the balance is still 0, because only the payment notice
        // credits diamonds.
        assertEquals(0, me.money());

        // pay returns true for the first notice and false for a repeat, so a duplicate notice
        // cannot credit twice.
        assertTrue(state.pay(state.lastOrder(me).no));
        assertFalse(state.pay(state.lastOrder(me).no));
        Screens.reopen(wallet);
        // After the one notice the wallet shows 310: row 1's 300 diamonds plus the 10 given.
        ServerRule.await(() -> "310".equals(text(wallet.getWindow().getDecorView(), R.id.wallet_info_money)));
    }

    @Test
    public void serverRefusesAnOrderOfNoPackOrChannel() throws Exception {
        Store.User me = server.signIn("阿杰");
        // These raw posts skip the dialog. Amount 7 matches no pack, paypal is not a supported
        // type, and vip_level 1 with amount 1 is not a VIP pack, so none may leave an order.
        assertTrue(post(me, "type=alipay_app&act=recharge&amount=7").contains("充值金额有误"));
        assertTrue(post(me, "type=paypal&act=recharge&amount=6").contains("不支持的支付方式"));
        assertTrue(post(me, "type=alipay_app&act=vip&amount=1&vip_level=1").contains("会员套餐有误"));
        assertNull(WalletApi.state(server.backend()).lastOrder(me));
        String answer = post(me, "type=wechat_app&act=recharge&amount=6");
        WalletApi.Order order = WalletApi.state(server.backend()).lastOrder(me);
        // The WeChat app answer carries prepayid "wx" plus the order number and a pay_data
        // starting with the order number.
        assertTrue(answer, answer.contains("\"prepayid\":\"wx" + order.no + "\"") && answer.contains("\"pay_data\":\"" + order.no));
        assertFalse(order.paid);
    }

    private String post(Store.User as, String form) throws Exception {
        // split turns "a=1&b=2" into a, 1, b, 2, the alternating keys and values that
        // ServerRule.api takes.
        return ServerRule.api(server.backend(), as, "payment/interface", form.split("[=&]"));
    }
}
