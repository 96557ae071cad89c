/*
 * Shows a full-width bottom sheet listing recharge amounts in a three-column grid, above a list of
 * payment types. Taps on either list act as single choice: they clear all selection flags, flag
 * the tapped item and record its money or type value. The commit button checks that both values
 * are non-empty and then hands them to PayOnSelectListener. Views, backing lists and adapters are
 * created in onCreate, so the data and text setters only work after the dialog has been created or
 * shown.
 */
package com.galsavo.mimi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.galsavo.mimi.R;
import com.galsavo.mimi.http.api.PayTypeListApi;
import com.galsavo.mimi.http.api.RechargeNumListApi;
import com.galsavo.mimi.ui.adapter.PayTypeAdapter;
import com.galsavo.mimi.ui.adapter.RechargeItemAdapter;

import java.util.ArrayList;
import java.util.List;

public class RechargeDialog extends Dialog {

    private RecyclerView recyclerView;
    private RecyclerView payTypeRv;

    private TextView charge_title, recharge_money;
    private RechargeItemAdapter rechargeItemAdapter;
    private PayTypeAdapter payTypeAdapter;
    private List<PayTypeListApi.Bean> payTypelist;
    private List<RechargeNumListApi.Bean> mRechargeNum;
    private TextView tvRechargeCommit;
    private RechargeDialog.PayOnSelectListener payOnSelectListener;
    /**
     * An empty string means no amount is chosen, and the commit check relies on this; tapping an
     * amount replaces it with that item's money.
     */
    private String payMoney = "";
    /**
     * An empty string means no pay type is chosen. setPayType fills it with the first type, and
     * tapping a type replaces it.
     */
    private String payTypeId ="";
    /**
     * Only the constructor that takes a theme assigns this; onCreate passes it to the grid layout
     * manager.
     */
    private Context context;
    public RechargeDialog(@NonNull Context context) {
        super(context);
    }
    public RechargeDialog(@NonNull Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    protected RechargeDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setPayTypeOnSelectListener(RechargeDialog.PayOnSelectListener listener) {
        this.payOnSelectListener = listener;
    }

    public void setTitleTips(String tips){
        charge_title.setText(tips);
    }
    public void setMoney(String money){
        recharge_money.setText(money);
    }

    /**
     * Dialog runs this when the dialog is first created or shown. Only after that do the views,
     * both lists and both adapters exist for setPayType, setPayRechargeNum, setTitleTips and
     * setMoney.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_recharge);
        recyclerView = findViewById(R.id.recharge_rv);
        payTypeRv = findViewById(R.id.pay_type_rv);
        charge_title = findViewById(R.id.charge_title);
        recharge_money = findViewById(R.id.recharge_money);
        tvRechargeCommit = findViewById(R.id.tv_recharge_commit);
        payTypelist = new ArrayList<>();
        mRechargeNum = new ArrayList<>();
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        rechargeItemAdapter = new RechargeItemAdapter(R.layout.item_recharge, mRechargeNum);
        recyclerView.setAdapter(rechargeItemAdapter);
        // Every flag is cleared before the tapped item is flagged. For example, tapping item 2
        // after item 0 leaves only item 2 selected and payMoney holding item 2's money. The full
        // refresh redraws both the old and the new cell.
        rechargeItemAdapter.setOnItemClickListener((adapter, view, position) -> {
            payMoney = "";
            for (int i = 0; i < mRechargeNum.size(); i++) {
                mRechargeNum.get(i).setSelect(false);
            }
            mRechargeNum.get(position).setSelect(true);
            payMoney =mRechargeNum.get(position).getMoney();
            rechargeItemAdapter.notifyDataSetChanged();
        });
        payTypeAdapter = new PayTypeAdapter(R.layout.item_vip_pay_type, payTypelist);
        payTypeRv.setAdapter(payTypeAdapter);
        payTypeAdapter.setOnItemClickListener((adapter, view, position) -> {
            payTypeId = "";
            for (int i = 0; i < payTypelist.size(); i++) {
                payTypelist.get(i).setSelect(false);
            }
            payTypelist.get(position).setSelect(true);
            payTypeId =payTypelist.get(position).getType();
            payTypeAdapter.notifyDataSetChanged();
        });
        // The amount is checked before the pay type, so with neither chosen only the amount toast
        // appears. Both values reach the listener as strings.
        tvRechargeCommit.setOnClickListener(view -> {
            if (TextUtils.isEmpty(payMoney)) {
                ToastUtils.showShort("请选择充值金额");
                return;
            }
            if (TextUtils.isEmpty(payTypeId)) {
                ToastUtils.showShort("请选择支付方式");
                return;
            }
            payOnSelectListener.pay(payMoney, payTypeId);
        });
        Window window = RechargeDialog.this.getWindow();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        window.setWindowAnimations(R.style.DialogAnimations);
        //设置弹窗位置
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.BOTTOM;
        wl.width =  WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);
    }

    /**
     * Appends the given types to the held list, clears every flag, hands that same list to the
     * adapter, then flags the first type and records its value. As a result a pay type is
     * preselected, and the user only has to pick an amount before committing. An empty list leaves
     * payTypeId as it was.
     */
    public void setPayType(List<PayTypeListApi.Bean> payTypelist){
        this.payTypelist.addAll(payTypelist);
        for (int i = 0; i < this.payTypelist.size(); i++) {
            this.payTypelist.get(i).setSelect(false);
        }

        payTypeAdapter.setNewData(this.payTypelist);

        for (int i = 0; i < this.payTypelist.size(); i++) {
            this.payTypelist.get(i).setSelect(false);
        }
        // 默认选中第一个支付方式
        if (!this.payTypelist.isEmpty()) {
            this.payTypelist.get(0).setSelect(true);
            payTypeId = this.payTypelist.get(0).getType();
        }
        payTypeAdapter.notifyDataSetChanged();
    }

    /**
     * Called only after both the amount and the pay type have passed the non-empty check.
     */
    public interface PayOnSelectListener {
        void pay(String rechargeNum, String payType);
    }

    /**
     * Appends the amounts and clears every selection flag. Unlike setPayType it preselects
     * nothing, so the user must tap an amount before the commit check passes.
     */
    public void setPayRechargeNum(List<RechargeNumListApi.Bean> list){
        mRechargeNum.addAll(list);
        for (int i = 0; i < mRechargeNum.size(); i++) {
            mRechargeNum.get(i).setSelect(false);
        }
        rechargeItemAdapter.setNewData(mRechargeNum);
    }
}
