/*
 * Lists VIP plans in a three-column grid and opens a purchase dialog for the chosen plan. initData
 * loads the plans and the payment methods in two independent requests. Both a plan tap and the
 * first load keep mSelected and the adapter's highlighted position in step. The open button passes
 * both lists and the selected index to VipPrivilegeDialog, whose buy callback leads to payVip. The
 * membership line is refreshed on every resume from the stored VIP flag.
 */
package com.galsavo.mimi.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppActivity;
import com.galsavo.mimi.http.api.PayOrderApi;
import com.galsavo.mimi.http.api.PayTypeApi;
import com.galsavo.mimi.http.api.VipTypeApi;
import com.galsavo.mimi.http.model.HttpData;
import com.galsavo.mimi.sp.SpConfigUtils;
import com.galsavo.mimi.ui.adapter.VipCenterTypeAdapter;
import com.galsavo.mimi.ui.bean.PayTypeBean;
import com.galsavo.mimi.ui.bean.VipTypeBean;
import com.galsavo.mimi.ui.dialog.VipPrivilegeDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员中心：会员套餐列表，选择后在特权弹窗中选支付方式并下单（订单在支付完成前保持未支付）。
 */
public final class VipCenterActivity extends AppActivity {

    /**
     * Shared with the adapter by reference, so refilling it in place changes what the grid shows.
     */
    private final List<VipTypeBean> mVipTypes = new ArrayList<>();
    private final List<PayTypeBean> mPayTypes = new ArrayList<>();
    private TextView mStateView;
    private VipCenterTypeAdapter mAdapter;
    /**
     * Index of the chosen plan; it is -1 while no plans are loaded and becomes 0 once a non-empty
     * list arrives.
     */
    private int mSelected = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_center;
    }

    @Override
    protected void initView() {
        mStateView = findViewById(R.id.tv_vip_center_state);
        RecyclerView recyclerView = findViewById(R.id.rv_vip_center_type);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapter = new VipCenterTypeAdapter(R.layout.item_vip_center_type, mVipTypes);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            mSelected = position;
            mAdapter.setmPosition(position);
        });
        recyclerView.setAdapter(mAdapter);
        setOnClickListener(R.id.tv_vip_center_open);
    }

    @Override
    protected void initData() {
        EasyHttp.post(this).api(new VipTypeApi()).request(new HttpCallback<HttpData<List<VipTypeBean>>>(this) {
            @Override
            public void onSucceed(HttpData<List<VipTypeBean>> data) {
                if (data.getData() != null) {
                    mVipTypes.clear();
                    mVipTypes.addAll(data.getData());
                    // Selects the first plan by default; an empty response leaves the index at -1.
                    mSelected = mVipTypes.isEmpty() ? -1 : 0;
                    mAdapter.setmPosition(mSelected);
                }
            }
        });
        EasyHttp.post(this).api(new PayTypeApi()).request(new HttpCallback<HttpData<List<PayTypeBean>>>(this) {
            @Override
            public void onSucceed(HttpData<List<PayTypeBean>> data) {
                if (data.getData() != null) {
                    mPayTypes.clear();
                    mPayTypes.addAll(data.getData());
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any stored value other than "0", including none at all, shows the member text.
        mStateView.setText("0".equals(SpConfigUtils.getIsVIP()) ? "您还不是会员，开通会员享专属特权" : "您已是尊贵会员");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() != R.id.tv_vip_center_open) {
            return;
        }
        // Both lists come from the requests in initData, so a tap before either finishes shows a
        // toast instead of an empty dialog.
        if (mVipTypes.isEmpty()) {
            toast("请选择要开通的会员类型");
            return;
        }
        if (mPayTypes.isEmpty()) {
            toast("请选择支付类型");
            return;
        }
        // The dialog receives the selected index and both lists. It is dismissed before ordering,
        // so the payment flow starts without it on screen.
        VipPrivilegeDialog dialog = new VipPrivilegeDialog(this, R.style.home_vip_dialog, mSelected, mVipTypes, mPayTypes);
        dialog.setVipBuyListener((vipType, payType) -> {
            dialog.dismiss();
            payVip(vipType, payType);
        });
        dialog.show();
    }

    /** 会员下单：经由 AppActivity 的下单与支付 */
    private void payVip(VipTypeBean vipType, String payType) {
        // Builds an order with act "vip" and the plan's price and level, then hands it, with the
        // pay type, to getPayOrder inherited from AppActivity.
        getPayOrder(new PayOrderApi()
                .setType(payType)
                .setAct("vip")
                .setAmount(vipType.getPrice())
                .setVip_level(String.valueOf(vipType.getLevel()))
                .setDevice_id(), payType);
    }
}
