/*
 * Robolectric tests of the VIP centre and the level screen, run against the in-memory backend that
 * ServerRule provides. Each test signs a user in and shapes that user's records or the wallet
 * state through WalletApi. It then opens screens through Screens, waits for what they show, and
 * checks both the screen and the stored state. The buying test checks that the agreement box gates
 * the purchase, and that the order stays unpaid until the test pays it through the server state.
 * The level test checks the energy text, progress bar and level table for both wealth and charm.
 */
package com.galsavo.mimi.wallet;

import static com.galsavo.mimi.ServerRule.item;
import static com.galsavo.mimi.ServerRule.toasted;
import static com.galsavo.mimi.wallet.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galsavo.mimi.R;
import com.galsavo.mimi.ServerRule;
import com.galsavo.mimi.ui.activity.MineLevelActivity;
import com.galsavo.mimi.ui.activity.VipCenterActivity;
import com.galsavo.mimi.ui.fragment.LevelFragment;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Store;
import backend.WalletApi;

/** VIP plans and buying one (the order stays unpaid); wealth and charm levels from the server's records. */
@RunWith(RobolectricTestRunner.class)
public class VipLevelTest {

    /**
     * The rule is an instance field, so JUnit makes a new ServerRule for each test method.
     */
    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * Runs after every test, whether it passed or failed, so screens and SDK state from one test
     * never carry into the next.
     */
    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    @Test
    public void buyingAPlanNeedsTheAgreementAndLeavesAnUnpaidOrder() {
        Store.User me = server.signIn("阿杰");
        VipCenterActivity vip = Screens.open(VipCenterActivity.class, null);
        RecyclerView plans = vip.findViewById(R.id.rv_vip_center_type);
        // The screen starts empty, so this waits until the plans request has answered with the
        // three default plans.
        ServerRule.await(() -> plans.getAdapter().getItemCount() == 3);
        assertEquals("您还不是会员，开通会员享专属特权", text(vip.getWindow().getDecorView(), R.id.tv_vip_center_state));
        // Row 1, the second plan, is the quarter card. Its time, price and original price are
        // joined so that one assertion covers all three.
        View quarter = item(plans, 1);
        assertEquals("季卡会员 78 原价 ￥135", text(quarter, R.id.vip_center_type_time) + " " + text(quarter, R.id.vip_center_type_price)
                + " " + text(quarter, R.id.vip_center_type_original_price));
        quarter.performClick();
        // Waits for the requests the plan click may send before pressing open.
        ServerRule.awaitRequests();
        vip.findViewById(R.id.tv_vip_center_open).performClick();

        Dialog dialog = Screens.await(R.id.buy_vip);
        // Only the pay-type list is read here. No pay row is clicked, yet the order checked below
        // has type alipay_app, not the WeChat row.
        assertEquals("微信支付", text(item(dialog.findViewById(R.id.vip_privilege_pay_rv), 1), R.id.payType_name));
        dialog.findViewById(R.id.buy_vip).performClick();
        // With the agreement box unticked the click is refused, and the next line proves that no
        // order reached the server.
        toasted("请先阅读并同意会员服务协议");
        assertNull(WalletApi.state(server.backend()).lastOrder(me));
        ((CheckBox) dialog.findViewById(R.id.cb_login_agreement)).setChecked(true);
        dialog.findViewById(R.id.buy_vip).performClick();

        // The payment step fails in the test, but by then the order already exists on the server.
        toasted("支付失败");
        WalletApi.Order order = WalletApi.state(server.backend()).lastOrder(me);
        // The order fields are joined as type:act:amount:vipLevel: pay type alipay_app, act vip,
        // the quarter price 78, and VIP level 2.
        assertEquals("alipay_app:vip:78:2", order.type + ":" + order.act + ":" + order.amount + ":" + order.vipLevel);
        assertFalse(order.paid);
        assertNull(me.profile.get("vip_level"));
        // Paying through the server state is what grants the level. The app's failed payment left
        // vip_level unset.
        assertTrue(WalletApi.state(server.backend()).pay(order.no));
        assertEquals(2, me.profile.get("vip_level"));
    }

