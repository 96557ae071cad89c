/*
 * Exercises sign-in against the ServerRule backend: the login screen's routing, the SMS code
 * screen, profile completion, the chat login on HomeActivity, and the WeChat auth answers handled
 * by WXEntryActivity. Codes are read straight from the backend store after the code screen asks
 * for them, so no test has to guess a code. Results are checked in three places: the toast, the
 * token and names SpConfigUtils stored, and the next activity Robolectric recorded.
 */
package com.galsavo.mimi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.galsavo.mimi.R;
import com.galsavo.mimi.ServerRule;
import com.galsavo.mimi.WeChat;
import com.galsavo.mimi.sp.SpConfigUtils;
import com.galsavo.mimi.ui.activity.HomeActivity;
import com.galsavo.mimi.ui.activity.LoginActivity;
import com.galsavo.mimi.ui.activity.LoginCodeActivity;
import com.galsavo.mimi.ui.activity.PerfectInformationActivity;
import com.galsavo.mimi.wxapi.WXEntryActivity;

import com.hyphenate.chat.EMClient;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/** Login by SMS code or WeChat, and completing a new profile. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * Returns the class name of the next activity started, or null if there is none;
     * getNextStartedActivity also removes it from Robolectric's queue, so each start is read only
     * once.
     */
    private static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * Types the number and taps send, then waits until the backend holds a mobilelogin code for
     * it, so a caller can read the code at once.
     */
    private LoginCodeActivity codeSentTo(String mobile) {
        LoginCodeActivity screen = Robolectric.buildActivity(LoginCodeActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_login_code_phone)).setText(mobile);
        screen.findViewById(R.id.btn_login_code_commit).performClick();
        ServerRule.await(() -> server.backend().store.code(mobile, "mobilelogin") != null);
        return screen;
    }

    private void enterCode(LoginCodeActivity screen, String code) {
        // The code view wraps its own EditText. No button is clicked after the code is typed, so
        // the tests below rely on typing alone to submit it.
        EditText field = ServerRule.first(screen.findViewById(R.id.vciv_login_input_code), EditText.class);
        field.setText(code);
    }

    @Test
    public void phoneLoginOpensTheCodeScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_login_phone).performClick();
        assertEquals(LoginCodeActivity.class.getName(), next(login));
    }

    @Test
    public void shortNumberIsRefusedBeforeAnyCodeIsSent() {
        LoginCodeActivity screen = Robolectric.buildActivity(LoginCodeActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_login_code_phone)).setText("1390000");
        screen.findViewById(R.id.btn_login_code_commit).performClick();
        assertEquals(screen.getString(R.string.common_phone_input_error), ShadowToast.getTextOfLatestToast());
        assertNotNull(screen.findViewById(R.id.et_login_code_phone).getAnimation());
    }

    @Test
    public void wrongCodeShowsTheServersMessage() {
        LoginCodeActivity screen = codeSentTo("13900000001");
        String code = server.backend().store.code("13900000001", "mobilelogin");
        // Picks a code that cannot match the real one: 1111 when the real code is 0000, and 0000
        // otherwise.
        enterCode(screen, code.equals("0000") ? "1111" : "0000");
        ServerRule.await(() -> "验证码不正确".equals(ShadowToast.getTextOfLatestToast()));
        // A rejected code must leave no token stored.
        assertTrue(SpConfigUtils.getToken().isEmpty());
    }

    @Test
    public void newNumberLogsInAndCompletesItsProfile() {
        LoginCodeActivity screen = codeSentTo("13900000002");
        enterCode(screen, server.backend().store.code("13900000002", "mobilelogin"));
        ServerRule.await(() -> !SpConfigUtils.getToken().isEmpty());
        assertEquals(PerfectInformationActivity.class.getName(), next(screen));
        Store.User user = server.backend().store.byMobile("13900000002");
        assertEquals(user.token, SpConfigUtils.getToken());
        assertEquals(user.easemobUser, SpConfigUtils.getHxAccount());

        // Built by hand, because next() has already taken the started intent off the queue.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PerfectInformationActivity.class);
        PerfectInformationActivity perfect = Robolectric.buildActivity(PerfectInformationActivity.class, intent).setup().get();
        // The nickname field fills with a suggestion only after the data arrives, so commit is
        // first tried once it is there.
        ServerRule.await(() -> !((EditText) perfect.findViewById(R.id.et_perfect_info_nickname)).getText().toString().isEmpty());
        perfect.findViewById(R.id.btn_perfect_info_commit).performClick();
        // With a name but no gender, the sex hint comes first. The name is then cleared and women
        // picked to get the name hint, and the suggestion is put back for the last commit.
        assertEquals(perfect.getString(R.string.perfect_information_sex_hint), ShadowToast.getTextOfLatestToast());
        EditText name = perfect.findViewById(R.id.et_perfect_info_nickname);
        String suggested = name.getText().toString();
        name.setText("");
        perfect.findViewById(R.id.iv_perfect_info_women).performClick();
        perfect.findViewById(R.id.btn_perfect_info_commit).performClick();
        assertEquals(perfect.getString(R.string.perfect_information_name_hint), ShadowToast.getTextOfLatestToast());
        name.setText(suggested);

        perfect.findViewById(R.id.btn_perfect_info_commit).performClick();
        ServerRule.await(() -> !SpConfigUtils.getNickName().isEmpty());
        assertEquals(HomeActivity.class.getName(), next(perfect));
        assertEquals(SpConfigUtils.getNickName(), user.nickname());
        // The women choice made above is stored on the backend profile as gender 1.
        assertEquals(1, user.profile.get("gender"));
    }

    @Test
    public void knownUserGoesStraightHome() {
        // Seeding a user with this mobile and a nickname makes the account known, so login stores
        // that nickname and goes straight home without profile completion.
        Store.User user = server.backend().store.newUser();
        user.mobile = "13900000003";
        user.profile.put("nickname", "老朋友");
        LoginCodeActivity screen = codeSentTo("13900000003");
        enterCode(screen, server.backend().store.code("13900000003", "mobilelogin"));
        ServerRule.await(() -> "老朋友".equals(SpConfigUtils.getNickName()));
        assertEquals(HomeActivity.class.getName(), next(screen));
    }

    @Test
    public void homeLogsTheChatClientInWithTheStoredAccount() {
        server.signIn("小红");
        org.robolectric.android.controller.ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        ServerRule.await(() -> EMClient.getInstance().isLoggedIn());
        assertEquals(SpConfigUtils.getHxAccount(), EMClient.getInstance().getCurrentUser());
        // The activity is torn down and the singleton chat client logged out, so later tests do
        // not start logged in.
        home.pause().stop().destroy();
        EMClient.getInstance().logout(true, null);
    }

    @Test
    public void weChatAnswersAreHandled() {
        // Answer -2 gives the cancel toast and finishes the screen, and -4 gives the refusal
        // toast.
        Activity cancelled = Robolectric.buildActivity(WXEntryActivity.class,
                WeChat.authAnswer(RuntimeEnvironment.getApplication(), -2, null)).setup().get();
        assertEquals("用户取消登录", ShadowToast.getTextOfLatestToast());
        assertTrue(cancelled.isFinishing());
        Robolectric.buildActivity(WXEntryActivity.class, WeChat.authAnswer(RuntimeEnvironment.getApplication(), -4, null)).setup();
        assertEquals("用户拒绝授权", ShadowToast.getTextOfLatestToast());

        // Answer 0 with an auth code signs in a new user, who gets a token and is sent on to
        // profile completion.
        Activity authorised = Robolectric.buildActivity(WXEntryActivity.class,
                WeChat.authAnswer(RuntimeEnvironment.getApplication(), 0, "wx-code-1")).setup().get();
        ServerRule.await(authorised::isFinishing);
        assertEquals(PerfectInformationActivity.class.getName(), next(authorised));
        assertFalse(SpConfigUtils.getToken().isEmpty());
    }
}
