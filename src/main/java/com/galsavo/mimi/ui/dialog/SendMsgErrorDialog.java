/*
 * Shows a bottom-docked dialog that cannot be cancelled; it tells the user a message failed
 * because the free messages with someone are used up, and it offers a recharge. onCreate inflates
 * the layout and wires the views through initView. setTips puts the name into the tip text, and
 * the go button hands control to the SendMsgErrorListener set by the caller.
 */
package com.galsavo.mimi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.hjq.shape.view.ShapeTextView;
import com.galsavo.mimi.R;

public class SendMsgErrorDialog extends Dialog {

    private TextView mSendErrorPriceTv;
    private TextView mSendErrorTipsTv;
    private ShapeTextView mSendErrorDisSt;
    private ShapeTextView mSendErrorGoSt;

    /**
     * The recharge click handler calls this listener directly, so it has to be set before that
     * button can be tapped.
     */
    private SendMsgErrorListener sendMsgErrorListener;

    public void setSendMsgErrorListener(SendMsgErrorListener sendMsgErrorListener) {
        this.sendMsgErrorListener = sendMsgErrorListener;
    }

    public SendMsgErrorDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    private Context mContext;

    public SendMsgErrorDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    protected SendMsgErrorDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    /**
     * This writes into a view that initView looks up, so it works only after onCreate has run,
     * that is, once the dialog has been shown.
     */
    public void setTips(String name) {
        mSendErrorTipsTv.setText("发送失败，与[" + name + "]的免费消息已用完");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_send_msg_error);
        initView();
        Window window = this.getWindow();
        // Back presses and outside taps are ignored, so the dismiss button or whatever the
        // recharge listener does are the only ways out; the recharge button itself does not
        // dismiss the dialog.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);

        // 添加动画
        window.setWindowAnimations(R.style.DialogAnimations);

        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    private void initView() {
        mSendErrorPriceTv = findViewById(R.id.send_error_price_tv);
        mSendErrorTipsTv = findViewById(R.id.send_error_tips_tv);
        mSendErrorDisSt = findViewById(R.id.send_error_dis_st);
        mSendErrorGoSt = findViewById(R.id.send_error_go_st);

        mSendErrorDisSt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mSendErrorGoSt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMsgErrorListener.recharge();
            }
        });
        mSendErrorPriceTv.setMovementMethod(LinkMovementMethod.getInstance());
        mSendErrorPriceTv.setText(setAgreementText());
    }

    private SpannableStringBuilder setAgreementText() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // The highlight range below counts characters of this sentence, from 26 up to 33 with the
        // end exclusive: 26 lands on the digit 3 and 33 on the final full stop, so seven
        // characters are coloured. Rewording the sentence means recounting both offsets.
        spannableStringBuilder.append("充值钻石可以继续畅聊，对方设置防骚扰，发消息需要消耗30钻石/回合。");
        // 高亮 "30钻石/回合"
        spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_d379fd)), 26, 33, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableStringBuilder;
    }


    /**
     * Callback fired by the recharge button.
     */
    public interface SendMsgErrorListener {
        void recharge();

    }
}
