/*
 * Robolectric tests of the one-to-one chat screen with 小红 over Home. They cover text, voice and
 * picture sending, the refusal once free messages run out, incoming messages and unread counts,
 * and the gift dialog with its tabs and balance rules. chatWithRed signs in, makes the peer and
 * opens Home's chat tab. It then starts ChatActivity by hand and keeps me, red and home in fields
 * for the test body. Delivery is checked by polling what red received, money through me.money and
 * red.user.score, and the screen through ChatListTest.texts.
 */
package com.galsavo.mimi.chat;

import static com.galsavo.mimi.chat.ChatListTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavo.mimi.R;
import com.galsavo.mimi.ServerRule;
import com.galsavo.mimi.ui.activity.ChatActivity;
import com.galsavo.mimi.ui.activity.HomeActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.List;

import backend.ChatApi;
import backend.Store;

/** One-to-one chat: sending, the charge for it, receiving, gifts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1000dp")
public class ChatTest {

    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * Set by chatWithRed; null in any test that has not called it.
     */
    private Store.User me;
    private Peer red;
    private HomeActivity home;

    @After
    public void leaveNothingBehind() {
        Screens.closeAll();
        Peer.leaveNothingBehind();
    }

    /** Home (which sends what the chat input posts) and the chat with 小红 opened over it. */
    private ChatActivity chatWithRed() throws Exception {
        me = server.signIn("阿杰");
        red = new Peer(server.backend(), "小红", 1);
        home = ChatListTest.chatTab();
        // conversationId and chat_name both carry the peer's chat-user id, not the display name.
        // The wait below shows the title still resolves to 小红.
        Intent intent = new Intent(home, ChatActivity.class).putExtra("conversationId", red.user.easemobUser)
                .putExtra("chatType", 1).putExtra("chat_name", red.user.easemobUser);
        ChatActivity chat = Screens.open(ChatActivity.class, intent);
        ServerRule.await(() -> "小红".equals(((TextView) chat.findViewById(R.id.chat_message_title_tv)).getText().toString()));
        return chat;
    }

    /** The shown texts of the chat's message list. */
    private static List<String> shown(ChatActivity chat) {
        // Reads only the laid-out rows of the first RecyclerView under fl_fragment, with the same
        // visibility rules as texts.
        return texts(ServerRule.first(chat.findViewById(R.id.fl_fragment), RecyclerView.class));
    }

    private static void type(ChatActivity chat, String text) {
        // Fills the first EditText in the chat fragment, then taps the view labelled 发送.
        ServerRule.first(chat.findViewById(R.id.fl_fragment), EditText.class).setText(text);
        ServerRule.tap(chat, "发送");
    }

    /** Whether the peer received a message of that type whose body has the field with that value. */
    private boolean redGot(String type, String field, String value) {
        List<JsonObject> received;
        try {
            received = red.poll();
        } catch (IOException e) {
            // Rethrown unchecked so redGot declares no checked exception and can serve as an await
            // condition.
            throw new UncheckedIOException(e);
        }
        for (JsonObject message : received) {
            JsonObject body = message.getAsJsonObject("body");
            // All three must hold. For example, a VOICE message whose body has length 3 matches
            // ("VOICE", "length", "3"), because getAsString gives "3" for the number.
            if (type.equals(message.get("type").getAsString()) && body.has(field) && value.equals(body.get(field).getAsString())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void textVoiceAndPictureAreSentAndShown() throws Exception {
        ChatActivity chat = chatWithRed();
        type(chat, "你好呀");
        ServerRule.await(() -> shown(chat).contains("你好呀"));
        ServerRule.await(() -> redGot("TXT", "message", "你好呀"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ServerRule.tap(chat, "语音");
        // The simulated clock moves 3 seconds between start and send, so the clip is 3 seconds
        // long. That gives the shown 3" and the length field 3.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        ServerRule.tap(chat, "发送语音");
        ServerRule.await(() -> shown(chat).contains("[语音] 3\""));
        ServerRule.await(() -> redGot("VOICE", "length", "3"));

        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        // A 40×30 blue PNG is written to the cache dir, so the picked file has a real image and
        // the name photo.png.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ServerRule.tap(chat, "图片");
        // The gallery pick was started for a result. The test answers it with RESULT_OK and the
        // file's Uri.
        Intent gallery = shadowOf(chat).peekNextStartedActivityForResult().intent;
        shadowOf(chat).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ServerRule.await(() -> shown(chat).contains("[图片]"));
        ServerRule.await(() -> redGot("IMAGE", "fileName", "photo.png"));

        // After leaving, the list has one row whose preview is the last message sent, the picture.
        chat.onBackPressed();
        ServerRule.await(() -> ChatListTest.rows(home).size() == 1 && ChatListTest.rows(home).get(0).contains("[图片]"));
    }

    @Test
    public void shortBalanceAfterTheFreeMessagesGivesTheRechargePrompt() throws Exception {
        ChatActivity chat = chatWithRed();
        for (String text : new String[]{"一", "二", "三"}) {
            type(chat, text);
            ServerRule.await(() -> shown(chat).contains(text));
        }
        // The first three messages go through. The fourth is refused with a toast and a notice in
        // the chat, and its text never appears in the list.
        type(chat, "四");
        ServerRule.await(() -> ShadowToast.showedToast("余额不足"));
        ServerRule.await(() -> shown(chat).contains("发送失败，与[小红]的免费消息已用完"));
        assertFalse(shown(chat).contains("四"));
        assertEquals(0, me.money());
    }

    /**
     * Only 小蓝's message counts toward the nav badge (1). 小红's message, shown in the open chat,
     * adds nothing.
     */
    @Test
    public void receivedMessagesShowInTheOpenChatAndOthersCountAsUnread() throws Exception {
        ChatActivity chat = chatWithRed();
        Peer blue = new Peer(server.backend(), "小蓝", 1);
        red.text(me.easemobUser, "在干嘛", System.currentTimeMillis());
        ServerRule.await(() -> shown(chat).contains("在干嘛"));
        blue.text(me.easemobUser, "嗨", System.currentTimeMillis());
        TextView badge = ((RecyclerView) home.findViewById(R.id.rv_home_navigation)).getChildAt(2).findViewById(R.id.tv_home_navigation_badge);
        ServerRule.await(() -> "1".equals(badge.getText().toString()));

        chat.onBackPressed();
        // 小蓝 wrote last, so its row is first with unread 1. 小红's row has no text equal to "1".
        ServerRule.await(() -> ChatListTest.rows(home).size() == 2 && ChatListTest.rows(home).get(0).contains("小蓝"));
        List<List<String>> rows = ChatListTest.rows(home);
        assertTrue(rows.toString(), rows.get(0).contains("小蓝") && rows.get(0).contains("嗨") && rows.get(0).contains("1"));
        assertTrue(rows.toString(), rows.get(1).contains("在干嘛") && !rows.get(1).contains("1"));
    }

    /** The gift dialog shown over the chat. */
    private static Dialog giftDialog(ChatActivity chat) {
        ServerRule.tap(chat, "礼物");
        // Confirms the latest dialog is the gift one by its grid, not just any dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing() && dialog.findViewById(R.id.rl_gift_list) != null);
        return dialog;
    }

    private static RecyclerView grid(Dialog dialog) {
        return dialog.findViewById(R.id.rl_gift_list);
    }

    @Test
    public void aGiftMovesTheBalancesAndShowsWithItsCount() throws Exception {
        ChatActivity chat = chatWithRed();
        // Crediting 100 and spending one shop gift leaves 90 and gives the peer score 4. The gift
        // reaches the peer as a CUSTOM gift_event message.
        me.credit(100);
        Dialog gifts = giftDialog(chat);
        gifts.findViewById(R.id.tv_gift_shop).performClick();
        ServerRule.await(() -> grid(gifts).getChildCount() == 4);
        grid(gifts).getChildAt(1).performClick();
        gifts.findViewById(R.id.tv_room_gift_send).performClick();
        ServerRule.await(() -> "赠送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(90, me.money());
        assertEquals(4, red.user.score());
        ServerRule.await(() -> redGot("CUSTOM", "event", "gift_event"));
        ServerRule.await(() -> shown(chat).contains("数量： X1") && shown(chat).contains("棒棒糖"));
        assertEquals("收到棒棒糖 x1", ((TextView) chat.findViewById(R.id.tv_gift_name)).getText().toString());

        // A gift sent by hand from 小红 as the same CUSTOM gift_event. With 2 × 52 = 104 it shows
        // 收益：41.6, which matches 10 paid giving score 4 above.
        JsonObject gift = new JsonObject();
        gift.addProperty("event", "gift_event");
        JsonObject params = new JsonObject();
        params.addProperty("gift_name", "爱心");
        params.addProperty("gift_number", "2");
        params.addProperty("gift_price", "52");
        // The gift_svga address points at an upload on the test backend.
        params.addProperty("gift_svga", server.backend().url() + "uploads/gift_3.png");
        params.addProperty("gift_send_id", red.user.easemobUser);
        gift.add("params", params);
        red.send(me.easemobUser, "CUSTOM", gift, System.currentTimeMillis());
        ServerRule.await(() -> shown(chat).contains("数量： X2") && shown(chat).contains("收益：41.6"));
        assertEquals("收到爱心 x2", ((TextView) chat.findViewById(R.id.tv_gift_name)).getText().toString());
    }

    @Test
    public void giftRulesVipOnlyShortBalanceAndTheBag() throws Exception {
        ChatActivity chat = chatWithRed();
        me.credit(100);
        // Puts 2 of gift 1 into my bag, as the held counts 1 then 0 below show.
        ChatApi.state(server.backend()).addToBag(me.id, 1, 2);
        Dialog gifts = giftDialog(chat);

        gifts.findViewById(R.id.tv_gift_vip).performClick();
        ServerRule.await(() -> grid(gifts).getChildCount() == 1 && texts(grid(gifts)).contains("皇冠"));
        gifts.findViewById(R.id.tv_room_gift_send).performClick();
        ServerRule.await(() -> "该礼物为VIP专属礼物，请先开通VIP".equals(ShadowToast.getTextOfLatestToast()));
        // A refused VIP gift also leaves the free-messages notice in the chat.
        ServerRule.await(() -> shown(chat).contains("发送失败，与[小红]的免费消息已用完"));

        gifts.findViewById(R.id.tv_gift_cp).performClick();
        ServerRule.await(() -> grid(gifts).getChildCount() == 1 && texts(grid(gifts)).contains("钻戒"));
        gifts.findViewById(R.id.tv_room_gift_send).performClick();
        ServerRule.await(() -> "余额不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));
        // The refused 钻戒 leaves the 100 untouched.
        assertEquals(100, me.money());

        gifts.findViewById(R.id.tv_gift_packsack).performClick();
        ServerRule.await(() -> grid(gifts).getChildCount() == 1 && texts(grid(gifts)).contains("玫瑰"));
        for (int i = 2; i > 0; i--) {
            // The count is taken before each send so the wait sees a new toast, even though its
            // text matches the previous 赠送成功.
            int toasts = ShadowToast.shownToastCount();
            gifts.findViewById(R.id.tv_room_gift_send).performClick();
            ServerRule.await(() -> ShadowToast.shownToastCount() > toasts);
            assertEquals("赠送成功", ShadowToast.getTextOfLatestToast());
            assertEquals(i - 1, ChatApi.state(server.backend()).held(me.id, 1));
        }
        // Bag gifts cost no money. The balance is still 100 after both sends.
        assertEquals(100, me.money());
        gifts.findViewById(R.id.tv_gift_packsack).performClick();
        ServerRule.await(() -> "暂无礼物".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, grid(gifts).getChildCount());

        // "全部" is the bag's count; another tab sends one again.
        gifts.findViewById(R.id.tv_room_gift_num).performClick();
        RecyclerView counts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_popup_list);
        // The popup list is measured and laid out by hand so its row views exist before child 0 is
        // clicked.
        counts.measure(0, 0);
        counts.layout(0, 0, 400, 2000);
        counts.getChildAt(0).performClick();
        gifts.findViewById(R.id.tv_gift_shop).performClick();
        ServerRule.await(() -> grid(gifts).getChildCount() == 4);
        gifts.findViewById(R.id.tv_room_gift_send).performClick();
        ServerRule.await(() -> "赠送成功".equals(ShadowToast.getTextOfLatestToast()));
        // The shop send after choosing that count costs 1, leaving 99.
        assertEquals(99, me.money());
    }

    @Test
    public void giftsOpenedWithoutAListShowAnEmptyGrid() throws Exception {
        // The backend's gift list is emptied before the chat opens, so the dialog loads nothing.
        ChatApi.state(server.backend()).gifts.clear();
        ChatActivity chat = chatWithRed();
        Dialog gifts = giftDialog(chat);
        assertEquals(0, grid(gifts).getAdapter().getItemCount());
        // With nothing chosen, send keeps the dialog open and shows no success toast.
        gifts.findViewById(R.id.tv_room_gift_send).performClick();
        assertTrue(gifts.isShowing());
        assertFalse(ShadowToast.showedToast("赠送成功"));
    }
}
