/* Stand-in for the Easemob chat UI kit (com.hyphenate.easeui), which no registry serves in a form that
 * runs here: the rows of the conversation list, built in code: avatar, nickname (the app's user
 * table through EaseIM's user provider or DbUserHelper, else the account name), newest message,
 * its time, the unread count and a mark when the last sent message failed. */
package com.hyphenate.easeui.modules.conversation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseIM;
import com.hyphenate.easeui.db.DbUserHelper;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.modules.conversation.model.EaseConversationInfo;
import com.hyphenate.easeui.provider.EaseUserProfileProvider;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseDateUtils;
import com.hyphenate.easeui.utils.EaseSmileUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EaseConversationListAdapter extends RecyclerView.Adapter<EaseConversationListAdapter.RowHolder> {

    /** Told of a tap on a row. */
    interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /** The entries shown, newest first. */
    public List<EaseConversationInfo> mData = new ArrayList<>();
    private OnItemClickListener itemClickListener;

    void setData(List<EaseConversationInfo> data) {
        mData = data;
        notifyDataSetChanged();
    }

    void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public EaseConversationInfo getItem(int position) {
        return mData.get(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RowHolder(parent.getContext());
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        holder.bind((EMConversation) mData.get(position).getInfo());
        holder.itemView.setOnClickListener(view -> {
            int at = holder.getAdapterPosition();
            if (itemClickListener != null && at != RecyclerView.NO_POSITION) {
                itemClickListener.onItemClick(view, at);
            }
        });
    }

    static final class RowHolder extends RecyclerView.ViewHolder {

        private final ImageView avatar;
        private final TextView name;
        private final TextView message;
        private final TextView time;
        private final TextView unread;
        private final TextView failed;

        RowHolder(Context context) {
            super(new LinearLayout(context));
            float density = context.getResources().getDisplayMetrics().density;
            LinearLayout row = (LinearLayout) itemView;
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(dp(density, 15), dp(density, 10), dp(density, 15), dp(density, 10));

            avatar = new ImageView(context);
            avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(avatar, new LinearLayout.LayoutParams(dp(density, 48), dp(density, 48)));

            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams textsParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            textsParams.leftMargin = dp(density, 12);
            row.addView(texts, textsParams);

            LinearLayout top = new LinearLayout(context);
            top.setOrientation(LinearLayout.HORIZONTAL);
            texts.addView(top, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            name = text(context, 16, "#333333");
            top.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            time = text(context, 12, "#999999");
            top.addView(time, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            LinearLayout bottom = new LinearLayout(context);
            bottom.setOrientation(LinearLayout.HORIZONTAL);
            bottom.setGravity(Gravity.CENTER_VERTICAL);
            LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            bottomParams.topMargin = dp(density, 4);
            texts.addView(bottom, bottomParams);
            failed = badge(context, density, "!");
            LinearLayout.LayoutParams failedParams = new LinearLayout.LayoutParams(dp(density, 16), dp(density, 16));
            failedParams.rightMargin = dp(density, 4);
            bottom.addView(failed, failedParams);
            message = text(context, 14, "#888888");
            bottom.addView(message, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            unread = badge(context, density, "");
            unread.setMinWidth(dp(density, 18));
            unread.setPadding(dp(density, 5), 0, dp(density, 5), 0);
            bottom.addView(unread, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(density, 18)));
        }

        void bind(EMConversation conversation) {
            String username = conversation.conversationId();
            EaseUser user = user(username);
            name.setText(user != null && !TextUtils.isEmpty(user.getNickname()) ? user.getNickname() : username);
            String avatarUrl = user == null ? null : user.getAvatar();
            GradientDrawable placeholder = new GradientDrawable();
            placeholder.setShape(GradientDrawable.OVAL);
            placeholder.setColor(Color.parseColor("#DDDDDD"));
            if (TextUtils.isEmpty(avatarUrl)) {
                Glide.with(avatar).clear(avatar);
                avatar.setImageDrawable(placeholder);
            } else {
                Glide.with(avatar).load(avatarUrl).placeholder(placeholder).error(placeholder).circleCrop().into(avatar);
            }
            EMMessage last = conversation.getLastMessage();
            Context context = itemView.getContext();
            message.setText(last == null ? "" : EaseSmileUtils.getSmiledText(context, EaseCommonUtils.getMessageDigest(last, context)));
            time.setText(last == null ? "" : EaseDateUtils.getTimestampString(context, new Date(last.getMsgTime())));
            failed.setVisibility(last != null && last.direct() == EMMessage.Direct.SEND && last.status() == EMMessage.Status.FAIL ? View.VISIBLE : View.GONE);
            int count = conversation.getUnreadMsgCount();
            unread.setText(count > 99 ? "99+" : String.valueOf(count));
            unread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        }

        /** The app's profile of the account: its user provider, else the user table; null if none. */
        private static EaseUser user(String username) {
            EaseUserProfileProvider provider = EaseIM.getInstance().getUserProvider();
            if (provider != null) {
                return provider.getUser(username);
            }
            DbUserHelper users = DbUserHelper.getInstance();
            return users.isExUser(username) ? users.queryUserByUserIdFromEaseUser(username) : null;
        }

        private static TextView text(Context context, int sp, String color) {
            TextView view = new TextView(context);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
            view.setTextColor(Color.parseColor(color));
            view.setSingleLine(true);
            view.setEllipsize(TruncateAt.END);
            return view;
        }

        private static TextView badge(Context context, float density, String text) {
            TextView view = new TextView(context);
            view.setText(text);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            view.setTextColor(Color.WHITE);
            view.setGravity(Gravity.CENTER);
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.parseColor("#F44336"));
            background.setCornerRadius(dp(density, 9));
            view.setBackground(background);
            return view;
        }

        private static int dp(float density, int value) {
            return Math.round(value * density);
        }
    }
}
