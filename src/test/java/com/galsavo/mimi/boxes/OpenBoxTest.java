/*
 * Tests the screen where the poster's box is hidden among decoy boxes and the user pays to open
 * one, all or a cue card. Setup makes the poster and four decoys and loads card prices, and
 * teardown forgets them. Each test then opens the screen the way a post does. It waits for five
 * boxes and lays the list out so rows can be clicked. Every paid action goes through the
 * PayOrderDialog that pay() confirms, and balances are checked against the prices shown.
 */
package com.galsavo.mimi.boxes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavo.mimi.R;
import com.galsavo.mimi.ServerRule;
import com.galsavo.mimi.ui.activity.OpenBoxActivity;
import com.galsavo.mimi.ui.adapter.OpenBoxAdapter;
import com.galsavo.mimi.ui.bean.BoxUserInfoBean;
import com.galsavo.mimi.ui.dialog.PayOrderDialog;
import com.galsavo.mimi.ui.dialog.RechargeDialog;
import com.galsavo.mimi.ui.dialog.UserInfoDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/** Guessing which box is a poster's among decoys and opening it (OpenBoxActivity, from a post's open-box button). */
@RunWith(RobolectricTestRunner.class)
public class OpenBoxTest {

    @Rule
    public final ServerRule server = new ServerRule();

    private Store.User me;
    private Store.User poster;
    private OpenBoxActivity screen;
    private RecyclerView boxes;

    @Before
    public void posterAndDecoys() {
        // Each test starts with a signed-in user and no diamonds unless it credits some.
        me = server.signIn("阿杰");
        poster = Boxes.user(server, "小雨", 1);
        for (String name : new String[]{"小美", "小兰", "小青", "阿强"}) {
            // The decoys differ only in the third argument to Boxes.user: 0 for 阿强 and 1 for the
            // others.
            Boxes.user(server, name, name.startsWith("阿") ? 0 : 1);
        }
        // Card prices are loaded before each test and forgotten after it, so they never leak into
        // another test class.
        Boxes.loadCardPrices(server);
    }

    @After
    public void tidy() {
        Boxes.forgetCardPrices();
    }

