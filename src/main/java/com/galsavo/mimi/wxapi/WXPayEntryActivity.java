/*
 * Receives WeChat SDK results for payment. It shows its own layout and passes each incoming intent
 * to the SDK. onResp shows a toast for the result and, on success, posts the "wx_pay_success"
 * event on LiveEventBus for any listeners, then finishes.
 */
package com.galsavo.mimi.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.galsavo.mimi.R;
import com.galsavo.mimi.other.AppConfig;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付回调的Activity
 */
public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {


	private IWXAPI api;
	private final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wxpay_entry);

		api = WXAPIFactory.createWXAPI(this, AppConfig.getWXAppId());
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp baseResp) {

		// For type 5, errCode 0 counts as success, -1 logs errStr, and -2 shows a cancel toast;
		// any other code leaves the activity open.
		if (baseResp.getType()== 5){
			Log.d("wxpayentry", "onPayFinish,errCode=" + baseResp.errCode);

			if (baseResp.errCode == 0){
				ToastUtils.showShort("支付成功");
				// The empty-string payload is ignored; subscribers react only to the
				// "wx_pay_success" key.
				LiveEventBus.get("wx_pay_success").post("");
				finish();
			}else if (baseResp.errCode == -1){
				Log.e("微信支付错误信息：",baseResp.errStr);
				ToastUtils.showShort("配置错误 ！");
				finish();
			}else if (baseResp.errCode == -2){
				ToastUtils.showShort("取消付款 ！");
				finish();
			}
		}else if (baseResp.getType() == 19){
			ToastUtils.showShort("支付成功");
			LiveEventBus.get("wx_pay_success").post("");
			finish();
		}
	}


}
