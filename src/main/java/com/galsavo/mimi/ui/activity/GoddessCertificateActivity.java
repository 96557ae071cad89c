/*
 * Draws the certificate only from profile fields stored locally in SpConfigUtils, with no network
 * request, so it shows whatever was last saved.
 */
package com.galsavo.mimi.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppActivity;
import com.galsavo.mimi.http.glide.GlideApp;
import com.galsavo.mimi.sp.SpConfigUtils;

/**
 * 女神证书: my goddess certificate, drawn from the profile saved by the Me tab.
 */
public final class GoddessCertificateActivity extends AppActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goddess_certificate;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        GlideApp.with(this)
                .load(SpConfigUtils.getAvatar())
                .circleCrop()
                .into((ImageView) findViewById(R.id.iv_goddess_certificate_avatar));
        ((TextView) findViewById(R.id.tv_goddess_certificate_name)).setText(SpConfigUtils.getNickName());
        ((TextView) findViewById(R.id.tv_goddess_certificate_id)).setText("ID:" + SpConfigUtils.getUniqueId());
        // Only the exact string "1" counts. Null or any other value shows the plain badge and the
        // not-yet-certified text.
        boolean goddess = "1".equals(SpConfigUtils.getGoddess());
        ImageView badge = findViewById(R.id.iv_goddess_certificate_badge);
        if (goddess) {
            // Loads the drawable through Glide's GIF path so it plays as an animation, not as a
            // still image.
            GlideApp.with(this).asGif().load(R.drawable.beauty).into(badge);
        } else {
            badge.setImageResource(R.mipmap.ic_immortal_n);
        }
        ((TextView) findViewById(R.id.tv_goddess_certificate_content)).setText(goddess
                ? "恭喜您通过女神认证，女神标识将展示在您的个人主页"
                : "您还未通过女神认证");
    }
}
