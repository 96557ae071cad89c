/*
 * Builds a gift-sending dialog: the Builder inflates the layout and wires a horizontal recipient
 * list and a paged, snapping grid of gifts, both reporting taps back to the Builder. The shop,
 * backpack, VIP and CP tabs set giftModelType, restyle the tabs and quantity options through
 * clickGiftType, then fetch a list over EasyHttp; every fetch result goes through setGiftData,
 * which selects the first gift. The Builder's state is checkGiftIndex (the selected gift, -1 for
 * none), giftModelType, the quantity options and one reused GiftDialogListenerBean. The send
 * button fills that bean from the selected gift, the quantity text and the checked recipients,
 * then hands it to OnListener.onConfirm.
 */
package com.galsavo.mimi.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.base.BasePopupWindow;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;
import com.galsavo.mimi.R;
import com.galsavo.mimi.action.ToastAction;
import com.galsavo.mimi.aop.SingleClick;
import com.galsavo.mimi.app.AppAdapter;
import com.galsavo.mimi.http.api.GiftListApi;
import com.galsavo.mimi.http.api.UserPacksackApi;
import com.galsavo.mimi.http.glide.GlideApp;
import com.galsavo.mimi.http.model.HttpData;
import com.galsavo.mimi.manager.PagerGridLayoutManager;
import com.galsavo.mimi.manager.PagerGridSnapHelper;
import com.galsavo.mimi.sp.SpConfigUtils;
import com.galsavo.mimi.ui.bean.GiftDialogListenerBean;
import com.galsavo.mimi.ui.bean.VoiceRoomGiftUserBean;
import com.galsavo.mimi.ui.popup.ListPopup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds only the two private adapters and the public Builder; callers build the dialog through
 * GiftDialog.Builder.
 */
public class GiftDialog {

    /**
     * onConfirm gets the dialog and the bean filled by the send button; onReCharge is called after
     * the dialog has been dismissed, from the recharge view or the balance view.
     */
    public interface OnListener {
        void onConfirm(BaseDialog dialog, GiftDialogListenerBean giftDialogListenerBean);
        void onReCharge();
    }

    /**
     * Binds the gift grid; each item's check flag, kept by the Builder, decides which background
     * the cell shows.
     */
    private static class GiftAdapter extends AppAdapter<GiftListApi.Bean.GiftData> {

        private GiftAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public GiftAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new GiftAdapter.ViewHolder();
        }

        private final class ViewHolder extends AppAdapter<?>.ViewHolder {

            private final LinearLayout mGift;
            private final ImageView mImageView;
            private final TextView mName;
            private final TextView mNum;
            private final TextView mVip;
            private final TextView mCp;
            private final TextView mHot;

            private ViewHolder() {
                super(R.layout.item_gift);
                mGift = findViewById(R.id.ll_room_gift);
                mImageView = findViewById(R.id.iv_room_gift_img);
                mName = findViewById(R.id.tv_room_gift_name);
                mNum = findViewById(R.id.tv_room_gift_price);
                mVip = findViewById(R.id.tv_room_gift_vip);
                mCp = findViewById(R.id.tv_room_gift_cp);
                mHot = findViewById(R.id.tv_room_gift_hot);
            }