    /** As a post's open-box button starts it (OpenBoxActivity.start with from "bbs"). */
    private void open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpenBoxActivity.class)
                .putExtra("user_id", poster.id).putExtra("user_name", "小雨").putExtra("user_age", 25)
                .putExtra("user_gender", 1).putExtra("box_from", "bbs");
        screen = Robolectric.buildActivity(OpenBoxActivity.class, intent).setup().get();
        boxes = screen.findViewById(R.id.box_list_rv);
        // Five boxes: the poster's plus the four decoys.
        ServerRule.await(() -> boxes.getAdapter().getItemCount() == 5);
        boxes.measure(2000, 2000);
        // A layout pass is needed before row() can find view holders.
        boxes.layout(0, 0, 2000, 400);
    }

    /**
     * Finds the poster's box by user id because the adapter's order of boxes isn't fixed.
     */
    private int position(Store.User owner) {
        java.util.List<BoxUserInfoBean> data = ((OpenBoxAdapter) boxes.getAdapter()).getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getUser_id() == owner.id) {
                return i;
            }
        }
        throw new AssertionError("no box of " + owner.nickname());
    }

    private View row(int position) {
        return boxes.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The box marked "not TA" by the cue card, or -1. */
    private int marked() {
        // Laying out again applies the adapter's latest binding to the visible rows before their
        // marks are read.
        boxes.layout(0, 0, 2000, 400);
        for (int i = 0; i < 5; i++) {
            if (row(i).findViewById(R.id.open_box_is_not).getVisibility() == View.VISIBLE) {
                return i;
            }
        }
        return -1;
    }

    /** Confirms the PayOrderDialog showing that price. */
    private void pay(String price) {
        // The price text is checked before paying, so a wrong quote fails here rather than only in
        // the balance.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof PayOrderDialog);
        assertEquals(price, ((TextView) confirm.findViewById(R.id.pay_total_price)).getText().toString());
        confirm.findViewById(R.id.order_pay).performClick();
    }

    private static String shownName() {
        // Opening succeeds when the user info dialog comes up; its nickname shows whose box was
        // opened.
        ServerRule.await(() -> ShadowDialog.getLatestDialog() instanceof UserInfoDialog);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.user_info_nick_name)).getText().toString();
    }

    @Test
    public void findingThePosterAmongDecoysOpensTheirBoxForTheAdvancedPrice() {
        me.credit(100);
        open();
        assertEquals("呀！混入了4个其他人的良缘，猜一猜哪个是TA？", ((TextView) screen.findViewById(R.id.open_box_tips)).getText().toString());

        screen.findViewById(R.id.commit_open_box).performClick();
        // Opening without a pick is refused with a toast and nothing is charged.
        assertEquals("请选择将要开启的良缘", ShadowToast.getTextOfLatestToast());

        row(position(poster)).performClick();
        screen.findViewById(R.id.commit_open_box).performClick();
        // One box costs 30, so 100 leaves 70.
        pay("30");

        assertEquals("小雨", shownName());
        assertTrue(Boxes.state(server).opened(me.id, poster.id));
        assertEquals(70, me.money());
    }

    @Test
    public void cueCardMarksADecoyOnlyAfterConfirmingAndOpenAllShowsThePoster() {
        me.credit(1000);
        open();
        screen.findViewById(R.id.open_box_tips_card).performClick();
        // Tapping the card only quotes it; nothing is charged until the confirm.
        assertEquals(1000, me.money());
        pay("10");
        ServerRule.await(() -> marked() >= 0);
        // The card costs 10: 1000 leaves 990 once a box is marked.
        assertEquals(990, me.money());
        // The marked box is never the poster's.
        assertNotEquals(position(poster), marked());
        screen.findViewById(R.id.open_box_tips_card).performClick();
        assertEquals("您已经使用过了", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.commit_open_box_all).performClick();
        // Opening all five costs 5 × 30 = 150, leaving 990 − 150 = 840, and records 5 opens.
        pay("150");
        assertEquals("小雨", shownName());
        assertEquals(840, me.money());
        assertEquals(5, Boxes.state(server).opens.size());

        // Nothing is left closed: a second "open all" asks for nothing.
        Dialog shown = ShadowDialog.getLatestDialog();
        screen.findViewById(R.id.commit_open_box_all).performClick();
        // No new dialog appears and nothing is charged once every box is open.
        assertSame(shown, ShadowDialog.getLatestDialog());
        assertEquals(840, me.money());
    }

    @Test
    public void aCancelledOpenAllLeavesNoPickAndOpenAllAfterOneBoxKeepsEveryBox() {
        me.credit(1000);
        open();
        screen.findViewById(R.id.commit_open_box_all).performClick();
        // Dismissing the open-all confirm must not leave a box picked, so the single open is
        // refused below.
        ShadowDialog.getLatestDialog().dismiss();
        screen.findViewById(R.id.commit_open_box).performClick();
        assertEquals("请选择将要开启的良缘", ShadowToast.getTextOfLatestToast());
        assertEquals(1000, me.money());

        row(position(poster)).performClick();
        screen.findViewById(R.id.commit_open_box).performClick();
        pay("30");
        assertEquals("小雨", shownName());
        ShadowDialog.getLatestDialog().dismiss();
        screen.findViewById(R.id.commit_open_box_all).performClick();
        // After one box at 30, opening the rest costs 4 × 30 = 120; 1000 − 30 − 120 = 850.
        pay("120");
        java.util.List<BoxUserInfoBean> shown = ((OpenBoxAdapter) boxes.getAdapter()).getData();
        ServerRule.await(() -> shown.stream().allMatch(BoxUserInfoBean::isOpen));
        // The adapter keeps the same list object, now all open, so every box stays on screen.
        assertSame(shown, ((OpenBoxAdapter) boxes.getAdapter()).getData());
        assertEquals(5, shown.size());
        assertEquals(850, me.money());
    }

    @Test
    public void aShortBalanceIsRefusedWithTheRechargeDialogAndNothingOpened() {
        open();
        row(position(poster)).performClick();
        screen.findViewById(R.id.commit_open_box).performClick();
        // The confirm shows whatever the balance; the refusal comes from the server with the
        // recharge dialog, and nothing is opened or charged.
        pay("30");
        ServerRule.await(() -> ServerRule.shown(RechargeDialog.class) != null);
        assertEquals("钻石不足，请充值", ShadowToast.getTextOfLatestToast());
        assertFalse(Boxes.state(server).opened(me.id, poster.id));
        assertEquals(0, me.money());
    }
}
