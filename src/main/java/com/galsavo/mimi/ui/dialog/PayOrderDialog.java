/*
 * Bottom payment sheet that shows a price supplied by the caller next to the user's wallet
 * balance, which it fetches itself. onCreate binds the views, writes the price, wires the close
 * and pay views, sets the tip's visibility from CardConfig.isVis, and starts the balance request
 * before setting up the window. The dialog acts as its own LifecycleOwner so it can be passed to
 * EasyHttp as the owner of the request. The response updates the balance view and the values
 * cached in SpConfigUtils. Payment itself is left to PayOrderListener.
 */
package com.galsavo.mimi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.galsavo.mimi.R;
import com.galsavo.mimi.app.CardConfig;
import com.galsavo.mimi.http.api.WalletInfoApi;
import com.galsavo.mimi.http.model.HttpData;
import com.galsavo.mimi.sp.SpConfigUtils;
import com.galsavo.mimi.ui.bean.CouponInfoBean;

import java.util.List;

public class PayOrderDialog extends Dialog implements LifecycleOwner {

    private PayOrderListener payOrderListener;
    private TextView pay_total_price;
    private TextView mine_wall;
    private ImageView confirm_pay_close;
    private Button order_pay;
    /**
     * Returned by getLifecycle and so reaches EasyHttp.post(this); it is created with this dialog
     * as its owner.
     */
    private final LifecycleRegistry mLifecycle = new LifecycleRegistry(this);
    private TextView confirm_pay_wechat_tip;
    private int totalPrice = 0;
    private String orderNo;
    private RelativeLayout confirm_order_coupon_rl;
    private Context context;
    private TextView confirm_order_type_coupon;
    private List<CouponInfoBean.DataBean> coupons;
    private OnPlaceOrderCouponListener onPlaceOrderCouponListener;
    private String orderId;
    private String price = "0";
    private String total;

    public PayOrderDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * The constructor that sets context and price; the one-argument form leaves price at "0".
     */
    public PayOrderDialog(@NonNull Context context, int themeResId,String price) {
        super(context, themeResId);

        this.context = context;
        this.price = price;
    }

    public void setOnPlaceOrderCouponListener(OnPlaceOrderCouponListener onPlaceOrderCouponListener) {
        this.onPlaceOrderCouponListener = onPlaceOrderCouponListener;
    }

    public void setPayOrderListener(PayOrderListener payOrderListener) {
        this.payOrderListener = payOrderListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm_pay);
        pay_total_price = findViewById(R.id.pay_total_price);
        mine_wall = findViewById(R.id.mine_wall);
        confirm_pay_close = findViewById(R.id.confirm_pay_close);
        order_pay = findViewById(R.id.order_pay);
        confirm_pay_wechat_tip = findViewById(R.id.confirm_pay_wechat_tip);
        confirm_order_coupon_rl = findViewById(R.id.confirm_order_coupon_rl);
        confirm_order_type_coupon = findViewById(R.id.confirm_order_type_coupon);

        // The price string is shown exactly as given, with no parsing or formatting.
        pay_total_price.setText(price);
        confirm_pay_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Pay does not dismiss; closing after payment is up to the listener, which must be set
        // before the button is tapped.
        order_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payOrderListener.pay();
            }
        });
        if (CardConfig.isVis) {
            confirm_pay_wechat_tip.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the tip's space, so the layout does not shift
            // between the two states.
            confirm_pay_wechat_tip.setVisibility(View.INVISIBLE);
        }
        // Called after the views are bound, because the success callback writes to mine_wall.
        getUserProperty();

        Window window = this.getWindow();
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        window.setWindowAnimations(R.style.DialogAnimations);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.gravity = Gravity.BOTTOM;
        window.setAttributes(wl);
    }


    private void getUserProperty() {
        // 发送请求  查余额
        EasyHttp.post(this)
                .api(new WalletInfoApi())
                .request(new OnHttpListener<HttpData<WalletInfoApi.Bean>>() {
                    @Override
                    public void onSucceed(HttpData<WalletInfoApi.Bean> result) {
                        // Both the wrapper and its data are checked, so a response without data
                        // leaves the balance view and the cached values unchanged. Money is both
                        // displayed and stored, while score is only stored.
                        if (result != null && result.getData() != null) {
                            mine_wall.setText(result.getData().getMoney());
                            SpConfigUtils.setUserDiamond(result.getData().getMoney());
                            SpConfigUtils.setUserInte(result.getData().getScore());
                        }
                    }

                    // A failed request changes nothing, so mine_wall keeps whatever the layout
                    // shows.
                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return mLifecycle;
    }

    public interface OnPlaceOrderCouponListener {
        void couponList();
    }

    public interface PayOrderListener {

        void pay();
    }
}
