/*
 * Tests OnlineServiceActivity, whose contact bars show values loaded from SettingsApi state on the
 * ServerRule backend. A tap on a bar copies its value to the clipboard. The online button opens
 * ChatActivity with the service agent, or shows an offline toast when the desk is off. The last
 * test checks that CertificationInstructionsActivity hands on to SelectPhotoActivity and closes
 * itself.
 */
package com.galsavo.mimi.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.galsavo.mimi.R;
import com.galsavo.mimi.ServerRule;
import com.galsavo.mimi.ui.activity.CertificationInstructionsActivity;
import com.galsavo.mimi.ui.activity.ChatActivity;
import com.galsavo.mimi.ui.activity.OnlineServiceActivity;
import com.galsavo.mimi.ui.activity.SelectPhotoActivity;
import com.galsavo.mimi.sp.SpConfigUtils;
import com.hjq.widget.layout.SettingBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.SettingsApi;

/** Customer service contacts and chat; the certification notes' hand-on. */
@RunWith(RobolectricTestRunner.class)
public class OnlineServiceTest {

    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void contactsAreCopiedAndOnlineOpensTheServiceChat() {
        server.signIn("小白");
        SettingsApi.State state = SettingsApi.state(server.backend());
        // The state is changed before the screen is built, so the answer the screen loads carries
        // this WeChat id.
        state.wechat = "mimi_help";
        OnlineServiceActivity screen = Robolectric.buildActivity(OnlineServiceActivity.class).setup().get();
        SettingBar wechat = screen.findViewById(R.id.service_wechat_sb);
        // Waiting for the bar's right text proves the server answer has been bound before anything
        // is clicked.
        ServerRule.await(() -> "mimi_help".equals(String.valueOf(wechat.getRightText())));
        // The email is compared with whatever default the state holds.
        assertEquals(state.email, String.valueOf(((SettingBar) screen.findViewById(R.id.service_email_sb)).getRightText()));

        wechat.performClick();
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is the first item of the primary clip.
        assertEquals("mimi_help", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        screen.findViewById(R.id.service_wechat_online).performClick();
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The conversation is opened with the agent's easemobUser and the fixed chat name "在线客服".
        assertEquals(state.agent.easemobUser, chat.getStringExtra("conversationId"));
        assertEquals("在线客服", chat.getStringExtra("chat_name"));
    }

    @Test
    public void withoutAServiceAccountTheDeskIsOffline() {
        server.signIn("小白");
        SettingsApi.state(server.backend()).desk = false;
        OnlineServiceActivity screen = Robolectric.buildActivity(OnlineServiceActivity.class).setup().get();
        SettingBar wechat = screen.findViewById(R.id.service_wechat_sb);
        // With no override, the bar waits for the state's default WeChat id before the online
        // button is tried.
        ServerRule.await(() -> "mimi_kefu".equals(String.valueOf(wechat.getRightText())));
        screen.findViewById(R.id.service_wechat_online).performClick();
        assertEquals("客服不在线", ShadowToast.getTextOfLatestToast());
        // When the desk is off, no activity is started and only the toast appears.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void certificationNotesHandOnToPhotoSelection() {
        // No sign-in is needed here; the auth flag is cleared before the screen is built.
        SpConfigUtils.setIsAuth(false);
        CertificationInstructionsActivity notes = Robolectric.buildActivity(CertificationInstructionsActivity.class).setup().get();
        notes.findViewById(R.id.certification_instructions_commit).performClick();
        Intent next = shadowOf(notes).getNextStartedActivity();
        assertEquals(SelectPhotoActivity.class.getName(), next.getComponent().getClassName());
        // The type extra is true, and the notes screen finishes itself once it hands on.
        assertEquals(true, next.getBooleanExtra("type", false));
        assertEquals(true, notes.isFinishing());
    }
}
