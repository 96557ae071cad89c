package com.galsavo.mimi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galsavo.mimi.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

/**
 * Plays WeChat, which isn't installed here: an authorisation answer delivered to the app's
 * WXEntryActivity the way WeChat delivers it (the SDK's extras and checksum).
 */
public final class WeChat {

    private WeChat() {}

    /** The intent WeChat starts for a login answer: errCode 0 with a code, -2 cancelled, -4 denied. */
    public static Intent authAnswer(Context context, int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp";
        int sdkVersion = 0x27000D00;
        return new Intent(context, WXEntryActivity.class)
                .putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"));
    }
}
