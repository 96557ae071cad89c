/*
 * Robolectric tests of withdrawing score. They cover binding an Alipay account on the bind screen,
 * applying on the withdraw screen, the history screen, and the server's own refusals called
 * directly with ServerRule.api. The bind helper binds an account through the same API the app
 * calls, and returns the id the server gave it, which later apply calls must name. State is read
 * back through WalletApi's accounts, withdrawals and frozen totals. These checks show that
 * applying takes score out of the balance and counts it as frozen until the withdrawal is settled.
 */
package com.galsavo.mimi.wallet;

import static com.galsavo.mimi.ServerRule.item;
import static com.galsavo.mimi.ServerRule.toasted;
import static com.galsavo.mimi.wallet.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavo.mimi.R;
import com.galsavo.mimi.ServerRule;
import com.galsavo.mimi.ui.activity.BindAlipayActivity;
import com.galsavo.mimi.ui.activity.WalletActivity;
import com.galsavo.mimi.ui.activity.WithDrawInfoActivity;
import com.galsavo.mimi.ui.activity.WithdrawActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import backend.Store;
import backend.WalletApi;

/** Withdrawing score: binding the Alipay account, applying (the score is frozen), the history with each state. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    /**
     * Binds a fixed Alipay account for the user and returns its server id as a string (1 for the
     * first account, as the binding test shows).
     */
    private String bind(Store.User me) throws Exception {
        ServerRule.api(server.backend(), me, "user/withdrawal_account", "type", "alipay", "name", "张三", "account", "zs@example.com");
        return WalletApi.state(server.backend()).accounts.get(me.id).get("id");
    }

    @Test
    public void bindingAnAccountNeedsNameAndAccountAndIsConfirmed() {
        Store.User me = server.signIn("阿杰");
        WalletActivity wallet = Screens.open(WalletActivity.class, null);
        wallet.findViewById(R.id.tv_wallet_withdraw).performClick();
        WithdrawActivity withdraw = Screens.next(wallet, WithdrawActivity.class);
        // With no account bound, the withdraw screen shows the bind prompt. Clicking it opens the
        // bind screen.
        ServerRule.await(() -> "未绑定提现账户，去绑定".equals(text(withdraw.getWindow().getDecorView(), R.id.tv_withdraw_account)));
        withdraw.findViewById(R.id.tv_withdraw_account).performClick();
        BindAlipayActivity bind = Screens.next(withdraw, BindAlipayActivity.class);

        // The name is checked before the account, so an empty form gives the name message first.
        bind.findViewById(R.id.tv_bind_alipay_commit).performClick();
        toasted("姓名不能为空");
        ((EditText) bind.findViewById(R.id.et_bind_alipay_name)).setText("张三");
        bind.findViewById(R.id.tv_bind_alipay_commit).performClick();
        toasted("账号不能为空");
        ((EditText) bind.findViewById(R.id.et_bind_alipay_account)).setText("zs@example.com");
        bind.findViewById(R.id.tv_bind_alipay_commit).performClick();
        // Filling both fields only asks for confirmation. The next check shows that nothing is
        // stored until confirm is pressed.
        Dialog confirm = Screens.await(R.id.tv_message_confirm);
        assertNull(WalletApi.state(server.backend()).accounts.get(me.id));
        confirm.findViewById(R.id.tv_message_confirm).performClick();

        toasted("绑定成功");
        assertTrue(bind.isFinishing());
        // The stored account includes the id 1 that the server assigned.
        assertEquals(Map.of("id", "1", "type", "alipay", "name", "张三", "account", "zs@example.com"),
                WalletApi.state(server.backend()).accounts.get(me.id));
        // Returning to the withdraw screen makes it load the account again, now shown as 支付宝：name
        // account.
        Screens.reopen(withdraw);
        ServerRule.await(() -> "支付宝：张三 zs@example.com".equals(text(withdraw.getWindow().getDecorView(), R.id.tv_withdraw_account)));
    }

    @Test
    public void applyingFreezesTheScore() throws Exception {
        Store.User me = server.signIn("阿杰");
        me.creditScore(80, 6);
        bind(me);
        WithdrawActivity withdraw = Screens.open(WithdrawActivity.class, null);
        // Waits for both the balance and the bound account, so the application below has an
        // account to name.
        ServerRule.await(() -> "80".equals(text(withdraw.getWindow().getDecorView(), R.id.tv_withdraw_balance))
                && text(withdraw.getWindow().getDecorView(), R.id.tv_withdraw_account).startsWith("支付宝"));
        ((EditText) withdraw.findViewById(R.id.et_withdraw_score)).setText("50");
        withdraw.findViewById(R.id.tv_withdraw_commit).performClick();

        toasted("提现申请已提交，请等待审核");
        assertTrue(withdraw.isFinishing());
        // 50 of the 80 leaves 30 in the balance, and all 50 is frozen.
        assertEquals(30, me.score());
        assertEquals(50, WalletApi.frozen(server.backend(), me));
    }

    @Test
    public void historyShowsEachWithdrawalsState() throws Exception {
        Store.User me = server.signIn("阿杰");
        me.creditScore(100, 6);
        String account = bind(me);
        // Three applications of 10, 20 and 30, made in that order, so withdrawals 0, 1 and 2 hold
        // them.
        for (String score : new String[]{"10", "20", "30"}) {
            ServerRule.api(server.backend(), me, "user/apply_score_cash", "score_num", score, "withdrawal_accountID", account);
        }
        WalletApi.State state = WalletApi.state(server.backend());
        // The 20 is settled as paid and the 30 as failed with a reason. The 10 stays pending.
        state.settle(state.withdrawals.get(1), true, null);
        state.settle(state.withdrawals.get(2), false, "账户信息有误");
        WithdrawActivity withdraw = Screens.open(WithdrawActivity.class, null);
        // Calls the title bar's right action directly, with a null view, to open the history.
        withdraw.onRightClick(null);
        WithDrawInfoActivity history = Screens.next(withdraw, WithDrawInfoActivity.class);

        RecyclerView list = history.findViewById(R.id.with_draw_info_rv);
        ServerRule.await(() -> list.getAdapter().getItemCount() == 3);
        // Newest first: the failed 30 shows its reason right after the status text.
        assertEquals("-30 提现失败账户信息有误", text(item(list, 0), R.id.with_draw_info_amount_tv) + " " + text(item(list, 0), R.id.with_draw_info_status_tv));
        assertEquals("-20 提现成功", text(item(list, 1), R.id.with_draw_info_amount_tv) + " " + text(item(list, 1), R.id.with_draw_info_status_tv));
        assertEquals("-10 待处理", text(item(list, 2), R.id.with_draw_info_amount_tv) + " " + text(item(list, 2), R.id.with_draw_info_status_tv));
        assertEquals("支付宝提现", text(item(list, 2), R.id.with_draw_info_type_tv));
        // The balance stays at 100 - 60 = 70 with the failed 30 not added back, and only the
        // pending 10 counts as frozen.
        assertEquals(70, me.score());
        assertEquals(10, WalletApi.frozen(server.backend(), me));
    }

    @Test
    public void serverRefusesAWithdrawalWithoutItsAccountOrScore() throws Exception {
        Store.User me = server.signIn("阿杰");
        me.creditScore(40, 6);
        // With no account bound yet, id 1 is refused.
        assertTrue(ServerRule.api(server.backend(), me, "user/apply_score_cash", "score_num", "10", "withdrawal_accountID", "1").contains("请先绑定提现账户"));
        String account = bind(me);
        // An id that is not the user's account is refused with the same message.
        assertTrue(ServerRule.api(server.backend(), me, "user/apply_score_cash", "score_num", "10", "withdrawal_accountID", "9").contains("请先绑定提现账户"));
        // 41 is one more than the 40 held.
        assertTrue(ServerRule.api(server.backend(), me, "user/apply_score_cash", "score_num", "41", "withdrawal_accountID", account).contains("积分不足"));
        // A name made only of a space is refused as empty.
        assertTrue(ServerRule.api(server.backend(), me, "user/withdrawal_account", "type", "alipay", "name", " ", "account", "a").contains("姓名不能为空"));
        // None of the refusals moved score or stored a withdrawal.
        assertEquals(40, me.score());
        assertTrue(WalletApi.state(server.backend()).withdrawals.isEmpty());
    }
}
