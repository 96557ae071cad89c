/*
 * Handles the WeChat SDK callbacks sent to this activity. When a login authorization succeeds, it
 * sends the returned code to the server through ThirdLoginApi, saves the returned session fields
 * with SpConfigUtils and adds the token as a global EasyHttp header. It then opens either the
 * profile-completion screen or the home screen. initData creates the IWXAPI and passes it the
 * launching intent, and onNewIntent passes it any later intents, so initData must run before
 * onNewIntent. A cancelled or denied login shows a toast and closes the activity, and a share
 * callback just closes it.
 */
package com.galsavo.mimi.wxapi;

import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.galsavo.mimi.app.AppActivity;
import com.galsavo.mimi.http.api.ThirdLoginApi;
import com.galsavo.mimi.http.model.HttpData;
import com.galsavo.mimi.other.AppConfig;
import com.galsavo.mimi.sp.SpConfigUtils;
import com.galsavo.mimi.ui.activity.HomeActivity;
import com.galsavo.mimi.ui.activity.PerfectInformationActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 *    desc    : 微信回调页面
 */

public class WXEntryActivity extends AppActivity implements IWXAPIEventHandler {
    /**
     * Created in initData and reused in onNewIntent, so it must be set before a second intent is
     * handled.
     */
    private IWXAPI iwxapi;
    /**
     * Holds the most recent login response; it is assigned and read only inside onResp.
     */
    private SendAuth.Resp resp;

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        iwxapi = WXAPIFactory.createWXAPI(this, AppConfig.getWXAppId());
        // handleIntent reads the WeChat data carried by the intent and calls onReq or onResp on
        // this handler.
        iwxapi.handleIntent(getIntent(),this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls return the newest callback, not
        // the one that started the activity.
        setIntent(intent);
        iwxapi.handleIntent(intent,this);
    }


    @Override
    public void onReq(BaseReq baseReq) {

    }
    //登录的时候使用
    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp != null){
            //登录回调
            if (baseResp.getType() == 1){
                resp = (SendAuth.Resp)baseResp;
                Log.e("----------登陆回调的结果：" , new Gson().toJson(resp));
                // An error code matched by none of the three cases gets no toast, and the activity
                // stays open.
                switch (resp.errCode) {
                    case BaseResp.ErrCode.ERR_OK:
                        //第三方用户调用将联合登录的code传递给第三方服务器
                        String code = resp.code;
                        Log.e("code", "onResp: $code");
                        // finish is not called here; the activity stays open until the server
                        // callback finishes it.
                        thirdLogin(code);
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        toast("用户取消登录");
                        finish();
                        break;
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                        toast("用户拒绝授权");
                        finish();
                        break;
                }
            }
            //判断是否为分享回调
            else if (baseResp.getType() == 2){
                finish();
            }
        }
    }
    //三方登录请求
    private void thirdLogin(String code) {
        // The package name and platform are fixed values. The callback is tied to this activity,
        // and its result is handled in onSucceed.
        EasyHttp.post(this)
                .api(new ThirdLoginApi()
                        .setPackageName("mimi")
                        .setCode(code)
                        .setPlatform("wechat"))
                .request(new HttpCallback<HttpData<ThirdLoginApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<ThirdLoginApi.Bean> data) {
                        // If data is null, nothing is saved and the activity is not finished.
                        if (data != null){
                            //判断只有授权成功才去保存数据
                            if (data.getData().getUserinfo().getToken() != null){
                                SpConfigUtils.setToken(data.getData().getUserinfo().getToken());
                                SpConfigUtils.setUserId(data.getData().getUserinfo().getUser_id());
                                SpConfigUtils.setUniqueId(data.getData().getUserinfo().getUnique_id());
                                SpConfigUtils.setRtmToken(data.getData().getUserinfo().getRtmtoken());
                                SpConfigUtils.setHxId(data.getData().getUserinfo().getEasemob_username());
                                SpConfigUtils.setHxPwd(data.getData().getUserinfo().getEasemob_password());
                                SpConfigUtils.setSocketPort(data.getData().getUserinfo().getSocket_port());
                                SpConfigUtils.setSocketUrl(data.getData().getUserinfo().getSocket_url());
                                // Adding the header means every later EasyHttp request carries
                                // this token.
                                EasyConfig.getInstance().addHeader("token", data.getData().getUserinfo().getToken());
                                // An empty nickname sends the user to the profile-completion
                                // screen tagged "wechat", and nickname, avatar, phone and gender
                                // are not saved on that path. A non-empty nickname saves them and
                                // opens the home screen.
                                if (data.getData().getUserinfo().getNickname().isEmpty()) {
                                    PerfectInformationActivity.start(getContext(),"wechat");
                                } else {
                                    SpConfigUtils.setNickName(data.getData().getUserinfo().getNickname());
                                    SpConfigUtils.setAvatar(data.getData().getUserinfo().getAvatar());
                                    // The phone is saved only when the server returns one, so a
                                    // null mobile leaves the stored value unchanged.
                                    if(data.getData().getUserinfo().getMobile() !=null){
                                        SpConfigUtils.setPhone(data.getData().getUserinfo().getMobile());
                                    }
                                    SpConfigUtils.setGender(data.getData().getUserinfo().getGender());
                                    HomeActivity.start(getContext());
                                }
                                // Runs after either route, so this activity never stays behind the
                                // screen it opened.
                                finish();
                            }else {
                                toast("登录失败，令牌为空，请重新登陆");
                                finish();
                            }

                        }
                    }
                });
    }

}
