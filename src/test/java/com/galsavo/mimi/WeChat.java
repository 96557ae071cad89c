/*
 * Builds the intents a WeChat answer would start, so tests can play that app's side of login and
 * payment. install() first registers a package under WeChat's name, with a signature built from
 * CERTIFICATE and the pay entry meta-data, so the app's outgoing requests find a receiver.
 * authAnswer and payAnswer then wrap a response object and pass it to answer(), which adds the
 * message extras that the app's entry activities receive.
 */
package com.galsavo.mimi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.galsavo.mimi.wxapi.WXEntryActivity;
import com.galsavo.mimi.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Plays WeChat, which isn't installed here: an authorisation or pay answer delivered to the app's
 * WXEntryActivity / WXPayEntryActivity the way WeChat delivers it (the SDK's extras and checksum).
 */
public final class WeChat {

    /**
     * Static helpers only; it is never instantiated.
     */
    private WeChat() {}

    /** WeChat's signing certificate, as the SDK checks it before it sends a request to WeChat. */
    private static final String CERTIFICATE = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302"
            + "383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355"
            + "040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564"
            + "313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f"
            + "706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a17"
            + "0d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f"
            + "6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f"
            + "6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e742047"
            + "75616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e06035504"
            + "03130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb13"
            + "23670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859"
            + "e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c37355"
            + "0ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c"
            + "8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad"
            + "341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93e"
            + "ce5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";

    /**
     * Puts WeChat on the device (its package signed as the SDK expects, with its pay entry), so that
     * the app's requests go out to it; WeChat's own answer is then up to the test.
     */
    public static void install() {
        // install() makes the package name, signature and pay entry meta-data visible through the
        // shadow package manager; the ApplicationInfo repeats the package name.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature(CERTIFICATE)};
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = wechat.packageName;
        wechat.applicationInfo.metaData = new Bundle();
        wechat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.plugin.base.stub.WXPayEntryActivity");
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    /** The intent WeChat starts for a login answer: errCode 0 with a code, -2 cancelled, -4 denied. */
    public static Intent authAnswer(Context context, int errCode, String code) {
        // errCode and code are copied as given, so the test chooses which outcome WXEntryActivity
        // sees.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        return answer(new Intent(context, WXEntryActivity.class), resp);
    }

    /** The intent WeChat starts for a pay answer (PayResp, type 5): errCode 0 paid, -1 error, -2 cancelled. */
    public static Intent payAnswer(Context context, int errCode, String prepayId) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        // prepayId is passed through unchanged for WXPayEntryActivity to read.
        resp.prepayId = prepayId;
        return answer(new Intent(context, WXPayEntryActivity.class), resp);
    }

    /**
     * Both answer kinds use this. The caller sets the intent's component, which decides the
     * receiving entry activity.
     */
    private static Intent answer(Intent intent, BaseResp resp) {
        Bundle extras = new Bundle();
        // toBundle writes the response's own fields into extras, which go on the intent before the
        // message extras below.
        resp.toBundle(extras);
        String content = "weixin://sendresp";
        // content, sdkVersion and the package name are passed both as extras and to the checksum
        // call. Changing one means changing it in both places.
        int sdkVersion = 0x27000D00;
        return intent
                .putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"));
    }
}
