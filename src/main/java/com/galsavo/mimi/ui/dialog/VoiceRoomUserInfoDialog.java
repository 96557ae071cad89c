/*
 * Shows a profile card for a user in a voice room, built through Builder. The constructor inflates
 * the layout and wires the click targets. setUserInfoEntity fills the card from a
 * UserInfoApi.Bean, setList fills a list of SeatOperate actions, and setListener stores the
 * callback. Each handled click (the follow button, the avatar, the gift button or a list row)
 * first dismisses the dialog and then, if a listener is set, calls the matching OnListener method.
 * setUserInfoEntity and setList both change the operate label's visibility, so whichever runs last
 * decides it.
 */
package com.galsavo.mimi.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.galsavo.mimi.R;
import com.galsavo.mimi.aop.SingleClick;
import com.galsavo.mimi.app.AppAdapter;
import com.galsavo.mimi.http.api.UserInfoApi;
import com.galsavo.mimi.other.ConstantUtils;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.URL;
import java.util.List;

/**
 * Holds the listener contract, the Builder that creates the dialog, its list adapter and the row
 * model; the outer class itself keeps no state.
 */
public class VoiceRoomUserInfoDialog{
    /**
     * Only onSelected has no default body, so a lambda can implement this interface; the other
     * callbacks do nothing unless overridden.
     */
    public interface OnListener {

        /**
         * 关注
         */
        default void onAttentionFriend() {}

        /**
         * 添加Ta为好友
         */
        default void onAddTa() {}

        /**
         * 送礼物
         */
        default void onGift() {}

        /**
         * 查看用户详细信息
         */
        default void onUserInfo() {}

        /**
         * 发消息
         */
        default void onSend() {}

        /**
         * 取消
         */
        default void onCancel() {}

        /**
         * 第几个item
         * @param position
         * @param operate
         */
        void onSelected(int position, SeatOperate operate);
    }

    /**
     * Also acts as the adapter's item click listener, so row taps arrive in onItemClick on the
     * same object that owns mListener.
     */
    public static final class Builder
            extends BaseDialog.Builder<Builder> implements BaseAdapter.OnItemClickListener {

        // 列表的适配器
        private final UserOperateAdapter mUserOperateAdapter ;
        // 头像
        private final ImageView mAvatar;
        // 年龄
        private final TextView mAge;
        // 富豪
        private final ImageView mWealth;
        // 魅力
        private final ImageView mCharm;
        // 名字
        private final TextView mName;
        // vip
        private final ImageView mVip;
        // iv_room_user_liang
        private final ImageView mIVLiang;
        // ID 和粉丝
        private final TextView mIdFans;
        // 关注
        private final TextView mAattention;
        // 礼物
        private final TextView mGift;

        // 操作
        private final TextView mOperate;

        // 底部栏
        private final LinearLayout mBottom;
        /**
         * Lists the SeatOperate action rows through mUserOperateAdapter.
         */
        private final RecyclerView mGiftRecyclerView;
        /**
         * Null until setListener is called; every callback site checks for null, so without a
         * listener a click only dismisses the dialog.
         */
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            // The layout must be set before the findViewById calls below, since every view is
            // looked up in it.
            setContentView(R.layout.dialog_room_user_info);
            mAvatar = findViewById(R.id.iv_user_data_avatar);
            mAge = findViewById(R.id.tv_room_user_age_sex);
            mWealth = findViewById(R.id.iv_room_user_wealth);
            mCharm = findViewById(R.id.iv_room_user_into_charm);
            mName = findViewById(R.id.tv_user_data_name);
            mVip = findViewById(R.id.iv_room_user_vip);
            mIdFans = findViewById(R.id.tv_user_id_and_fans);
            mOperate = findViewById(R.id.tv_user_operate);
            mBottom = findViewById(R.id.ll_user_data_bottom);
            mAattention = findViewById(R.id.tv_user_data_attention);
            mGift = findViewById(R.id.tv_user_data_gift);

            mIVLiang = findViewById(R.id.iv_room_user_liang);

            // Assigned here although the field is declared further down; it later receives the
            // decoded SVGA head animation in setUserInfoEntity.
            ivUserDataSvgaHead = findViewById(R.id.iv_user_data_svga_head);

            mUserOperateAdapter = new UserOperateAdapter(context);
            // Registering the builder routes row taps to onItemClick.
            mUserOperateAdapter.setOnItemClickListener(this);

            mGiftRecyclerView = findViewById(R.id.rl_user_operate_list);
            mGiftRecyclerView.setAdapter(mUserOperateAdapter);

            // Only these three views are routed to onClick; other views in the layout get no
            // handler from this builder.
            setOnClickListener(R.id.tv_user_data_attention,
                    R.id.iv_user_data_avatar,R.id.tv_user_data_gift);

        }

