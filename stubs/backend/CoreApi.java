/*
 * Part of the replacement API server (see Backend): start-up and account endpoints.
 */
package backend;

import java.security.SecureRandom;

final class CoreApi {

    private static final SecureRandom RANDOM = new SecureRandom();

    private CoreApi() {}

    static void register(Backend backend) {
        Store store = backend.store;
        // The SMS gateway: a four-digit code per mobile and event, written to the log.
        backend.openApi("sms/send", call -> {
            String mobile = call.need("mobile", "手机号不能为空");
            if (!mobile.matches("1\\d{10}")) {
                throw new Backend.Fail("手机号格式不正确");
            }
            String event = call.param("event") == null ? "default" : call.param("event");
            String code = String.format("%04d", RANDOM.nextInt(10000));
            store.codes.put(event + ":" + mobile, code);
            Backend.log("SMS to " + mobile + " (" + event + "): " + code);
            return new Backend.Message("发送成功", null);
        });
    }
}
