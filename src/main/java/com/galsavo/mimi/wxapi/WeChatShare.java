/*
 * Static helpers that send a webpage or an image to WeChat, either to a chat or to Moments. Each
 * call creates a new IWXAPI, shows a toast and returns early if WeChat is not installed, then
 * registers the app id. It then builds a WXMediaMessage with a thumbnail and sends a
 * SendMessageToWX.Req. The request's transaction is the current time, and its scene comes from
 * shareType.
 */
package com.galsavo.mimi.wxapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.blankj.utilcode.util.ImageUtils;
import com.galsavo.mimi.R;
import com.galsavo.mimi.other.AppConfig;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public class WeChatShare {


      /**
       *  分享网页
       * @param context   上下文
       * @param shareUrl    分享的网页连接
       * @param title       分享的标题
       * @param description 分享的次要标题
       * @param shareType   0：朋友圈  1：聊天好友
       */
    public static void shareWeb(final Context context, final String shareUrl, final String title , final String description , final int shareType){
        //shareType 0：朋友圈  1：聊天好友
        //这里api指 IWXAPI
        final IWXAPI api = WXAPIFactory.createWXAPI(context, AppConfig.getWXAppId());
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, "您还没有安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        api.registerApp(AppConfig.getWXAppId());
        WXWebpageObject wxWebpageObject = new WXWebpageObject();
        wxWebpageObject.webpageUrl = shareUrl;
        WXMediaMessage msg = new WXMediaMessage(wxWebpageObject);
        msg.title = title;
        msg.description = description;
        // The thumbnail is always the bundled logo, not anything from the shared page. It is
        // compressed to JPEG at quality 100, and the resulting bytes become thumbData.
        Bitmap thumb = BitmapFactory.decodeResource(context.getResources(),R.mipmap.ic_wx_share_logo216);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        msg.thumbData = baos.toByteArray();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction is the current time in milliseconds, so two shares started in the same
        // millisecond get the same value.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // A shareType other than 0 or 1 sets no scene, so the request keeps the default scene of
        // SendMessageToWX.Req.
        if (shareType == 1){//分享给朋友
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }else if (shareType == 0){//分享给朋友圈
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        api.sendReq(req);
    }


    /**
     *  分享图片
     * @param context  上下文
     * @param shareBit 图片
     * @param shareType  分享类型
     */
    public static void shareImg(final Context context, final Bitmap shareBit , final int shareType){
        //shareType 0：朋友圈  1：聊天好友
        final IWXAPI api = WXAPIFactory.createWXAPI(context, AppConfig.getWXAppId());
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, "您还没有安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        api.registerApp(AppConfig.getWXAppId());
        Bitmap bitmap = shareBit;
        // The image object is built from the caller's bitmap before that bitmap is recycled below.
        WXImageObject imageObj = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObj;
        // The 150×150 thumbnail is scaled from the full bitmap, so it must be created before the
        // recycle call on the next line.
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
        // This recycles the bitmap the caller passed in, so the caller must not draw or reuse
        // shareBit after calling shareImg.
        bitmap.recycle();
        // Unlike shareWeb, the thumbnail here is turned into bytes by ImageUtils.bitmap2Bytes
        // rather than by compressing to JPEG by hand.
        msg.thumbData = ImageUtils.bitmap2Bytes(thumb);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        if (shareType == 1){//分享给朋友
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }else if (shareType == 0){//分享给朋友圈
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        api.sendReq(req);
    }


}