        /**
         * 设置数据
         * @param bean
         */
        public Builder setUserInfoEntity(UserInfoApi.Bean bean) {
            Glide.with(getContext()).load(bean.getAvatar()).circleCrop().into(mAvatar);
            mName.setText(bean.getNickname());
            // The numeric id is turned into a string for isMyself, e.g. id 1024 becomes "1024".
            // For the current user, both the operate label and the bottom bar are hidden, so no
            // follow or gift actions appear.
            if (!ConstantUtils.isMyself(bean.getId() + "")) {
                mOperate.setVisibility(View.VISIBLE);
                mBottom.setVisibility(View.VISIBLE);
                // Any nonzero is_follow counts as already followed, so the button offers to
                // unfollow; 0 offers to follow.
                if (bean.getIs_follow() != 0) {
                    mAattention.setText("取消关注");
                } else {
                    mAattention.setText("关注");
                }
            } else {
                mOperate.setVisibility(View.GONE);
                mBottom.setVisibility(View.GONE);
            }


            // Any exception here, such as a malformed URL from new URL or a null header prop, is
            // caught and printed, so the remaining fields below are still filled in.
            try{
                // SVGA加载特效头像
                SVGAParser parser = new SVGAParser(getContext());
                // The frames are applied only when onComplete fires, which can happen after this
                // method has already returned.
                parser.decodeFromURL(new URL(bean.getHeader_prop().getProp_image()),
                        new SVGAParser.ParseCompletion() {
                            @Override
                            public void onComplete(SVGAVideoEntity videoItem) {
                                if (ivUserDataSvgaHead!=null) {
                                    ivUserDataSvgaHead.setVideoItem(videoItem);
                                    // Jumps to the first frame and starts playback.
                                    ivUserDataSvgaHead.stepToFrame(0, true);
                                }
                            }

                            // A decode failure leaves the head effect view unchanged.
                            @Override
                            public void onError() {

                            }
                        }, null);
            }catch (Exception e){
                e.printStackTrace();
            }

            mAge.setText(bean.getAge() + "");
            // Gender 0 picks the male badge background; any other value picks the female one.
            if (bean.getGender() == 0) {
                mAge.setBackgroundResource(R.mipmap.arrow_men_ic);
            } else {
                mAge.setBackgroundResource(R.mipmap.arrow_women_ic);
            }
            // Any nonzero vip level shows the badge; level 0 hides it.
            if (bean.getVip_level() != 0) {
                mVip.setVisibility(View.VISIBLE);
            }else{
                mVip.setVisibility(View.GONE);
            }
            // Levels are passed as strings, e.g. wealth level 5 becomes "5", and the helper
            // returns the image resource for that level.
            mWealth.setImageResource(ConstantUtils.getWealth(
                    "" + bean.getWealth_level()));
            mCharm.setImageResource(ConstantUtils.getCharm(bean.getCharm_level() + ""));
            // With unique_id 8888 and fans_num 12, the label reads "  ID：8888  粉丝：12".
            mIdFans.setText("  ID："+bean.getUnique_id()+"  粉丝："+bean.getFans_num());
            return this;
        }

        /**
         * An empty list hides the operate label and a non-empty one shows it, overriding what
         * setUserInfoEntity chose if that ran earlier.
         */
        public Builder setList(List<SeatOperate> seatOperateList) {
            if (seatOperateList.size() == 0) {
                mOperate.setVisibility(View.GONE);
            } else {
                mOperate.setVisibility(View.VISIBLE);
            }
            mUserOperateAdapter.addData(seatOperateList);
            return this;
        }

        /**
         * 设置监听
         */
        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        // svga-头像
        private SVGAImageView ivUserDataSvgaHead;


        @SingleClick
        @Override
        public void onClick(View v) {
            // Each handled case dismisses first and then notifies, so the listener runs with the
            // dialog already closing.
            switch (v.getId()) {
                case R.id.tv_user_data_attention:
                    // 关注
                    dismiss();
                    if (mListener != null) {
                        mListener.onAttentionFriend();
                    }
                    break;
                case R.id.iv_user_data_avatar:
                    // 查看用户详细信息
                    dismiss();
                    if (mListener != null) {
                        mListener.onUserInfo();
                    }
                    break;
                case R.id.tv_user_data_gift:
                    // 赠送礼物
                    dismiss();
                    if (mListener != null) {
                        mListener.onGift();
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * 第几个item的点击
         * @param recyclerView
         * @param itemView
         * @param position
         */
        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            // Like onClick, this dismisses before notifying; the item passed is the adapter's
            // SeatOperate at the tapped position.
            dismiss();
            if (mListener != null) {
                mListener.onSelected(position, mUserOperateAdapter.getItem(position));
            }
        }
    }

    /**
     * Renders each SeatOperate as a single text row showing its title.
     */
    private static class UserOperateAdapter extends AppAdapter<SeatOperate> {

        private UserOperateAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // viewType is ignored, so every row uses the same item_user_operate holder.
            return new ViewHolder();
        }

        private final class ViewHolder extends AppAdapter<?>.ViewHolder {

            private final TextView mContent;

            private ViewHolder() {
                super(R.layout.item_user_operate);
                mContent = findViewById(R.id.tv_user_content);
            }

            @Override
            public void onBindView(int position) {
                SeatOperate operate = getItem(position);
                // Only the title is shown; the type is not displayed and travels with the
                // SeatOperate passed to onSelected.
                mContent.setText(operate.getTitle());
            }
        }
    }

    /**
     * Pairs a type string with the title shown in the action list; both stay mutable through the
     * setters.
     */
    public static class SeatOperate {
        private String type;
        private String title;

        public SeatOperate(String type, String title) {
            this.type = type;
            this.title = title;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

}
