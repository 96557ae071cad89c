/*
 * Sends a WeChat payment request built from order data held in a PayAmountEntity. The single
 * method checks its arguments and creates the WeChat open SDK API for the order's app id, then
 * registers it. It stops if WeChat is not installed; otherwise it copies the order fields into a
 * PayReq and hands that to WeChat. The method returns nothing about the payment outcome.
 */
package com.galsavo.mimi.other;

import android.app.Activity;
import android.util.Log;

import com.galsavo.mimi.ui.bean.PayAmountEntity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class PaymentHelper {

  public  void startWeChatPay(Activity context, PayAmountEntity payAmountEntity) {
        // A null activity or a null entity makes the call a silent no-op.
        if (context == null || payAmountEntity == null) {
            return;
        }
        Log.e("!!!!!!!!", payAmountEntity.getData().getAppid());
        Log.e("@@@@", payAmountEntity.getData().getAppid());
        //获取微信对象
        Log.e("@@@@", "你没有安装微信");
        IWXAPI api = WXAPIFactory.createWXAPI(context,
                payAmountEntity.getData().getAppid(), true);
        // Registration with the app id happens before both the install check and the send.
        api.registerApp(payAmountEntity.getData().getAppid());

        //判断是否有安装微信
        if (!api.isWXAppInstalled()) {
            Log.e("===", "你没有安装微信");
            return;
        }
        // Every PayReq field, the signature included, is copied exactly as given; nothing here
        // computes or checks any of them, so the order data has to arrive already signed for this
        // app id.
        PayReq payReq = new PayReq();
        /**应用 ID*/
        payReq.appId = payAmountEntity.getData().getAppid();
        Log.e("getAppid: ", payAmountEntity.getData().getAppid());

        /**商户号*/
        payReq.partnerId = payAmountEntity.getData().getPartnerid();
        Log.e("getPartnerid: ", payAmountEntity.getData().getPartnerid());

        /**预支付交易会话 ID*/
        payReq.prepayId = payAmountEntity.getData().getPrepayid();
        Log.e("getPrepayid: ", payAmountEntity.getData().getPrepayid());

        /**随机字符串*/
        payReq.nonceStr = payAmountEntity.getData().getNoncestr();
        Log.e("getNonce_str: ", payAmountEntity.getData().getNoncestr());

        /**时间戳*/
        payReq.timeStamp = payAmountEntity.getData().getTimestamp();
        Log.e("getTimestamp: ", payAmountEntity.getData().getTimestamp());

        /**扩展字段*/
        payReq.packageValue = payAmountEntity.getData().getPackageX();
        Log.e("getPackageX: ", payAmountEntity.getData().getPackageX());

        /**签名*/
        payReq.sign = payAmountEntity.getData().getSign();
        Log.e("getSign: ", payAmountEntity.getData().getSign());

        /**发送到微信*/
        api.sendReq(payReq);
    }
}