    @Test
    public void noPlanOrNoPayTypeIsRefused() {
        server.signIn("阿杰");
        // Clearing the plans before the screen opens leaves the list empty, so open has no
        // selected plan.
        WalletApi.state(server.backend()).plans.clear();
        VipCenterActivity vip = Screens.open(VipCenterActivity.class, null);
        // An empty list shows no change to wait for, so settle gives the plan request a fixed time
        // to answer first.
        Screens.settle();
        vip.findViewById(R.id.tv_vip_center_open).performClick();
        toasted("请选择要开通的会员类型");

        WalletApi.State state = WalletApi.state(server.backend());
        // One plan only, so the second screen's list must come to exactly one row.
        state.plans.put("月卡会员", new int[]{1, 30, 45, 30});
        // With no pay types the pay-type check refuses, and the last assertion shows that the buy
        // dialog never opened.
        state.payTypes.clear();
        VipCenterActivity again = Screens.open(VipCenterActivity.class, null);
        RecyclerView plans = again.findViewById(R.id.rv_vip_center_type);
        ServerRule.await(() -> plans.getAdapter().getItemCount() == 1);
        again.findViewById(R.id.tv_vip_center_open).performClick();
        toasted("请选择支付类型");
        assertNull(Screens.shown(R.id.buy_vip));
    }

    /** The level page of the kind ("wealth" or "charm"), once it shows the server's answer. */
    private static View page(MineLevelActivity levels, String type) {
        // Pages are told apart by their type argument. Only the first fragment of the given kind
        // is looked at.
        for (Fragment fragment : levels.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LevelFragment && type.equals(fragment.getArguments().getString("type"))) {
                // The grade text starts with 距 only after the server's answer fills it in. Until
                // then null keeps the caller's await waiting.
                return text(fragment.getView(), R.id.tv_my_grade_content).startsWith("距") ? fragment.getView() : null;
            }
        }
        return null;
    }

    @Test
    public void levelsShowTheEnergyToTheNextLevelAndTheTable() {
        Store.User me = server.signIn("阿杰");
        // Wealth counts the 350 spent (records of types 1 and 3), and charm counts the 150 score
        // credited (type 6).
        me.credit(1000, 1);
        me.spend(350, 3);
        me.creditScore(150, 6);
        MineLevelActivity levels = Screens.open(MineLevelActivity.class, null);
        ServerRule.await(() -> page(levels, "wealth") != null);

        View wealth = page(levels, "wealth");
        // The 250 still needed equals the 600 in the table's third row (checked below) less the
        // 350 spent.
        assertEquals("距财富3级，还需要能量250.0", text(wealth, R.id.tv_my_grade_content));
        // 58 matches 350 of 600 rounded down.
        assertEquals(58, ((ProgressBar) wealth.findViewById(R.id.pb_update_progress)).getProgress());
        RecyclerView table = wealth.findViewById(R.id.rv_my_grade_list);
        assertEquals(20, table.getAdapter().getItemCount());
        assertEquals("600", text(item(table, 2), R.id.tv_my_grade_num));
        ((TabLayout) levels.findViewById(R.id.tl_mine_level_tab)).getTabAt(1).select();
        ServerRule.await(() -> page(levels, "charm") != null);
        View charm = page(levels, "charm");
        assertEquals("距魅力2级，还需要能量150.0", text(charm, R.id.tv_my_grade_content));
        // 50 matches 150 of the 300 that charm level 2 needs (150 spent plus 150 still needed).
        assertEquals(50, ((ProgressBar) charm.findViewById(R.id.pb_update_progress)).getProgress());
        // With false the server gives the wealth level 2, and with true the charm level 1. These
        // match the next levels of 3 and 2 shown on the pages.
        assertEquals(2, WalletApi.level(server.backend(), me, false));
        assertEquals(1, WalletApi.level(server.backend(), me, true));
    }
}
