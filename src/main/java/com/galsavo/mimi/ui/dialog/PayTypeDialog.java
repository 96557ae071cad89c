/*
 * Bottom sheet for choosing how to pay. onCreate inflates the layout, binds the price text and a
 * list backed by mPayTypeList, and pins the window to the bottom at full width. The caller shows
 * the dialog and then calls setPrice and setPayType. Both setPayType and item taps go through
 * select, which marks exactly one bean and records its type in mPayType. The commit button passes
 * mPayType to the listener but leaves the dialog open, so the caller decides when to dismiss it.
 */
package com.galsavo.mimi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.galsavo.mimi.R;
import com.galsavo.mimi.http.api.PayTypeListApi;
import com.galsavo.mimi.ui.adapter.PayTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom dialog that shows the price and lets the user pick a payment channel (the first one is
 * preselected); confirming hands the chosen channel's key to the listener.
 */
public class PayTypeDialog extends Dialog {

    private TextView mPriceView;
    private PayTypeAdapter mPayTypeAdapter;
    /**
     * The adapter reads this same list object, so the list is cleared and refilled in place rather
     * than replaced.
     */
    private final List<PayTypeListApi.Bean> mPayTypeList = new ArrayList<>();
    /**
     * Type key of the selected channel; while it is empty, the commit button shows a toast instead
     * of calling the listener.
     */
    private String mPayType = "";
    private PayTypeOnSelectListener mListener;

    public PayTypeDialog(@NonNull Context context, int theme) {
        super(context, theme);
    }

    public void setPayTypeOnSelectListener(PayTypeOnSelectListener listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay_type);
        mPriceView = findViewById(R.id.tv_pay_type_price);
        RecyclerView payTypeRv = findViewById(R.id.rv_pay_type);
        payTypeRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mPayTypeAdapter = new PayTypeAdapter(R.layout.item_vip_pay_type, mPayTypeList);
        payTypeRv.setAdapter(mPayTypeAdapter);
        mPayTypeAdapter.setOnItemClickListener((adapter, view, position) -> select(position));
        findViewById(R.id.iv_pay_type_close).setOnClickListener(view -> dismiss());
        findViewById(R.id.tv_pay_type_commit).setOnClickListener(view -> {
            if (TextUtils.isEmpty(mPayType)) {
                ToastUtils.showShort("请选择支付方式");
                return;
            }
            if (mListener != null) {
                mListener.onSelect(mPayType);
            }
        });
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        // Bottom gravity with a MATCH_PARENT width turns the dialog into a full-width sheet along
        // the bottom edge of the screen.
        window.setWindowAnimations(R.style.DialogAnimations);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    /** Call after show(). */
    public void setPrice(String price) {
        // mPriceView is only bound in onCreate, which is why this has to wait for show(); a price
        // of "12.5" is displayed as ￥12.5.
        mPriceView.setText("￥" + price);
    }

    /** Call after show(); replaces the channels and preselects the first. */
    public void setPayType(List<PayTypeListApi.Bean> payTypeList) {
        mPayTypeList.clear();
        if (payTypeList != null) {
            mPayTypeList.addAll(payTypeList);
        }
        // The selection is reset before reselecting, so with a null or empty list the commit
        // button reports that nothing is chosen.
        mPayType = "";
        // select(0) would fail on an empty list, so in that case the adapter is only refreshed to
        // clear the old rows.
        if (mPayTypeList.isEmpty()) {
            mPayTypeAdapter.notifyDataSetChanged();
        } else {
            select(0);
        }
    }

    /**
     * Every other bean's flag is cleared, so only one row is selected; for example, tapping
     * position 2 of 3 leaves only bean 2 marked. The position must be a valid index.
     */
    private void select(int position) {
        for (int i = 0; i < mPayTypeList.size(); i++) {
            mPayTypeList.get(i).setSelect(i == position);
        }
        mPayType = mPayTypeList.get(position).getType();
        mPayTypeAdapter.notifyDataSetChanged();
    }

    /**
     * The commit button checks the key before calling, so onSelect never receives a null or empty
     * key.
     */
    public interface PayTypeOnSelectListener {
        void onSelect(String payType);
    }
}
