/*
 * Drives a ChatActivity against the server rule and checks what reaches the other user's
 * conversation. Text sends are counted, charged or refused according to the server's message
 * state, and image sends pass the server's image check before they count. chatWithHer signs in a
 * sender, creates a peer and opens the chat. send types into the first EditText and clicks the
 * view labelled 发送. sentToHer counts the outgoing non-custom messages in the chat client's
 * conversation. The server state is changed between sends, so every assertion depends on the steps
 * before it.
 */
package com.galsavo.mimi.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galsavo.mimi.R;
import com.galsavo.mimi.ServerRule;
import com.galsavo.mimi.ui.activity.ChatActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.modules.chat.model.MessageLiveEventCode;
import com.hyphenate.easeui.modules.chat.model.MessageTypeInfo;
import com.jeremyliao.liveeventbus.LiveEventBus;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import backend.HomeApi;
import backend.Store;

/** What the chat input sends goes through Home's msg_new relay: charged by the server, images checked first. */
@RunWith(RobolectricTestRunner.class)
public class SendRelayTest {

    /**
     * Holds the backend the tests sign in to and whose HomeApi state they change between sends.
     */
    @Rule
    public final ServerRule server = new ServerRule();

    @After
    public void close() {
        HomeTest.closeAll();
    }

    /**
     * Set by chatWithHer, which every test must call before it touches me or her.
     */
    private Store.User me;
    private Store.User her;

    /**
     * Both users exist and Home is up before the chat opens, with her chat account as both
     * conversation id and name; her profile is marked offline through room_online_status.
     */
    private ChatActivity chatWithHer() {
        me = server.signIn("阿杰");
        her = server.backend().store.newUser();
        her.profile.put("nickname", "小雨");
        her.profile.put("room_online_status", java.util.Map.of("is_online", 0));
        HomeTest.home();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("conversationId", her.easemobUser).putExtra("chatType", 1).putExtra("chat_name", her.easemobUser);
        return HomeTest.open(ChatActivity.class, intent);
    }

    /**
     * Depth-first search that returns the first TextView whose whole text equals the string, or
     * null when none does; if none matches, the caller's performClick throws NullPointerException.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Uses the first EditText under the chat fragment container, so it depends on that being the
     * message input.
     */
    private static void send(ChatActivity chat, String text) {
        View root = chat.findViewById(R.id.fl_fragment);
        ServerRule.first(root, EditText.class).setText(text);
        withText(root, "发送").performClick();
    }

    /**
     * Custom messages are left out so the recharge prompt added on a refusal is not counted; a
     * null conversation, before any message exists, counts as zero.
     */
    private int sentToHer() {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(her.easemobUser);
        int sent = 0;
        if (conversation != null) {
            for (EMMessage message : conversation.getAllMessages()) {
                sent += message.direct() == EMMessage.Direct.SEND && message.getType() != EMMessage.Type.CUSTOM ? 1 : 0;
            }
        }
        return sent;
    }

    @Test
    public void textIsFreeThenPaidThenRefusedForBalance() {
        ChatActivity chat = chatWithHer();
        // One free message at price 10 with a balance of 10: the first send costs nothing, the
        // second takes the balance from 10 to 0, and the third finds 0 below 10 and is refused.
        HomeApi.state(server.backend()).freeMessages = 1;
        HomeApi.state(server.backend()).messagePrice = 10;
        me.credit(10);

        // An empty text is refused with a toast and is not counted as a send.
        send(chat, "");
        assertEquals("消息不能为空", ShadowToast.getTextOfLatestToast());

        send(chat, "你好");
        // Sends finish asynchronously, so the count is polled rather than read at once.
        ServerRule.await(() -> sentToHer() == 1);
        EMMessage first = EMClient.getInstance().chatManager().getConversation(her.easemobUser).getLastMessage();
        assertEquals("你好", ((EMTextMessageBody) first.getBody()).getMessage());
        // Still 10, because the one free message was used.
        assertEquals(10, me.money());

        send(chat, "在吗");
        ServerRule.await(() -> sentToHer() == 2);
        assertEquals(0, me.money());

        send(chat, "还在吗");
        // The refusal leaves the count at 2 and adds a custom message with event recharge_event as
        // the newest in the conversation.
        ServerRule.await(() -> ShadowToast.showedToast("余额不足"));
        assertEquals(2, sentToHer());
        EMMessage prompt = EMClient.getInstance().chatManager().getConversation(her.easemobUser).getLastMessage();
        assertEquals("recharge_event", ((EMCustomMessageBody) prompt.getBody()).event());
    }

    /**
     * Native graphics mode lets Bitmap.compress write a real PNG file for the image send to read.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void imagesAreCheckedBeforeTheyAreSent() throws IOException {
        chatWithHer();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri uri = Uri.fromFile(file);

        HomeApi.state(server.backend()).passImages = false;
        // Posts an image event on the MESSAGE_NEW bus directly instead of going through a picker;
        // the empty string and the 0 are passed unchanged.
        LiveEventBus.get(MessageLiveEventCode.MESSAGE_NEW).post(new MessageTypeInfo(MessageLiveEventCode.IMAGE_EVENT, "", uri, 0, her.easemobUser));
        // With passImages false the server refuses the image, a toast shows and nothing is
        // counted.
        ServerRule.await(() -> ShadowToast.showedToast("图片含违规内容"));
        assertEquals(0, sentToHer());

        HomeApi.state(server.backend()).passImages = true;
        LiveEventBus.get(MessageLiveEventCode.MESSAGE_NEW).post(new MessageTypeInfo(MessageLiveEventCode.IMAGE_EVENT, "", uri, 0, her.easemobUser));
        ServerRule.await(() -> sentToHer() == 1);
        assertEquals(EMMessage.Type.IMAGE, EMClient.getInstance().chatManager().getConversation(her.easemobUser).getLastMessage().getType());
        // The server's sent list confirms that the relay recorded the image.
        assertFalse(HomeApi.state(server.backend()).sent.isEmpty());
    }
}
