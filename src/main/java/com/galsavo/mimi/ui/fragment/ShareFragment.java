/*
 * Shows one of two share images, chosen by a type argument. Type "1" also fetches an invite URL,
 * hands it to the hosting ShareActivity and renders it as a QR code, while type "2" shows a URL
 * image with the QR view hidden.
 */
package com.galsavo.mimi.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.blankj.utilcode.util.SizeUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.galsavo.mimi.R;
import com.galsavo.mimi.aop.Log;
import com.galsavo.mimi.app.AppFragment;
import com.galsavo.mimi.http.api.ShareApi;
import com.galsavo.mimi.http.model.HttpData;
import com.galsavo.mimi.ui.activity.ShareActivity;

public class ShareFragment extends AppFragment<ShareActivity> {
    private AppCompatImageView ivStareImage;
    private AppCompatImageView ivStareQrCode;

    /**
     * Stores the type string under the "Type" key that initData reads back.
     */
    @Log
    public static ShareFragment newInstance(String type) {
        ShareFragment fragment = new ShareFragment();
        Bundle args = new Bundle();
        args.putString("Type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_share;
    }

    @Override
    protected void initView() {
        ivStareImage = findViewById(R.id.iv_stare_image);
        ivStareQrCode = findViewById(R.id.iv_stare_qr_code);
    }

    @Override
    protected void initData() {
        // Values other than "1" and "2" match no case, so no image is set and no request is made.
        switch (getString("Type")) {
            case "1":
                // The request starts before the image is set, and its result only arrives later
                // through the callback.
                getMyIninvite();
                ivStareImage.setImageResource(R.mipmap.share_code_ic);
                ivStareQrCode.setVisibility(View.VISIBLE);
                break;
            case "2":
                ivStareQrCode.setVisibility(View.GONE);
                ivStareImage.setImageResource(R.mipmap.share_url_ic);
                break;
        }
    }

    private void getMyIninvite() {
        EasyHttp.post(this)
                .api(new ShareApi().setPackageName("quehuan"))
                .request(new HttpCallback<HttpData<ShareApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ShareApi.Bean> result) {
                        // The host activity receives the invite URL before the QR bitmap is built.
                        getAttachActivity().setShare(result.getData().getInvite_url());
                        post(() -> {
                            // The code is encoded at 100 dp converted to pixels, for example 300
                            // px on a screen with density 3. The work is posted with zero delay
                            // rather than run inline in the callback.
                            Bitmap bitmap = QRCodeEncoder.syncEncodeQRCode(result.getData().getInvite_url(), SizeUtils.dp2px(100));
                            ivStareQrCode.setImageBitmap(bitmap);
                        }, 0);
                    }
                });
    }
}
