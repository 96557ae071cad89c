/*
 * Part of the replacement API server (see Backend): start-up and account endpoints.
 */
package backend;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class CoreApi {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String[] NAME_FIRST = {"温柔的", "安静的", "快乐的", "可爱的", "勇敢的", "害羞的"};
    private static final String[] NAME_LAST = {"小鹿", "星星", "月亮", "橘子", "晚风", "海盐"};
    private static final int[] AVATAR_COLOURS = {0xE57373, 0x64B5F6, 0x81C784, 0xFFB74D};

    private CoreApi() {}

    static void register(Backend backend) {
        Store store = backend.store;
        for (int i = 0; i < AVATAR_COLOURS.length; i++) {
            store.uploads.put("/uploads/avatar_" + i + ".png", png(AVATAR_COLOURS[i]));
        }
        // The SMS gateway: a four-digit code per mobile and event, written to the log.
        backend.openApi("sms/send", call -> {
            String mobile = call.need("mobile", "手机号不能为空");
            if (!mobile.matches("1\\d{10}")) {
                throw new Backend.Fail("手机号格式不正确");
            }
            String event = call.param("event") == null ? "default" : call.param("event");
            String code = String.format("%04d", RANDOM.nextInt(10000));
            store.codes.put(event + ":" + mobile, code);
            store.received.put(mobile, code);
            Backend.log("SMS to " + mobile + " (" + event + "): " + code);
            return new Backend.Message("发送成功", null);
        });
        // The phone's inbox: the last code sent to the mobile (the start command's "@sms").
        backend.stub("sms", call -> store.received.get(call.need("mobile", "手机号不能为空")));
        backend.openApi("user/mobilelogin", call -> {
            String mobile = call.need("mobile", "手机号不能为空");
            String captcha = call.need("captcha", "验证码不能为空");
            if (!captcha.equals(store.codes.get("mobilelogin:" + mobile))) {
                throw new Backend.Fail("验证码不正确");
            }
            store.codes.remove("mobilelogin:" + mobile);
            Store.User user = store.byMobile(mobile);
            if (user == null) {
                user = store.newUser();
                user.mobile = mobile;
            }
            return loginReply(store, user);
        });
        // WeChat's authorisation code stands for the WeChat account here: one code, one account.
        backend.openApi("user/third", call -> {
            String code = call.need("code", "授权失败");
            Store.User user = null;
            for (Store.User known : store.users.values()) {
                if (code.equals(known.wechatCode)) {
                    user = known;
                }
            }
            if (user == null) {
                user = store.newUser();
                user.wechatCode = code;
            }
            return loginReply(store, user);
        });
        backend.api("common/getcharname", call -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("nickname", NAME_FIRST[RANDOM.nextInt(NAME_FIRST.length)] + NAME_LAST[RANDOM.nextInt(NAME_LAST.length)]);
            String avatar = "/uploads/avatar_" + RANDOM.nextInt(AVATAR_COLOURS.length) + ".png";
            data.put("show_header", call.backend.url() + avatar.substring(1));
            data.put("send_header", avatar);
            return data;
        });
        backend.api("common/qcloudUpload", call -> {
            byte[] file = call.files.get("file");
            if (file == null || file.length == 0) {
                throw new Backend.Fail("请选择文件");
            }
            String name = call.param("file");
            String path = "/uploads/" + UUID.randomUUID() + (name != null && name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
            store.uploads.put(path, file);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("url", path);
            data.put("fullurl", call.backend.url() + path.substring(1));
            return data;
        });
        backend.api("user/get_user_info", call -> {
            Store.User user = call.param("user_id") == null ? call.user() : store.users.get(call.intParam("user_id", -1));
            if (user == null) {
                throw new Backend.Fail("用户不存在");
            }
            return user.info();
        });
    }

    private static Map<String, Object> loginReply(Store store, Store.User user) {
        Map<String, Object> info = user.info();
        info.put("token", store.login(user));
        info.put("rtmtoken", UUID.randomUUID().toString());
        info.put("easemob_password", user.easemobPassword);
        info.put("socket_url", "");
        info.put("socket_port", "");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("userinfo", info);
        return data;
    }

    /** A small solid PNG (the stored default avatars). */
    static byte[] png(int rgb) {
        try {
            int size = 96;
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < size; y++) {
                raw.write(0);
                for (int x = 0; x < size; x++) {
                    raw.write(rgb >> 16 & 0xFF);
                    raw.write(rgb >> 8 & 0xFF);
                    raw.write(rgb & 0xFF);
                }
            }
            ByteArrayOutputStream idat = new ByteArrayOutputStream();
            try (DeflaterOutputStream deflate = new DeflaterOutputStream(idat)) {
                deflate.write(raw.toByteArray());
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
            chunk(png, "IDAT", idat.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws java.io.IOException {
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        byte[] head = type.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        out.write(head);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(head);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
