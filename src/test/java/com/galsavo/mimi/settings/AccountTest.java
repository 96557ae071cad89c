/*
 * Tests binding and changing the phone number through AccountSettingActivity and
 * PhoneResetActivity, and cancelling the account through LogoutActivity. The UI is driven by
 * clicks and typed text. Results are read from toasts and from the server Store that ServerRule
 * backs, where users, verification codes and tokens live. Server answers arrive asynchronously, so
 * every check that depends on a response waits with ServerRule.await; checks made right after a
 * click expect a toast raised before any request. Rules that only the server enforces are called
 * directly through ServerRule.api.
 */
package com.galsavo.mimi.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galsavo.mimi.R;
import com.galsavo.mimi.ServerRule;
import com.galsavo.mimi.sp.SpConfigUtils;
import com.galsavo.mimi.ui.activity.AccountSettingActivity;
import com.galsavo.mimi.ui.activity.LoginActivity;
import com.galsavo.mimi.ui.activity.LogoutActivity;
import com.galsavo.mimi.ui.activity.PhoneResetActivity;
import com.hjq.widget.layout.SettingBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/** Binding or changing the phone, and cancelling the account. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * Takes the next started intent off the shadow's queue, so a second call returns the one after
     * it, or null.
     */
    private static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * The number must already be typed, because the send button reads it. The code is then polled
     * from the store under the same mobile and event key that the server saves it under.
     */
    private String codeFor(Activity screen, int button, String mobile, String event) {
        screen.findViewById(button).performClick();
        ServerRule.await(() -> server.backend().store.code(mobile, event) != null);
        return server.backend().store.code(mobile, event);
    }

    @Test
    public void firstNumberIsBoundWithItsCodeThenTheUserLogsInAgain() {
        Store.User me = server.signIn("小白");
        // Clearing the number both on the server and in local prefs puts the account screen into
        // its bind state.
        me.mobile = null;
        SpConfigUtils.setPhone("");
        AccountSettingActivity account = Robolectric.buildActivity(AccountSettingActivity.class).setup().get();
        SettingBar phone = account.findViewById(R.id.sb_bind_phone);
        assertEquals("绑定手机", ServerRule.first(phone, TextView.class).getText().toString());
        phone.performClick();
        assertEquals(PhoneResetActivity.class.getName(), next(account));

        // Robolectric only records the started intent, so the reset screen is built by hand.
        PhoneResetActivity screen = Robolectric.buildActivity(PhoneResetActivity.class).setup().get();
        // With no number bound, the old-number section stays hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.cv_phone_reset_old_ll).getVisibility());
        type(screen, R.id.et_phone_reset_phone, "13912345678");
        String code = codeFor(screen, R.id.cv_phone_reset_countdown, "13912345678", "changemobile");
        ServerRule.await(() -> screen.getString(R.string.common_code_send_hint).equals(ShadowToast.getTextOfLatestToast()));
        type(screen, R.id.et_phone_reset_code, code);
        screen.findViewById(R.id.btn_phone_reset_commit).performClick();
        ServerRule.await(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("13912345678", me.mobile);
        // Binding clears the local token and sends the user to LoginActivity, so they must log in
        // again.
        ServerRule.await(() -> SpConfigUtils.getToken().isEmpty());
        assertEquals(LoginActivity.class.getName(), next(screen));
    }

    @Test
    public void changingABoundNumberChecksTheFieldsAndTheOldNumbersCode() {
        Store.User me = server.signIn("小白");
        String old = me.mobile;
        PhoneResetActivity screen = Robolectric.buildActivity(PhoneResetActivity.class).setup().get();
        assertEquals(old, ((TextView) screen.findViewById(R.id.et_phone_reset_phone_old)).getText().toString());

        type(screen, R.id.et_phone_reset_phone, "1391234");
        // A 7-digit number is refused at once: the toast is asserted without waiting, and no code
        // is requested.
        screen.findViewById(R.id.cv_phone_reset_countdown).performClick();
        assertEquals(screen.getString(R.string.common_phone_input_error), ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_phone_reset_phone, "13912345678");
        String code = codeFor(screen, R.id.cv_phone_reset_countdown, "13912345678", "changemobile");
        type(screen, R.id.et_phone_reset_code, "123");
        // The wrong code "123" is refused straight away, before any request.
        screen.findViewById(R.id.btn_phone_reset_commit).performClick();
        assertEquals(screen.getString(R.string.common_code_error_hint), ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_phone_reset_code, code);
        screen.findViewById(R.id.btn_phone_reset_commit).performClick();
        // The new number's code is now right, but the empty old-number code is caught locally
        // first.
        assertEquals("请输入原手机号的验证码", ShadowToast.getTextOfLatestToast());

        // The old number's code is stored under its own "oldmobile" event.
        String oldCode = codeFor(screen, R.id.cv_phone_reset_countdown_old, old, "oldmobile");
        // Picks whichever of "0000" and "1111" differs from the real code, so the server must
        // refuse it.
        type(screen, R.id.et_phone_reset_code_old, oldCode.equals("0000") ? "1111" : "0000");
        screen.findViewById(R.id.btn_phone_reset_commit).performClick();
        ServerRule.await(() -> "原手机号验证码不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(old, me.mobile);

        type(screen, R.id.et_phone_reset_code_old, oldCode);
        screen.findViewById(R.id.btn_phone_reset_commit).performClick();
        ServerRule.await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("13912345678", me.mobile);
        // After the change, no user in the store owns the old number any more.
        assertNull(server.backend().store.byMobile(old));
    }

    @Test
    public void numberOfAnotherAccountIsRefused() throws Exception {
        // Another account owns the number and mine has none, which is why oldcaptcha is sent empty
        // below.
        Store.User other = server.backend().store.newUser();
        other.mobile = "13912345678";
        Store.User me = server.signIn("小白");
        me.mobile = null;
        // A null user makes an unauthenticated call, the same as requesting a code from the login
        // screen.
        ServerRule.api(server.backend(), null, "sms/send", "mobile", "13912345678", "event", "changemobile");
        String code = server.backend().store.code("13912345678", "changemobile");
        String answer = ServerRule.api(server.backend(), me, "user/changemobile", "newmobile", "13912345678", "newcaptcha", code, "oldcaptcha", "");
        // Passing the answer as the message prints the server's reply when the check fails.
        assertTrue(answer, answer.contains("该手机号已绑定其他账号"));
        assertNull(me.mobile);
    }

    @Test
    public void cancellingTheAccountLogsOutAndItsPhoneNoLongerReachesIt() throws Exception {
        Store.User me = server.signIn("小白");
        // The token and number are kept because the account's state changes after cancelling.
        String token = me.token;
        String mobile = me.mobile;
        LogoutActivity screen = Robolectric.buildActivity(LogoutActivity.class).setup().get();
        screen.findViewById(R.id.btn_login_out_commit).performClick();
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tv_message_message);
        assertEquals("确定要注销该账号吗？", message.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_message_confirm).performClick();
        ServerRule.await(() -> SpConfigUtils.getToken().isEmpty());
        assertEquals("账号已注销", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), next(screen));
        assertEquals(1, me.profile.get("is_logoff"));
        // The old token is refused outright with 401 once the account is marked is_logoff = 1.
        assertEquals("401 Unauthorized", ServerRule.post(server.backend().apiUrl() + "user/get_user_info", token));

        ServerRule.api(server.backend(), null, "sms/send", "mobile", mobile, "event", "mobilelogin");
        String login = ServerRule.api(server.backend(), null, "user/mobilelogin", "mobile", mobile, "captcha", server.backend().store.code(mobile, "mobilelogin"));
        assertNotEquals(me, server.backend().store.byMobile(mobile));
        // The trailing comma stops a prefix match: with id 12 the check looks for "\"id\":12," and
        // so cannot be fooled by an id of 123.
        assertFalse(login.contains("\"id\":" + me.id + ","));
    }
}