            /**
             * Text, background and image are all set on every bind, because recycled holders keep
             * whatever the previous item left in them.
             */
            @Override
            public void onBindView(int position) {
                GiftListApi.Bean.GiftData item = getItem(position);
                if (item.getGift_num() != null){
                    if (item.getGift_num() != 0) {
                        mName.setVisibility(View.VISIBLE);
                        mName.setText(item.getName()+"  X"+item.getGift_num());
                    }else {
                        mName.setVisibility(View.VISIBLE);
                        mName.setText(item.getName());
                    }
                }

                // TextUtils.isEmpty covers both null and "", so the name view is never given a
                // null text.
                if (!TextUtils.isEmpty(item.getName())) {
                    mName.setText(item.getName());
                } else {
                    mName.setText("");
                }
                mNum.setText(item.getPrice());
                // Both branches are needed: a recycled cell that was checked must be reset to the
                // unchecked background.
                if (item.isCheck()){
                    mGift.setBackgroundResource(R.drawable.bg_room_gift_check);
                }else {
                    mGift.setBackgroundResource(R.drawable.bg_room_gift_check_no);
                }
                // Loads the thumbnail URL into the cell with Glide, tied to the adapter's context.
                Glide.with(getContext())
                        .load(item.getThumbimage())
                        .into(mImageView);
            }
        }
    }

    /**
     * Binds the horizontal recipient list; the check flag of each VoiceRoomGiftUserBean is toggled
     * by the Builder's onItemClick.
     */
    private static class AnchorsAdapter extends AppAdapter<VoiceRoomGiftUserBean> {

        private AnchorsAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public AnchorsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new AnchorsAdapter.ViewHolder();
        }

        private final class ViewHolder extends AppAdapter<?>.ViewHolder {
            private final ImageView mImageView;
            private final ImageView mCheck;
            private final TextView mName;

            private ViewHolder() {
                super(R.layout.item_gift_anchors);
                mImageView = findViewById(R.id.iv_room_gift_user_img);
                mCheck = findViewById(R.id.iv_room_gift_user_bg);
                mName = findViewById(R.id.tv_room_gift_user_num);
            }

            @Override
            public void onBindView(int position) {
                VoiceRoomGiftUserBean item = getItem(position);
                Log.e("头像--",item.getAvatar());
                mName.setText(item.getName());
                // A checked recipient shows the overlay image and the chosen name background; an
                // unchecked one hides the overlay with GONE and uses the other background.
                if (item.isGiftCheck()){
                    mCheck.setVisibility(View.VISIBLE);
                    mName.setBackgroundResource(R.mipmap.room_gift_choose_ic);
                }else {
                    mCheck.setVisibility(View.GONE);
                    mName.setBackgroundResource(R.mipmap.room_gift_choose_not_ic);
                }
                // The entry named "全部" is the select-all item handled at position 0 in
                // onItemClick, so it shows the app icon instead of a remote avatar; every other
                // entry loads its avatar as a circle crop.
                if (item.getName().equals("全部")){
                    GlideApp.with(getContext())
                            .load(R.mipmap.ic_launcher_round)
                            .circleCrop()
                            .into(mImageView);
                }else {
                    GlideApp.with(getContext())
                            .load(item.getAvatar())
                            .circleCrop()
                            .into(mImageView);
                }
            }
        }
    }

    /**
     * Both adapters use this Builder as their item click listener, and the clickable views
     * declared in the constructor route to onClick.
     */
    public static final class Builder
            extends BaseDialog.Builder<Builder>
            implements BaseAdapter.OnItemClickListener, ToastAction {

        private final GiftAdapter mGiftAdapter;
        private GiftDialogListenerBean mGiftDialogListenerBean;
        private final RecyclerView mGiftRecyclerView;

        private final RecyclerView mUserRecyclerView;
        private final AnchorsAdapter mAnchorsAdapter;

        private final TextView mGiftShop;
        private final TextView mGiftPacksack;
        private final TextView mGiftVip;
        private final TextView mGiftCp;
        private TextView mGiftRecharge;
        private final TextView mGiftSend;
        private final TextView mGiftNum;

        private final TextView mUserPrice;

        // 被选中的位置
        private int checkGiftIndex = 0;// 默认赠送礼物
        // 礼物弹窗的四种交互类型
        private int giftModelType = 0;// 0：普通礼物， 1：背包礼物， 2：会员礼物， 3：CP礼物

        /**
         * Set through setListener.
         */
        private OnListener mListener;

        /**
         * Quantity choices shown by the quantity popup; clickGiftType replaces this with a
         * fixed-size list whenever the tab changes.
         */
        private List<String> mNumData = new ArrayList<>();

        /**
         * setContentView must run first, because every findViewById below looks up views in that
         * layout.
         */
        public Builder(Context context) {
            super(context);

            setContentView(R.layout.dialog_gift);

            mGiftShop = findViewById(R.id.tv_gift_shop);
            mGiftPacksack = findViewById(R.id.tv_gift_packsack);
            mGiftVip = findViewById(R.id.tv_gift_vip);
            mGiftCp = findViewById(R.id.tv_gift_cp);
            mGiftRecharge = findViewById(R.id.gift_recharge);
            mGiftSend = findViewById(R.id.tv_room_gift_send);
            mGiftNum = findViewById(R.id.tv_room_gift_num);
            mUserPrice = findViewById(R.id.tv_room_user_price);

            // Quantity starts at "1"; the text of this view is what the send button reads as the
            // amount.
            mGiftNum.setText("1");

            // One bean is created here and refilled on each send, so the listener receives the
            // same instance every time.
            mGiftDialogListenerBean = new GiftDialogListenerBean();

            // Every id in this array is dispatched to onClick below; the recharge view and the
            // balance view share the same branch behaviour.
            int[] ints = {R.id.gift_recharge,R.id.tv_room_user_price, R.id.tv_gift_shop, R.id.tv_gift_packsack,
                    R.id.tv_gift_vip, R.id.tv_gift_cp, R.id.tv_room_gift_num, R.id.tv_room_gift_send};
            setOnClickListener(ints);

            // Recipients scroll horizontally in a single row.
            mUserRecyclerView = findViewById(R.id.rl_anchors_list);
            mAnchorsAdapter = new AnchorsAdapter(context);
            // The gift adapter uses the same listener, and onItemClick tells the two lists apart
            // by comparing the RecyclerView with mGiftRecyclerView.
            mAnchorsAdapter.setOnItemClickListener(this);
            // 设置布局管理器
            mUserRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            // 设置适配器
            mUserRecyclerView.setAdapter(mAnchorsAdapter);

            mGiftRecyclerView = findViewById(R.id.rl_gift_list);
            // The gift grid is laid out in pages by PagerGridLayoutManager, and the snap helper
            // attached below settles scrolling on those pages.
            mGiftRecyclerView.setLayoutManager(new PagerGridLayoutManager(2, 4, 1));

            PagerGridSnapHelper pagerGridSnapHelper = new PagerGridSnapHelper();
            pagerGridSnapHelper.attachToRecyclerView(mGiftRecyclerView);
            mGiftAdapter = new GiftAdapter(context);
            mGiftAdapter.setOnItemClickListener(this);
            mGiftRecyclerView.setAdapter(mGiftAdapter);

        }


        /**
         * Clears every check flag and then selects the first gift; an empty list (not loaded yet)
         * selects none.
         */
        public Builder setGiftList(List<GiftListApi.Bean.GiftData> giftModelBeans) {
            // The list is copied into a new ArrayList, so the adapter does not hold the caller's
            // list; the items themselves are shared, so setCheck also changes the caller's
            // objects.
            this.mGiftAdapter.clearData();
            List<GiftListApi.Bean.GiftData> customs = new ArrayList<>();
            customs.addAll(giftModelBeans);
            for (GiftListApi.Bean.GiftData customModel : customs) {
                customModel.setCheck(false);
            }
            // For example, a list of three gifts gives index 0 with item 0 checked, and an empty
            // list gives -1, which the send button treats as no gift chosen.
            checkGiftIndex = customs.isEmpty() ? -1 : 0;
            if (checkGiftIndex == 0) {
                customs.get(checkGiftIndex).setCheck(true);
            }
            mGiftAdapter.setData(customs);
            return this;
        }

        /**
         * Same reset and first-item selection as setGiftList, for callers that hold an ArrayList.
         */
        public Builder setRoomGiftList(ArrayList<GiftListApi.Bean.GiftData> giftModelBeans) {
            this.mGiftAdapter.clearData();
            ArrayList<GiftListApi.Bean.GiftData> customs = new ArrayList<>();
            customs.addAll(giftModelBeans);
            for (GiftListApi.Bean.GiftData customModel : customs) {
                customModel.setCheck(false);
            }
            checkGiftIndex = customs.isEmpty() ? -1 : 0;
            if (checkGiftIndex == 0) {
                customs.get(checkGiftIndex).setCheck(true);
            }
            mGiftAdapter.setData(customs);
            return this;
        }

        /**
         * Switches the tab styling back to the shop tab without fetching anything. A null or empty
         * list hides the recipient row, and the send button then skips collecting recipients
         * altogether.
         */
        public Builder setUserList(List<VoiceRoomGiftUserBean> customs) {
            giftModelType = 0;
            clickGiftType();
            if (customs == null || customs.size() == 0) {
                mUserRecyclerView.setVisibility(View.GONE);
            } else {
                mUserRecyclerView.setVisibility(View.VISIBLE);
                mAnchorsAdapter.setData(customs);
            }

            // The balance view shows the diamond count stored by SpConfigUtils each time the user
            // list is set.
            mUserPrice.setText(SpConfigUtils.getUserDiamond());
            return this;
        }

        // 设置CP礼物点
        public Builder setGiftCP(){
            // Only marks the CP tab and its quantity options; unlike the CP tab click, no request
            // is made, so the caller supplies the gifts.
            giftModelType = 3;
            clickGiftType();
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }


        /**
         * Each tab branch sets giftModelType before calling clickGiftType, because clickGiftType
         * reads it to pick the styles and quantity options; the fetch runs last and replaces the
         * grid when its response arrives.
         */
        @SingleClick
        @Override
        public void onClick(android.view.View view) {
            final int id = view.getId();
            switch (id) {
                case R.id.tv_gift_cp:
                    giftModelType = 3;
                    clickGiftType();
                    getGiftCPList();
                    break;
                case R.id.tv_gift_shop:
                    giftModelType = 0;
                    clickGiftType();
                    // The shop tab requests the gift list with "0" as the vip_only value and the
                    // VIP tab with "4"; the CP tab uses a separate request typed "cp".
                    getGiftList("0");
                    break;
                case R.id.tv_gift_packsack:
                    giftModelType = 1;
                    clickGiftType();
                    getMyPacksack();
                    break;
                case R.id.tv_gift_vip:
                    giftModelType = 2;
                    clickGiftType();
                    getGiftList("4");
                    break;
                // The popup lists the options of the current tab. "全部" is stored as literal text
                // and only turned into a number at send time, and "自定义" goes to
                // initInputTextMsgDialog.
                case R.id.tv_room_gift_num:
                    new ListPopup.Builder(getContext())
                            .setList(mNumData)
                            .setGravity(Gravity.CENTER)
                            .setListener(new ListPopup.OnListener<String>() {

                                @Override
                                public void onSelected(BasePopupWindow popupWindow, int position, String s) {
                                    if (s.equals("自定义")){
                                        initInputTextMsgDialog();
                                    } else if (s.equals("全部")) {
                                        mGiftNum.setText("全部");
                                   }else {
                                        mGiftNum.setText(s);
                                    }
                                }
                            })
                            .setXOffset(200)
                            .showAtLocation(mGiftNum);
                    break;
                // Send builds the bean step by step: gift kind, quantity, recipients, then gift
                // details. Every early return leaves the listener uncalled.
                case R.id.tv_room_gift_send:
                    // 赠送礼物
                    if (mGiftAdapter.getItemCount() == 0){
                        return;
                    }

                    // Gift kind "1" marks a backpack gift and "0" any other tab; the kind later
                    // decides which id field is sent.
                    if (giftModelType == 1){// 如果是背包礼物
                        mGiftDialogListenerBean.setGift_kind("1");
                    }else {// 其他礼物
                        mGiftDialogListenerBean.setGift_kind("0");
                    }

                    // "全部" is replaced by the selected gift's own gift_num; for example, a
                    // backpack gift holding 7 sends "7". Any other text is sent exactly as shown.
                    if (mGiftNum.getText().toString().equals("全部")){
                        mGiftDialogListenerBean.setGift_num(mGiftAdapter.getItem(checkGiftIndex).getGift_num() + "");
                    }else {
                        mGiftDialogListenerBean.setGift_num(mGiftNum.getText().toString());
                    }
                    // -1 comes from an empty list in setGiftList, setRoomGiftList, setGiftData or
                    // the empty backpack branch.
                    if (checkGiftIndex == -1){
                        toast("请选择礼物");
                        return;
                    }

                    // Recipients are only required while the row is visible; setUserList hides it
                    // for a null or empty list.
                    if (mUserRecyclerView.getVisibility() == View.VISIBLE) {
                        if (mAnchorsAdapter.getItemCount() == 0) {
                            dismiss();
                            toast("暂无可以赠送的人");
                            return;
                        }
                        // Checked recipients are joined with a trailing comma, and entries with id
                        // "0" are skipped. For example, checked ids "0", "12" and "15" give
                        // "12,15," and an index list holding the indexes of 12 and 15, in the same
                        // order.
                        String userIds = "";
                        List<Integer> indexList = new ArrayList<>();
                        for (int i = 0; i < mAnchorsAdapter.getData().size(); i++) {
                            if (mAnchorsAdapter.getData().get(i).isGiftCheck()) {
                                if (!"0".equals(mAnchorsAdapter.getData().get(i).getId())) {
                                    userIds += mAnchorsAdapter.getData().get(i).getId() + ",";
                                    indexList.add(mAnchorsAdapter.getData().get(i).getIndex());
                                }
                            }
                        }
                        // An empty string means no recipient other than id "0" was checked, so
                        // nothing is sent.
                        if (userIds.isEmpty()) {
                            toast("请选择要赠送的人");
                            return;
                        }
                        mGiftDialogListenerBean.setReceive_userid(userIds);
                        mGiftDialogListenerBean.setWheat_index(indexList);

                    }

                    // Gift details are copied from the item at checkGiftIndex at the moment of
                    // sending, so they match the cell highlighted in the grid.
                    if (mListener != null) {
                        mGiftDialogListenerBean.setGift_image(mGiftAdapter.getItem(checkGiftIndex).getImage());
                        mGiftDialogListenerBean.setGift_thumbimage(mGiftAdapter.getItem(checkGiftIndex).getThumbimage());
                        mGiftDialogListenerBean.setGift_name(mGiftAdapter.getItem(checkGiftIndex).getName());
                        // Backpack gifts are sent with price "0", and other tabs with the item's
                        // listed price.
                        if (giftModelType == 1){// 如果是背包礼物
                            mGiftDialogListenerBean.setGift_price(String.valueOf(0));
                        }else {// 其他礼物
                            mGiftDialogListenerBean.setGift_price(mGiftAdapter.getItem(checkGiftIndex).getPrice());
                        }
                        // Kind "0" sends the item's id, and backpack items send their gift_id
                        // field.
                        if (mGiftDialogListenerBean.getGift_kind().equals("0")){
                            mGiftDialogListenerBean.setGift_id(String.valueOf(mGiftAdapter.getItem(checkGiftIndex).getId()));
                        }else {
                            mGiftDialogListenerBean.setGift_id(String.valueOf(mGiftAdapter.getItem(checkGiftIndex).getGift_id()));
                        }
                        mListener.onConfirm(getDialog(),mGiftDialogListenerBean);
                    }

                    // giftModelType is read when the delayed task runs, not when it is posted, so
                    // switching away from the backpack tab within the two seconds skips the
                    // refetch.
                    postDelayed(() -> {
                        if (giftModelType == 1){//如果送出的是背包礼物则重新调取背包列表
                            getMyPacksack();
                        }
                    }, 2000);
                    break;
                // Dismisses first, then calls onReCharge so the listener can open the recharge
                // screen.
                case R.id.gift_recharge:
                    dismiss();
                    mListener.onReCharge();//充值事件
                    break;
                case R.id.tv_room_user_price:
                    dismiss();
                    mListener.onReCharge();//充值事件
                    break;
                default:
                    break;
            }
        }

        // 重置所有类型选中状态、同时设置数量选项
        public void clickGiftType(){
            // "全部" is only offered on the backpack tab, so moving to any other tab turns it back
            // into "1". For example, choosing "全部" in the backpack and then tapping the shop tab
            // leaves the quantity at "1".
            if (giftModelType != 1 && "全部".equals(mGiftNum.getText().toString())) {
                mGiftNum.setText("1");
            }
            // Each case gives exactly one tab the selected style and the other three the
            // unselected style; only the backpack list starts with "全部", and the other tabs share
            // the same numeric options.
            switch (giftModelType){
                case 0:
                    mNumData = Arrays.asList("1314", "520",  "188", "66","33", "10","5", "1");
                    setSelectstyle(mGiftShop,R.mipmap.ic_gift_all_select);
                    setUnSelectstyle(mGiftPacksack,R.mipmap.ic_gift_backpack);
                    setUnSelectstyle(mGiftVip,R.mipmap.ic_gift_vip);
                    setUnSelectstyle(mGiftCp,R.mipmap.ic_gift_cp);
                    break;
                case 1:
                    mNumData = Arrays.asList("全部", "1314", "520",  "188", "66","33", "10","5", "1");
                    setUnSelectstyle(mGiftShop,R.mipmap.ic_gift_all);
                    setSelectstyle(mGiftPacksack,R.mipmap.ic_gift_backpack_select);
                    setUnSelectstyle(mGiftVip,R.mipmap.ic_gift_vip);
                    setUnSelectstyle(mGiftCp,R.mipmap.ic_gift_cp);
                    break;
                case 2:
                    mNumData = Arrays.asList("1314", "520",  "188", "66","33", "10","5", "1");
                    setUnSelectstyle(mGiftShop,R.mipmap.ic_gift_all);
                    setUnSelectstyle(mGiftPacksack,R.mipmap.ic_gift_backpack);
                    setSelectstyle(mGiftVip,R.mipmap.ic_gift_vip_select);
                    setUnSelectstyle(mGiftCp,R.mipmap.ic_gift_cp);
                    break;
                case 3:
                    mNumData = Arrays.asList("1314", "520",  "188", "66","33", "10","5", "1");
                    setUnSelectstyle(mGiftShop,R.mipmap.ic_gift_all);
                    setUnSelectstyle(mGiftPacksack,R.mipmap.ic_gift_backpack);
                    setUnSelectstyle(mGiftVip,R.mipmap.ic_gift_vip);
                    setSelectstyle(mGiftCp,R.mipmap.ic_gift_cp_select);
                    break;
            }
        }
        /**
         * White text with the given drawable placed on the left at its intrinsic size;
         * setUnSelectstyle does the same with grey text.
         */
        public void setSelectstyle(TextView textView,int idRes){// 设置选中状态
            textView.setTextColor(getColor(R.color.white));
            textView.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(idRes),null,null,null);
        }
        /**
         * Grey text with the given drawable on the left, matching setSelectstyle so a tab keeps
         * its icon position when deselected.
         */
        public void setUnSelectstyle(TextView textView,int idRes){// 设置未选中状态
            textView.setTextColor(getColor(R.color.color_666666));
            textView.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(idRes),null,null,null);
        }

        /**
         * The gift grid is single-choice. Tapping the cell that is already selected does nothing;
         * otherwise the new item is checked, the old one is unchecked, the whole grid is redrawn,
         * and only then does checkGiftIndex move.
         */
        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            if (recyclerView == mGiftRecyclerView) {
                // 判断是否点击了同一个条目
                if (checkGiftIndex != position) {
                    GiftListApi.Bean.GiftData giftModelBean = mGiftAdapter.getItem(position);
                    giftModelBean.setCheck(true);
                    mGiftAdapter.setItem(position, giftModelBean);

                    giftModelBean = mGiftAdapter.getItem(checkGiftIndex);
                    giftModelBean.setCheck(false);
                    mGiftAdapter.setItem(checkGiftIndex, giftModelBean);
                    // 刷新点选视图
                    mGiftAdapter.notifyDataSetChanged();

                    checkGiftIndex = position;
                }
            } else {

                // Position 0 acts as a select-all switch based on its own current state. If it is
                // unchecked, every recipient becomes checked; if it is checked, every recipient
                // becomes unchecked. Only items that actually change are written back.
                if (position == 0){
                    VoiceRoomGiftUserBean customModel = mAnchorsAdapter.getItem(0);
                    boolean giftCheckTemp = customModel.isGiftCheck();
                    for (int i = 0; i < mAnchorsAdapter.getData().size(); i++) {
                        customModel = mAnchorsAdapter.getItem(i);
                        if (giftCheckTemp) {
                            if (customModel.isGiftCheck()) {
                                customModel.setGiftCheck(false);
                                mAnchorsAdapter.setItem(i, customModel);
                            }
                        }else {
                            if (!customModel.isGiftCheck()) {
                                customModel.setGiftCheck(true);
                                mAnchorsAdapter.setItem(i, customModel);
                            }
                        }
                    }
                }else {
                    // Any other position toggles only that recipient and leaves the position 0
                    // entry as it was.
                    VoiceRoomGiftUserBean customModel = mAnchorsAdapter.getItem(position);
                    boolean giftCheck = customModel.isGiftCheck();
                    customModel.setGiftCheck(!giftCheck);
                    mAnchorsAdapter.setItem(position, customModel);
                }
            }
        }

        // 获取自己的背包
        private void getMyPacksack() {
            // Requests the first page of up to 50 backpack entries of type "gift"; the response
            // uses the same GiftListApi.Bean shape as the shop list, so setGiftData can show it.
            EasyHttp.post(getDialog())
                    .api(new UserPacksackApi()
                            .setList_rows("50")
                            .setPage("1")
                            .setType("gift"))
                    .request(new OnHttpListener<HttpData<GiftListApi.Bean>>() {
                        @Override
                        public void onSucceed(HttpData<GiftListApi.Bean> result) {
                            List<GiftListApi.Bean.GiftData> gift_list = result.getData().getData();
                            // An empty backpack clears the grid and sets -1 directly, so the send
                            // button returns at its empty-grid check.
                            if (gift_list.size() > 0 ){
                                setGiftData(result.getData().getData());
                            }else {
                                mGiftAdapter.clearData();
                                checkGiftIndex = -1;
                                toast("暂无礼物");
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                            ToastUtils.show(e.getMessage());
                        }
                    });
        }

        // 获取礼物列表
        private void getGiftList(String vip_only) {
            // vip_only is passed through from the tab that was tapped; paging uses the defaults
            // from the no-argument setters.
            EasyHttp.post(getDialog())
                    .api(new GiftListApi()
                            .setList_rows()
                            .setPage()
                            .setVip_only(vip_only))
                    .request(new OnHttpListener<HttpData<GiftListApi.Bean>>() {
                        @Override
                        public void onSucceed(HttpData<GiftListApi.Bean> result) {
                            setGiftData(result.getData().getData());
                        }

                        @Override
                        public void onFail(Exception e) {
                            toast(e.getMessage());
                        }
                    });
        }

        // 获取CP礼物列表
        private void getGiftCPList() {
            // Same request and handling as getGiftList, with the list filtered by type "cp"
            // instead of vip_only.
            EasyHttp.post(getDialog())
                    .api(new GiftListApi()
                    .setList_rows()
                    .setPage()
                    .setType("cp"))
                    .request(new OnHttpListener<HttpData<GiftListApi.Bean>>() {
                        @Override
                        public void onSucceed(HttpData<GiftListApi.Bean> result) {
                            setGiftData(result.getData().getData());
                        }

                        @Override
                        public void onFail(Exception e) {
                            toast(e.getMessage());
                        }
                    });
        }

        /**
         * Shared by all three fetches. It copies the response into a new list and checks only the
         * first item, without clearing the other items' flags, then replaces the adapter data; an
         * empty response sets -1.
         */
        private void setGiftData(List<GiftListApi.Bean.GiftData> data){
            mGiftAdapter.clearData();
            List<GiftListApi.Bean.GiftData> customs = new ArrayList<>();
            customs.addAll(data);
            if (customs.isEmpty()) {
                // 没有礼物时不选中任何条目
                checkGiftIndex = -1;
            } else {
                checkGiftIndex = 0;
                customs.get(checkGiftIndex).setCheck(true);
            }
            mGiftAdapter.setData(customs);
        }

        /**
         * 初始化消息对话框
         */
        private void initInputTextMsgDialog() {
            dismissInputDialog();
            showInputTextMsgDialog();
        }
        private void showInputTextMsgDialog() {

        }
        private void dismissInputDialog() {

        }

    }
}
