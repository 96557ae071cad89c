/*
 * Drives Home's box-opening flow against the test server and checks both the screen and the
 * server. home() loads card prices into CardConfig before building HomeActivity. openCardDialog
 * waits until the index fragment holds a drawn owner before tapping. Each test then reads dialogs
 * and toasts, and checks server state through Boxes. tidy() resets the prices and logs the chat
 * client out after every test.
 */
package com.galsavo.mimi.boxes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galsavo.mimi.R;
import com.galsavo.mimi.ServerRule;
import com.galsavo.mimi.ui.activity.CardExplainActivity;
import com.galsavo.mimi.ui.activity.HomeActivity;
import com.galsavo.mimi.ui.activity.OpenBoxRulerActivity;
import com.galsavo.mimi.ui.dialog.UserInfoDialog;
import com.galsavo.mimi.ui.fragment.NewIndexFragment;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import backend.Store;

/** Opening a box with a card from Home (首页 寻找知己): the draw, the charge, the result. */
@RunWith(RobolectricTestRunner.class)
public class BlindBoxTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @After
    public void tidy() {
        Boxes.forgetCardPrices();
        EMClient.getInstance().logout(true, null);
    }

    private HomeActivity home() {
        // Prices go in before the activity is built; setup() runs it through create, start and
        // resume.
        Boxes.loadCardPrices(server);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Waits until the box image is in Home's view tree.
        ServerRule.await(() -> home.findViewById(R.id.index_zhiji_iv) != null);
        return home;
    }

    /** Taps 寻找知己 once the next box has been fetched (the fragment then holds its owner). */
    private Dialog openCardDialog(HomeActivity home) {
        // Waits for a non-empty userid in NewIndexFragment, meaning the next box has come back
        // from the server.
        ServerRule.await(() -> !drawnOwner(home).isEmpty());
        home.findViewById(R.id.index_zhiji_iv).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Reads the private userid field of the first NewIndexFragment by reflection, and returns ""
     * while Home has no such fragment.
     */
    static String drawnOwner(HomeActivity home) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NewIndexFragment) {
                try {
                    Field field = NewIndexFragment.class.getDeclaredField("userid");
                    field.setAccessible(true);
                    return (String) field.get(fragment);
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            }
        }
        return "";
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void firstOpenIsFreeAndShowsTheDrawnWomanWhoIsGreeted() {
        Store.User me = server.signIn("阿杰");
        Store.User her = Boxes.user(server, "小美", 1);
        Boxes.user(server, "阿强", 0);
        HomeActivity home = home();
        Dialog card = openCardDialog(home);

        // A user with no earlier open sees the free first-open label, while the price line still
        // shows the card price.
        assertEquals("新手免费开启", text(card, R.id.tv_props_card_btn));
        assertEquals("20钻/次", text(card, R.id.tv_props_card_price));
        card.findViewById(R.id.tv_props_card_btn).performClick();
        ServerRule.await(() -> ShadowDialog.getLatestDialog() instanceof UserInfoDialog);

        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("小美", text(result, R.id.user_info_nick_name));
        // The open is recorded on the server, costs nothing, raises her open_my to 1, and leaves a
        // message in the chat with her.
        assertTrue(Boxes.state(server).opened(me.id, her.id));
        assertEquals(0, me.money());
        assertEquals(1, her.profile.get("open_my"));
        EMConversation chat = EMClient.getInstance().chatManager().getConversation(her.easemobUser);
        assertTrue(chat != null && chat.getLastMessage() != null);

        // With no box left, the next open asks the server for nothing.
        result.dismiss();
        // Waits for userid to clear, which this test takes to mean no box is left to draw.
        ServerRule.await(() -> drawnOwner(home).isEmpty());
        home.findViewById(R.id.index_zhiji_iv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_props_card_btn).performClick();
        // The refusal shows as a toast, and her open_my stays 1, so no open reached the server.
        assertEquals("暂无可开启的良缘", ShadowToast.getTextOfLatestToast());
        assertEquals(1, her.profile.get("open_my"));
    }

    @Test
    public void aLaterOpenWithAShortBalanceIsRefusedAndCostsNothing() {
        Store.User me = server.signIn("阿杰");
        Store.User first = Boxes.user(server, "小美", 1);
        // Spends the free first open through the API, so the dialog offers a paid open that a zero
        // balance cannot cover.
        Boxes.call(server, me, "blindbox/open_blind_box", "blind_id", String.valueOf(first.id), "from", "normal");
        Store.User her = Boxes.user(server, "小兰", 1);
        HomeActivity home = home();
        Dialog card = openCardDialog(home);
        assertEquals("开启宇宙良缘", text(card, R.id.tv_props_card_btn));

        card.findViewById(R.id.tv_props_card_btn).performClick();
        // showedToast matches any toast shown so far, not only the latest.
        ServerRule.await(() -> ShadowToast.showedToast("钻石不足，请充值"));
        // The refusal changes nothing on the server: there is no open for her and the balance is
        // still 0.
        assertFalse(Boxes.state(server).opened(me.id, her.id));
        assertEquals(0, me.money());
    }

    @Test
    public void cardExplanationAndBoxRulesShowTheServersContent() {
        server.signIn("阿杰");
        HomeActivity home = home();
        home.findViewById(R.id.index_zhiji_iv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_props_card_state).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(CardExplainActivity.class.getName(), next.getComponent().getClassName());
        CardExplainActivity explain = Robolectric.buildActivity(CardExplainActivity.class, next).setup().get();
        LinearLayout cards = explain.findViewById(R.id.ll_card_explain_list);
        // The explanation list has 18 rows; rows 2 and 17 show the current price with the original
        // in brackets.
        assertEquals(18, cards.getChildCount());
        assertEquals("20钻/次（原价30钻/次）", ((TextView) cards.getChildAt(2)).getText().toString());
        assertEquals("30钻/次（原价50钻/次）", ((TextView) cards.getChildAt(17)).getText().toString());

        OpenBoxRulerActivity rules = Robolectric.buildActivity(OpenBoxRulerActivity.class).setup().get();
        rules.getTitleBar().getRightView().performClick();
        // The title bar's right button starts an activity with a url extra; the wait lets any
        // request behind it finish.
        ServerRule.await(() -> shadowOf(rules).peekNextStartedActivity() != null);
        String url = shadowOf(rules).getNextStartedActivity().getStringExtra("url");
        // The page must come from this test's server and, fetched directly, contain the rules
        // heading.
        assertTrue(url.startsWith(server.backend().url()));
        assertTrue(Boxes.get(url).contains("良缘规则"));
    }
}
