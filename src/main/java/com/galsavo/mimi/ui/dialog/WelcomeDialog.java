/*
 * Builds the first-run consent dialog: the constructor inflates the layout, routes the agree and
 * disagree views to onClick, and turns two fixed ranges of the notice text into tinted links that
 * open BrowserActivity. Agreeing saves a first-run flag through SpConfigUtils, notifies the
 * OnListener and dismisses the dialog. Disagreeing dismisses it and asks ActivityManager to finish
 * all activities.
 */
package com.galsavo.mimi.ui.dialog;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.galsavo.mimi.R;
import com.galsavo.mimi.action.ToastAction;
import com.galsavo.mimi.aop.SingleClick;
import com.galsavo.mimi.http.api.ArticlesApi;
import com.galsavo.mimi.http.api.UserAgreementApi;
import com.galsavo.mimi.http.model.HttpData;
import com.galsavo.mimi.http.model.RequestServer;
import com.galsavo.mimi.manager.ActivityManager;
import com.galsavo.mimi.sp.SpConfigUtils;
import com.galsavo.mimi.ui.activity.BrowserActivity;

public class WelcomeDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> implements ToastAction {

        private final TextView mContent;
        private final Button mAgree;
        private final TextView mDisAgree;
        /**
         * Receives onConfirm when the user agrees; onClick calls it without a null check, so set
         * it before the dialog can be tapped.
         */
        private OnListener mListener;

        public Builder(Context context){
            super(context);

            setContentView(R.layout.dialog_welcom);

            mContent = findViewById(R.id.tv_welcome_content);
            mAgree  = findViewById(R.id.btn_welcome_agree);
            mDisAgree = findViewById(R.id.tv_welcome_disagree);

            setOnClickListener(mAgree, mDisAgree);
            SpannableStringBuilder builder = new SpannableStringBuilder();

            String content = "在您使用同城蜜蜜约 APP前，请您务必仔细阅读并透彻理解相关条款内容，在确认充分理解并同意后使用本软件相关产品或服务，点击同意即代表您已阅读并同意《隐私政策》及《用户许可协议》，如果不同意，将可能影响使用本软件的产品和服务。我们将按照法律法规要求，采取相应安全保护措施，尽力保护您的个人信息安全可控。";
            // The span offsets below are hard-coded character indices into this string, so any
            // change to the wording means recomputing them or the links cover the wrong
            // characters.
            builder.append(content);

            // 80..88 是《用户许可协议》
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    BrowserActivity.start(getContext(), RequestServer.page("http://api.example/index/article?id=31"));
                }
            },80,88,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            // Uses the same range as the click span so the tappable text is also the tinted text;
            // EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to text inserted at either edge.
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_d379fd)),80,88,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // 73..79 是《隐私政策》
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    BrowserActivity.start(getContext(), RequestServer.page("http://api.example/index/article?id=29"));
                }
            },73,79,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_d379fd)),73,79,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


            // LinkMovementMethod routes taps on the TextView to the ClickableSpans; without it the
            // spans are only drawn, never clicked.
            mContent.setMovementMethod(LinkMovementMethod.getInstance());
            mContent.setText(builder);
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.btn_welcome_agree) {
                // The flag is written before the listener runs, so anything onConfirm reads from
                // SpConfigUtils already sees the consent.
                SpConfigUtils.setIsFirst("YES");
                mListener.onConfirm();
                dismiss();
            }
            else if (viewId == R.id.tv_welcome_disagree) {
                // Dismisses first, then closes every activity through ActivityManager, so
                // declining leaves the app.
                dismiss();
                ActivityManager.getInstance().finishAllActivities();
            }
        }

        private void getUserAgreement() {
            // Posts UserAgreementApi with the dialog passed to EasyHttp.post; on success the
            // returned data string is opened in BrowserActivity, on failure the exception message
            // is toasted.
            EasyHttp.post(getDialog())
                    .api(new UserAgreementApi())
                    .request(new OnHttpListener<HttpData<String>>() {
                        @Override
                        public void onSucceed(HttpData<String> data) {
                            BrowserActivity.start(getActivity(), data.getData());
                        }

                        @Override
                        public void onFail(Exception e) {
                            toast(e.getMessage());
                        }
                    });
        }

        private void getArticles() {
            // Same flow as getUserAgreement, but posts ArticlesApi with type "2".
            EasyHttp.post(getDialog())
                    .api(new ArticlesApi().setType("2"))
                    .request(new OnHttpListener<HttpData<String>>() {
                        @Override
                        public void onSucceed(HttpData<String> data) {
                            BrowserActivity.start(getActivity(), data.getData());
                        }

                        @Override
                        public void onFail(Exception e) {
                            toast(e.getMessage());
                        }
                    });
        }
    }

    public interface OnListener {
        void onConfirm();
    }
}
