/*
 * Robolectric tests of StoreActivity, GiveHeadAndCarActivity and MyBagActivity against the
 * ServerRule backend. A test funds the signed-in user, clicks grid items and the buy dialog, and
 * then checks the screen along with StoreApi's bags, owners and balances. Giving needs a user
 * whose blind box was opened and a chat login, so the gift notice reaches that user's chat. The
 * bag test seeds owned props and chat gifts directly before opening the bag and profile screens.
 */
package com.galsavo.mimi.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galsavo.mimi.R;
import com.galsavo.mimi.ServerRule;
import com.galsavo.mimi.ui.activity.GiveHeadAndCarActivity;
import com.galsavo.mimi.ui.activity.MyBagActivity;
import com.galsavo.mimi.ui.activity.PersonalCenterActivity;
import com.galsavo.mimi.ui.activity.StoreActivity;
import com.galsavo.mimi.ui.fragment.BagGiftFragment;
import com.hyphenate.chat.EMClient;
import com.opensource.svgaplayer.SVGAImageView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.ChatApi;
import backend.StoreApi;
import backend.Store;

/** The store (StoreActivity), giving a prop (GiveHeadAndCarActivity) and my bag (MyBagActivity). */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @After
    public void logOutOfChat() {
        // EMClient is a single shared instance, so a chat login made by one test is ended here
        // before the next test.
        EMClient.getInstance().logout(true, null);
    }

    /** The store's headwear grid, loaded. */
    private static RecyclerView headwear(StoreActivity store) {
        // The headwear grid is the first RecyclerView inside the pager, and it is complete when it
        // holds four items.
        RecyclerView grid = ServerRule.first(store.findViewById(R.id.vp_store_pager), RecyclerView.class);
        ServerRule.await(() -> grid.getAdapter().getItemCount() == 4);
        return grid;
    }

    @Test
    public void buyingChargesPriceTimesDaysAndPutsThePropInMyBag() {
        Store.User me = server.signIn("阿明");
        // 60 diamonds covers a ten-day buy of the first item at 5 a day, 50 in total, and leaves
        // 10, too little for the 80-diamond item tried later.
        me.credit(60);
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class).setup().get();
        RecyclerView grid = headwear(store);
        assertEquals("5钻石/天", Screens.text(ServerRule.item(grid, 0), R.id.tv_store_car_price));
        assertEquals("活动专属", Screens.text(ServerRule.item(grid, 3), R.id.tv_store_car_price));

        ServerRule.item(grid, 0).performClick();
        Dialog dialog = Screens.dialog();
        // The dialog defaults to 10 days, so the price shows 5 × 10 = 50.
        assertEquals("50", Screens.text(dialog, R.id.tv_buy_dress_up_gift_price));
        assertEquals("10天", Screens.text(dialog, R.id.tv_dress_up_buy_num));
        dialog.findViewById(R.id.tv_dress_up_buy).performClick();
        ServerRule.await(() -> "购买成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(10, me.money());
        StoreApi.Owned owned = StoreApi.state(server.backend()).bags.get(0);
        assertEquals("小恶魔", owned.prop.name);
        assertEquals(me.id, owned.userId);

        // an event prize: no give, and "buy" does nothing
        ServerRule.item(grid, 3).performClick();
        dialog = Screens.dialog();
        assertEquals("活动专属", Screens.text(dialog, R.id.tv_buy_dress_up_gift_price));
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_dress_up_buy_give).getVisibility());
        dialog.findViewById(R.id.tv_dress_up_buy).performClick();
        // The dialog stays open after the buy tap, and no purchase is made for the event-only
        // item.
        assertTrue(dialog.isShowing());
        dialog.dismiss();

        // 80 diamonds with 10 left: the balance refusal opens the recharge dialog
        ServerRule.item(grid, 1).performClick();
        Screens.dialog().findViewById(R.id.tv_dress_up_buy).performClick();
        ServerRule.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("余额不足"));
        // The refusal opens the recharge dialog, and neither the balance nor the bag changes.
        Dialog recharge = Screens.dialog();
        assertEquals("哎呀,钻石不够了!", Screens.text(recharge, R.id.charge_title));
        assertEquals(10, me.money());
        assertEquals(1, StoreApi.state(server.backend()).bags.size());
    }

    @Test
    public void givingBuysForAUserWhoseBoxIOpenedAndTellsThemInChat() throws Exception {
        Store.User me = server.signIn("阿明");
        me.credit(100);
        // She is never logged in. Opening her blind box is what makes her appear in my give list.
        Store.User her = server.backend().store.newUser();
        her.profile.put("nickname", "小雨");
        ServerRule.api(server.backend(), me, "blindbox/open_blind_box", "user_id", String.valueOf(her.id), "from", "normal");
        EMClient.getInstance().login(me.easemobUser, me.easemobPassword, null);
        ServerRule.await(() -> EMClient.getInstance().isLoggedIn());

        StoreActivity store = Robolectric.buildActivity(StoreActivity.class).setup().get();
        // The third headwear, 兔耳朵, costs 30 here: the balance goes from 100 to 70.
        ServerRule.item(headwear(store), 2).performClick();
        Screens.dialog().findViewById(R.id.tv_dress_up_buy_give).performClick();
        GiveHeadAndCarActivity give = Screens.next(store, GiveHeadAndCarActivity.class);
        RecyclerView users = give.findViewById(R.id.give_rv);
        ServerRule.await(() -> users.getAdapter().getItemCount() == 1);
        assertEquals("小雨", Screens.text(ServerRule.item(users, 0), R.id.her_open_nick_name));
        // Giving is triggered by the give_tv view inside the row, not by the row itself.
        ServerRule.item(users, 0).findViewById(R.id.give_tv).performClick();
        ServerRule.await(give::isFinishing);
        assertEquals("赠送成功", ShadowToast.getTextOfLatestToast());
        assertEquals(70, me.money());
        StoreApi.Owned owned = StoreApi.state(server.backend()).bags.get(0);
        assertEquals(her.id, owned.userId);
        assertEquals("兔耳朵", owned.prop.name);
        // Her chat is polled through the stub endpoints until the notice sent from my chat login
        // arrives.
        ServerRule.await(() -> Screens.chatOf(server.backend(), her).contains("我送给你一个兔耳朵，快去背包看看吧！"));
    }

    @Test
    public void wearingAPropShowsItOnMyProfile() {
        Store.User me = server.signIn("阿明");
        StoreApi.State state = StoreApi.state(server.backend());
        // Two props are seeded, but the headwear tab below lists one row, so prop index 5 belongs
        // to another tab.
        state.give(me.id, state.props.get(0), 10);
        state.give(me.id, state.props.get(5), 3);
        // Three of chat gift 1 go into the bag, which the gifts tab shows as "玫瑰 x3".
        ChatApi.state(server.backend()).addToBag(me.id, 1, 3);
        MyBagActivity bag = Robolectric.buildActivity(MyBagActivity.class).setup().get();
        RecyclerView heads = ServerRule.first(bag.findViewById(R.id.vp_dress_up_mall_pager), RecyclerView.class);
        ServerRule.await(() -> heads.getAdapter().getItemCount() == 1);
        View row = ServerRule.item(heads, 0);
        assertEquals("小恶魔", Screens.text(row, R.id.tv_me_packsack_name));
        assertEquals("剩余10天", Screens.text(row, R.id.tv_me_packsack_days));
        // The "use" marker is GONE until the prop is worn and VISIBLE after. Wearing it sets
        // header_prop in the profile and leaves car_prop null.
        assertEquals(View.GONE, row.findViewById(R.id.tv_me_packsack_use).getVisibility());

        row.performClick();
        ServerRule.await(() -> "使用成功".equals(ShadowToast.getTextOfLatestToast()));
        ServerRule.await(() -> heads.getAdapter().getItemCount() == 1
                && ServerRule.item(heads, 0).findViewById(R.id.tv_me_packsack_use).getVisibility() == View.VISIBLE);
        assertEquals("小恶魔", ((Map<?, ?>) me.profile.get("header_prop")).get("prop_name"));
        assertNull(me.profile.get("car_prop"));

        // the gifts tab lists the gifts I hold (the chat area's bag)
        ((ViewPager) bag.findViewById(R.id.vp_dress_up_mall_pager)).setCurrentItem(2);
        // The gifts page loads only after the pager moves to it, so the test waits for the app's
        // requests first.
        Screens.answered();
        RecyclerView gifts = null;
        // The loop keeps the list from the BagGiftFragment page. If no such page were attached,
        // gifts would stay null.
        for (Fragment page : bag.getSupportFragmentManager().getFragments()) {
            gifts = page instanceof BagGiftFragment ? page.getView().findViewById(R.id.bag_head_rv) : gifts;
        }
        assertEquals("玫瑰 x3", Screens.text(ServerRule.item(gifts, 0), R.id.tv_my_bag_name) + " " + Screens.text(ServerRule.item(gifts, 0), R.id.tv_my_bag_num));

        // start records its intent on the application, and the profile screen is then built from
        // that recorded intent.
        PersonalCenterActivity.start(RuntimeEnvironment.getApplication(), me.id, 0, "");
        PersonalCenterActivity profile = Robolectric.buildActivity(PersonalCenterActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        SVGAImageView headwear = profile.findViewById(R.id.iv_personal_center_headwear);
        // The headwear animation loads asynchronously, so the test waits for its video item before
        // checking the drawable.
        ServerRule.await(() -> headwear.getVideoItem() != null);
        assertNotNull(headwear.getDrawable());
    }
}
