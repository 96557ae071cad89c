/*
 * Sends requests through EasyHttp and checks how answers and failures reach the listener. send
 * clears both result fields, posts the api, and polls until onSucceed or onFail fills one of them.
 * The tests then read the stored code, the server's error text, or the nickname returned once a
 * token is stored.
 */
package com.galsavo.mimi.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.galsavo.mimi.ServerRule;
import com.galsavo.mimi.http.api.GetCodeApi;
import com.galsavo.mimi.http.api.UserInfoApi;
import com.galsavo.mimi.http.model.HttpData;
import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.OnHttpListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Requests through the app's own HTTP layer (EasyHttp, RequestServer, RequestHandler) to the
 * replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsCodeRequestTest {

    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * After send returns exactly one of these is set and the other is null.
     */
    private HttpData<UserInfoApi.Bean> mAnswer;
    private Exception mError;

    private void send(IRequestApi api) {
        mAnswer = null;
        mError = null;
        EasyHttp.post(ProcessLifecycleOwner.get()).api(api).request(new OnHttpListener<HttpData<UserInfoApi.Bean>>() {
            @Override
            public void onSucceed(HttpData<UserInfoApi.Bean> result) {
                mAnswer = result;
            }

            @Override
            public void onFail(Exception e) {
                mError = e;
            }
        });
        // Blocks until a callback has run, since EasyHttp answers asynchronously.
        ServerRule.await(() -> mAnswer != null || mError != null);
    }

    @Test
    public void codeIsMadeForTheMobileAndEvent() {
        send(new GetCodeApi().setPhone("13800138000").setEvent("mobilelogin").setDevice().setPackageName("mimi"));

        assertNull(mError);
        assertEquals("发送成功", mAnswer.getMessage());
        // Codes are stored per mobile and event, so the same mobile has a four-digit code for
        // mobilelogin and none for changemobile.
        assertTrue(server.backend().store.code("13800138000", "mobilelogin").matches("\\d{4}"));
        assertNull(server.backend().store.code("13800138000", "changemobile"));
    }

    @Test
    public void missingMobileFailsWithTheServersMessage() {
        // Without a mobile the failure carries the server's own message instead of a generic
        // error.
        send(new GetCodeApi().setEvent("mobilelogin").setDevice());

        assertNull(mAnswer);
        assertEquals("手机号不能为空", mError.getMessage());
    }

    @Test
    public void storedTokenIsSentAndAMissingOneIsUnauthorized() {
        // Before signIn no token is stored, so the server answers Unauthorized; after it, the same
        // request returns the profile.
        send(new UserInfoApi());
        assertEquals("Unauthorized", mError.getMessage());

        server.signIn("小蓝");
        send(new UserInfoApi());
        assertEquals("小蓝", mAnswer.getData().getNickname());
    }
}
