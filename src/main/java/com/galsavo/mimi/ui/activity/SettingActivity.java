/*
 * Runs the settings screen: it binds the setting rows, then sends each tap to another screen, a
 * web page, a price dialog, an update check or logout. The message-sound switch mirrors the value
 * stored by SpConfigUtils, where 0 means checked and 1 means unchecked, and both the switch and
 * its row write that value back. initData asks the server for the current voice and video prices.
 * Tapping a price row fetches the allowed prices, shows SetPriceDialog, posts the choice through
 * setPrice and then queries again to refresh the row. exit logs out of EMClient and, only on
 * success, clears local login state and returns to LoginActivity.
 */
package com.galsavo.mimi.ui.activity;

import android.view.View;

import com.blankj.utilcode.util.AppUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.widget.layout.SettingBar;
import com.hjq.widget.view.SwitchButton;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.db.DbUserHelper;
import com.galsavo.mimi.R;
import com.galsavo.mimi.aop.SingleClick;
import com.galsavo.mimi.app.AppActivity;
import com.galsavo.mimi.app.CardConfig;
import com.galsavo.mimi.http.api.ArticlesApi;
import com.galsavo.mimi.http.api.PriceListApi;
import com.galsavo.mimi.http.api.QueryPriceApi;
import com.galsavo.mimi.http.api.SetPriceApi;
import com.galsavo.mimi.http.api.UpdataAppApi;
import com.galsavo.mimi.http.api.UserAgreementApi;
import com.galsavo.mimi.http.model.HttpData;
import com.galsavo.mimi.http.model.RequestServer;
import com.galsavo.mimi.manager.ActivityManager;
import com.galsavo.mimi.socket.VoiceCallService;
import com.galsavo.mimi.sp.SpConfigUtils;
import com.galsavo.mimi.ui.dialog.SetPriceDialog;
import com.galsavo.mimi.ui.dialog.UpdateDialog;

import java.util.ArrayList;

/**
 * Reacts to taps through onClick, which is wired in initView. It also acts as a SwitchButton
 * listener whose callback only shows a toast.
 */
