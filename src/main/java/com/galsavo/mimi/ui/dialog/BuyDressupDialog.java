/*
 * Builds a centered dialog that previews a dress-up item (head frame, car or chat bubble) and lets
 * the user buy it or give it for a chosen number of days. Callers chain the setters to show the
 * item sections and set its name and price. Those setters share state with the click handlers:
 * method decides whether buying is allowed, and Price and Index together give the total shown. A
 * day-count list, backed by DayNumAdapter and DayNumEntity, tracks which option is checked. The
 * buy and give buttons close the dialog and hand the checked day count, as a string, to
 * OnListener.
 */
package com.galsavo.mimi.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.galsavo.mimi.R;
import com.galsavo.mimi.aop.SingleClick;
import com.galsavo.mimi.app.AppAdapter;
import com.galsavo.mimi.sp.SpConfigUtils;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class BuyDressupDialog {

    public static final class Builder extends BaseDialog.Builder<Builder>
            implements BaseAdapter.OnItemClickListener {

        private final RelativeLayout mAvatarLayout;
        private final ImageView mAvatar;
        private final SVGAImageView svgaImageView;
        private final LinearLayout mCarLayout;
        private final ImageView mCar;
        private final ImageView mBubble;
        private TextView tv_dress_up_buy;
        private TextView tv_dress_up_buy_give;
        private final TextView mGiftName;
        private final TextView mGiftPrice;

        private final RecyclerView recyclerView;
        private final DayNumAdapter mDayNumAdapter;
        /**
         * Starts with a single 10-day option that is already checked, so it matches the starting
         * Index of 0.
         */
        private List<DayNumEntity> mData = new ArrayList<>();
        /**
         * Index is the adapter position of the checked day option, and Price is the per-day unit
         * price; both are read when the total is shown and when a button reports the day count.
         */
        private int Index = 0;
        private int Price = 0;
        private OnListener mListener;
        private int method = 0; //0:购买 其他：活动

        private String mGiftSvgaUrl = "";

        public Builder(Context context) {
            super(context);

            setContentView(R.layout.dialog_buy_dress_up);
            setGravity(Gravity.CENTER);

            mAvatarLayout = findViewById(R.id.rl_buy_dress_up_avatar);
            mAvatar = findViewById(R.id.iv_buy_dress_up_avatar);
            svgaImageView = findViewById(R.id.iv_buy_dress_up_svga_head);
            mCarLayout = findViewById(R.id.ll_buy_dress_up_car);
            mCar = findViewById(R.id.iv_buy_dress_up_car);
            tv_dress_up_buy_give = findViewById(R.id.tv_dress_up_buy_give);
            mBubble = findViewById(R.id.iv_buy_dress_up_bubble);
            tv_dress_up_buy = findViewById(R.id.tv_dress_up_buy);

            mGiftName = findViewById(R.id.tv_buy_dress_up_gift_name);
            mGiftPrice = findViewById(R.id.tv_buy_dress_up_gift_price);

            // Every id passed here is sent to onClick, which sorts the clicks by view id.
            setOnClickListener(R.id.iv_dress_up_buy_close, R.id.ll_buy_dress_up_car, R.id.tv_dress_up_buy_give, R.id.tv_dress_up_buy);
            mDayNumAdapter = new DayNumAdapter(context);
            mDayNumAdapter.setOnItemClickListener(this);
            recyclerView = findViewById(R.id.rv_dress_up_buy_list);
            recyclerView.setAdapter(mDayNumAdapter);
            // The checked flag here must agree with Index, because onItemClick unchecks whatever
            // row Index points at.
            mData.add(new DayNumEntity(10, true));
            mDayNumAdapter.setData(mData);

        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Shows the avatar section: the circular avatar image comes from the stored user avatar,
         * and the url is decoded as an SVGA animation drawn over it. new URL throws
         * MalformedURLException before any decoding starts, so a bad url reaches the caller.
         */
        public Builder setHeadUrl(String url) throws MalformedURLException {
            mAvatarLayout.setVisibility(View.VISIBLE);

            Glide.with(getContext()).load(SpConfigUtils.getAvatar()).circleCrop().into(mAvatar);

            SVGAParser parser = new SVGAParser(getContext());

            parser.decodeFromURL(new URL(url), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NonNull SVGAVideoEntity svgaVideoEntity) {
                    svgaImageView.setVideoItem(svgaVideoEntity);
                    // Moves to frame 0 and starts playback once the remote animation has been
                    // parsed.
                    svgaImageView.stepToFrame(0, true);
                }

                @Override
                public void onError() {

                }
            }, null);

            return this;
        }

        public Builder setCarUrl(String url, String giftSvgaUrl) {
            mCarLayout.setVisibility(View.VISIBLE);
            Glide.with(getContext()).load(url).circleCrop().into(mCar);
            // Kept for the car section's click, which opens a GiftPreviewDialog with this
            // animation url.
            mGiftSvgaUrl = giftSvgaUrl;
            return this;
        }

        public Builder setBubbleUrl(String url) {
            mBubble.setVisibility(View.VISIBLE);
            Glide.with(getContext()).load(url).into(mBubble);
            return this;
        }

        public Builder setGiftName(String str) {
            mGiftName.setText(str);
            return this;
        }

        /**
         * A method of 0 means buy mode: the total starts at price times the default 10 days, so a
         * price of 5 shows 50, and the give button is shown. Any other method shows the
         * activity-only text and hides give, and onClick then ignores the buy button.
         */
        public Builder setGiftPrice(int method ,int price) {
            this.method = method;
            if(method == 0){
                mGiftPrice.setText(price*10+"");
                // Price is stored only in buy mode, because onItemClick multiplies the selected
                // day count by it.
                Price = price;
                tv_dress_up_buy.setText("购买");
                tv_dress_up_buy_give.setVisibility(View.VISIBLE);
            }else {
                mGiftPrice.setText("活动专属");
                tv_dress_up_buy.setText("活动获得");
                tv_dress_up_buy_give.setVisibility(View.GONE);
            }

            return this;
        }

        @SingleClick
        @Override
        public void onClick(View View) {
            switch (View.getId()) {
                case R.id.iv_dress_up_buy_close:
                    dismiss();
                    break;
                case R.id.tv_dress_up_buy_give:
                    // The dialog is dismissed first, and the listener then gets the day count of
                    // the checked option, such as "10".
                    dismiss();
                    if (mListener != null)
                        mListener.onGiveConfirm(getDialog(), mDayNumAdapter.getItem(Index).getNum() + "");
                    break;
                case R.id.tv_dress_up_buy:
                    // In activity mode the buy button does nothing and the dialog stays open.
                    if(method != 0){
                        return;
                    }
                    dismiss();
                    if (mListener != null)
                        mListener.onBuyConfirm(getDialog(),mDayNumAdapter.getItem(Index).getNum() + "");
                    break;
                case R.id.ll_buy_dress_up_car:
                    // If the stored url is malformed, the exception is swallowed and no preview
                    // opens.
                    try {
                        new GiftPreviewDialog.Builder(getActivity())
                                .setGiftUrl(mGiftSvgaUrl)
                                .show();
                    } catch (MalformedURLException e) {
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            // Tapping the row that is already checked changes nothing. Otherwise the new row is
            // checked, the total becomes its day count times Price (30 days at 5 gives 150), the
            // old row is unchecked, and then Index moves.
            if (position != Index) {
                DayNumEntity data = mDayNumAdapter.getItem(position);
                data.setCheck(true);
                mGiftPrice.setText( data.getNum() * Price + "");
                // setItem is called for both rows so that each one is redrawn with its new check
                // state.
                mDayNumAdapter.setItem(position, data);
                data = mDayNumAdapter.getItem(Index);
                data.setCheck(false);
                mDayNumAdapter.setItem(Index, data);
                Index = position;
            }
        }
    }

    /**
     * Binds each DayNumEntity to one row of item_dress_up_buy.
     */
    private static class DayNumAdapter extends AppAdapter<DayNumEntity> {

        private DayNumAdapter(Context context) {
            super(context);
        }

        @Override
        public DayNumAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder();
        }

        private final class ViewHolder extends BaseAdapter<?>.ViewHolder {

            private final TextView mName;

            private ViewHolder() {
                super(R.layout.item_dress_up_buy);
                mName = findViewById(R.id.tv_dress_up_buy_num);
            }

            @Override
            public void onBindView(int position) {
                DayNumEntity item = getItem(position);
                // A checked row gets the yellow background with black text, and an unchecked row
                // gets gray on gray. The label is the day count followed by 天.
                if (item.isCheck) {
                    mName.setBackgroundResource(R.drawable.dress_up_buy_yellow);
                    mName.setTextColor(Color.BLACK);
                } else {
                    mName.setBackgroundResource(R.drawable.dress_up_buy_gray);
                    mName.setTextColor(Color.GRAY);
                }
                mName.setText(item.getNum() + "天");
            }
        }

    }

    /**
     * Pairs a day count with its checked flag; isCheck is a boxed Boolean and is unboxed when the
     * row is bound.
     */
    private static class DayNumEntity {
        private int num;
        private Boolean isCheck;

        public DayNumEntity(int number, Boolean check) {
            num = number;
            isCheck = check;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public Boolean getCheck() {
            return isCheck;
        }

        public void setCheck(Boolean check) {
            isCheck = check;
        }
    }

    /**
     * Both callbacks receive the dialog and the checked day count as a decimal string; they are
     * called after dismiss.
     */
    public interface OnListener {
        void onBuyConfirm(BaseDialog dialog, String num);

        void onGiveConfirm(BaseDialog dialog, String num);

    }

}