public final class SettingActivity extends AppActivity
        implements SwitchButton.OnCheckedChangeListener {

    private SettingBar sbSettingAccount;
    private SettingBar sbSettingAgreementPrivacy;
    private SettingBar sbSettingAgreementUser;
    private SettingBar sbSettingAgreementWallet;
    private SettingBar sbSettingUpdate;
    private SettingBar sbSettingLogout;
    private SettingBar sbSettingExit;
    private SettingBar setting_new_sb;
    private SettingBar setting_new_push;
    private SwitchButton sb_close_push;
    private SwitchButton setting_new_sbt;
    private SettingBar setting_youth_sb;
    private SettingBar sb_setting_face;
    private SettingBar mSbSettingVoicePriceSb;
    private SettingBar mSbSettingVideoPriceSb;
    /**
     * Both lists hold labels such as "40钻石", built once in initView.
     */
    private ArrayList<String> voicePriceList;
    private ArrayList<String> videoPriceList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        // Every row that onClick compares by reference needs its field bound here, or its branch
        // can never match.
        sbSettingAccount = findViewById(R.id.sb_setting_account);
        sbSettingAgreementPrivacy = findViewById(R.id.sb_setting_agreement_privacy);
        sbSettingAgreementUser = findViewById(R.id.sb_setting_agreement_user);
        sbSettingAgreementWallet = findViewById(R.id.sb_setting_agreement_wallet);
        sbSettingUpdate = findViewById(R.id.sb_setting_update);
        sbSettingLogout = findViewById(R.id.sb_setting_logout);
        sbSettingExit = findViewById(R.id.sb_setting_exit);
        setting_new_sb = findViewById(R.id.setting_new_sb);
        setting_youth_sb = findViewById(R.id.setting_youth_sb);
        sb_close_push = findViewById(R.id.sb_close_push);
        setting_new_push = findViewById(R.id.setting_new_push);
        sb_setting_face = findViewById(R.id.sb_setting_face);
        setting_new_sbt = findViewById(R.id.setting_new_sbt);
        mSbSettingVoicePriceSb = findViewById(R.id.sb_setting_voice_price_sb);
        mSbSettingVideoPriceSb = findViewById(R.id.sb_setting_video_price_sb);
        // These ids route taps to onClick. The about and black-list rows have no field, so onClick
        // matches them by id.
        setOnClickListener(
                R.id.setting_new_sb,
                R.id.sb_setting_black_list,
                R.id.setting_youth_sb,
                R.id.sb_setting_voice_price_sb,
                R.id.sb_setting_video_price_sb,
                R.id.sb_setting_face,
                R.id.sb_setting_account,
                R.id.sb_setting_agreement_privacy,
                R.id.sb_setting_agreement_user,
                R.id.sb_setting_agreement_wallet,
                R.id.sb_setting_update,
                R.id.sb_setting_logout,
                R.id.sb_setting_exit,
                R.id.setting_new_push,
                R.id.sb_setting_about);
        // A view set to GONE gets no taps, so the sb_setting_face branch in onClick cannot be
        // reached from this screen.
        sb_setting_face.setVisibility(View.GONE);
        // The switch is checked exactly when CardConfig.isOpenPush is false. No listener is
        // attached here, so toggling it stores nothing.
        if (CardConfig.isOpenPush) {
            sb_close_push.setChecked(false);
        } else {
            sb_close_push.setChecked(true);
        }
        // Only a stored value of 0 shows the switch as on. Any other value, 1 included, shows it
        // off.
        if (SpConfigUtils.getMsgSound() == 0) {
            setting_new_sbt.setChecked(true);
        } else {
            setting_new_sbt.setChecked(false);
        }
        // Storing 0 for on and 1 for off keeps the encoding that the check above reads.
        setting_new_sbt.setOnCheckedChangeListener(
                new SwitchButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(SwitchButton button, boolean isChecked) {
                        if (isChecked) {
                            SpConfigUtils.setMsgSound(0);
                        } else {
                            SpConfigUtils.setMsgSound(1);
                        }
                    }
                });

        voicePriceList = new ArrayList<>();
        videoPriceList = new ArrayList<>();
        // Only multiples of 10 pass the filter, so this yields 40, 50 … 140, which is 11 labels.
        for (int i = 40; i < 150; i++) {
            if (i % 10 == 0) {
                voicePriceList.add(i + "钻石");
            }
        }

        // The same filter over 50 to 209 yields 50, 60 … 200, which is 16 labels.
        for (int i = 50; i < 210; i++) {
            if (i % 10 == 0) {
                videoPriceList.add(i + "钻石");
            }
        }
    }

    @Override
    protected void initData() {

        // Shows the installed version name beside the update row; getUpdataAPP compares version
        // codes instead.
        sbSettingUpdate.setRightText(AppUtils.getAppVersionName());
        // The two requests run independently, and each callback updates only the row for its own
        // type.
        queryPrice("voice");
        queryPrice("video");
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        // Rows bound in initView are matched by identity; the rest are matched by view id further
        // down.
        if (view == sbSettingUpdate) {
            getUpdataAPP();
        } else if (view == sbSettingAccount) {
            startActivity(AccountSettingActivity.class);
        } else if (view == sbSettingAgreementPrivacy) {
            // The three agreement rows differ only in the article id passed to RequestServer.page
            // before BrowserActivity opens it.
            BrowserActivity.start(
                    getContext(), RequestServer.page("http://articles.example/index/article?id=29"));
        } else if (view == sbSettingAgreementUser) {
            BrowserActivity.start(
                    getContext(), RequestServer.page("http://articles.example/index/article?id=31"));
        } else if (view == sbSettingAgreementWallet) {
            BrowserActivity.start(
                    getContext(), RequestServer.page("http://articles.example/index/article?id=25"));
        } else if (view == sbSettingLogout) {
            startActivity(LogoutActivity.class);
        } else if (view == sbSettingExit) {
            exit();
        } else if (view == sb_setting_face) {
            FUChatActivity.start(getActivity());
        } else if (view == setting_new_push) {
            // no action for this entry
        } else if (view.getId() == R.id.sb_setting_about) {
            startActivity(AboutActivity.class);
        } else if (view == mSbSettingVoicePriceSb) {
            loadPriceList("voice");
        } else if (view == mSbSettingVideoPriceSb) {
            loadPriceList("video");
        } else if (view == setting_youth_sb) {
            startActivity(YouthModelActivity.class);
        } else if (view.getId() == R.id.sb_setting_black_list) {
            startActivity(BlackListActivity.class);
        } else if (view.getId() == R.id.setting_new_sb) {
            // Tapping the row flips the switch and also stores the same 0 or 1 that the switch
            // listener would write.
            if (setting_new_sbt.isChecked()) {
                setting_new_sbt.setChecked(false);
                SpConfigUtils.setMsgSound(1);
            } else {
                setting_new_sbt.setChecked(true);
                SpConfigUtils.setMsgSound(0);
            }
        }
    }

    /**
     * The type string picks which price list the server returns, and the same type is carried into
     * setPrice when the user chooses a value.
     */
    private void loadPriceList(String type) {
        EasyHttp.post(this)
                .api(new PriceListApi().setType(type))
                .request(
                        new OnHttpListener<HttpData<ArrayList<PriceListApi.Bean>>>() {

                            @Override
                            public void onSucceed(HttpData<ArrayList<PriceListApi.Bean>> result) {
                                SetPriceDialog setPriceDialog =
                                        new SetPriceDialog(SettingActivity.this, R.style.home_vip_dialog);
                                // The dialog is shown before its list is set, so it gets its data
                                // only after show() returns.
                                setPriceDialog.show();
                                setPriceDialog.setPriceList(result.getData());
                                setPriceDialog.setOnSelectPriceListener(
                                        new SetPriceDialog.OnSelectPriceListener() {
                                            @Override
                                            public void select(String value) {
                                                // value is whatever string the dialog reports. It
                                                // goes to the server unchanged, together with the
                                                // captured type.
                                                setPrice(value, type);
                                            }
                                        });
                            }

                            // A failed request shows nothing, and no dialog appears.
                            @Override
                            public void onFail(Exception e) {

                            }
                        });
    }

    /**
     * Only the exact string "voice" updates the voice row. Any other type, "video" included,
     * updates the video row from getVideo_price.
     */
    private void queryPrice(String type) {
        EasyHttp.post(this)
                .api(
                        new QueryPriceApi()
                                .setUser_id(SpConfigUtils.getUserId() + "")
                                .setType(type))
                .request(
                        new OnHttpListener<HttpData<QueryPriceApi.Bean>>() {
                            @Override
                            public void onSucceed(HttpData<QueryPriceApi.Bean> result) {
                                if (type.equals("voice")) {
                                    // The server price gets the same "钻石" suffix as the local
                                    // price labels, so a price of 60 reads "60钻石".
                                    mSbSettingVoicePriceSb.setRightText(result.getData().getVoice_price() + "钻石");
                                } else {
                                    mSbSettingVideoPriceSb.setRightText(result.getData().getVideo_price() + "钻石");
                                }
                            }

                            @Override
                            public void onFail(Exception e) {
                            }
                        });
    }

    private void setPrice(String value, String type) {
        EasyHttp.post(this)
                .api(new SetPriceApi().setPrice(value).setType(type))
                .request(
                        new OnHttpListener<HttpData>() {

                            @Override
                            public void onSucceed(HttpData result) {
                                toast("设置成功");
                                // Querying again after a successful set makes the row show the
                                // server's stored price, not the chosen label.
                                queryPrice(type);
                            }

                            @Override
                            public void onFail(Exception e) {
                                // Shows the request error message to the user.
                                toast(e.getMessage());
                            }
                        });
    }

    /**
     * Local data is cleared only inside onSuccess. If logout fails, onError does nothing and the
     * user stays signed in on this screen.
     */
    private void exit() {
        EMClient.getInstance()
                .logout(
                        true,
                        new EMCallBack() {
                            @Override
                            public void onSuccess() {
                                SpConfigUtils.clearLoginInfo();
                                // LoginActivity is started before finishAllActivities, so the
                                // login screen is the one activity left open.
                                startActivity(LoginActivity.class);
                                DbUserHelper.getInstance().clearTable("user");
                                VoiceCallService.stop(SettingActivity.this);
                                ActivityManager.getInstance()
                                        .finishAllActivities(LoginActivity.class);
                            }

                            @Override
                            public void onError(int code, String message) {
                            }

                            @Override
                            public void onProgress(int progress, String status) {
                            }
                        });
    }

    @Override
    public void onCheckedChanged(SwitchButton button, boolean checked) {
        // Shows the new checked state as a toast.
        toast(checked);
    }

    /**
     * Asks the server for a page address for the given article type and opens it in
     * BrowserActivity.
     */
    private void getArticles(String type) {
        EasyHttp.post(this)
                .api(new ArticlesApi().setType(type))
                .request(
                        new HttpCallback<HttpData<String>>(this) {
                            @Override
                            public void onSucceed(HttpData<String> data) {
                                BrowserActivity.start(getContext(), data.getData());
                            }
                        });
    }

    /**
     * Same flow as getArticles but with no type: the server returns the agreement page address.
     */
    private void getUserAgreement() {
        EasyHttp.post(this)
                .api(new UserAgreementApi())
                .request(
                        new HttpCallback<HttpData<String>>(this) {
                            @Override
                            public void onSucceed(HttpData<String> data) {
                                BrowserActivity.start(getContext(), data.getData());
                            }
                        });
    }

    /**
     * HttpCallback is given this activity so the library ties the request to it, and only the
     * success path is handled here.
     */
    private void getUpdataAPP() {
        EasyHttp.post(this)
                .api(new UpdataAppApi().setType())
                .request(
                        new HttpCallback<HttpData<UpdataAppApi.Bean>>(this) {
                            @Override
                            public void onSucceed(HttpData<UpdataAppApi.Bean> data) {
                                // Only a server version above the installed version code opens the
                                // dialog. An equal or lower value shows the no-update toast.
                                if (data.getData().getVersion()
                                        > AppUtils.getAppVersionCode()) {
                                    // The dialog is always forced and gets the installed version
                                    // name, the server's change log and the download address.
                                    new UpdateDialog.Builder(getActivity())
                                            .setVersionName(AppUtils.getAppVersionName())
                                            .setForceUpdate(true)
                                            .setUpdateLog(data.getData().getContent())
                                            .setDownloadUrl(data.getData().getUrl())
                                            .show();
                                } else {
                                    toast(R.string.update_no_update);
                                }
                            }
                        });
    }
}
