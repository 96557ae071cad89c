/* Stand-in for the Easemob chat UI kit (com.hyphenate.easeui), which no registry serves in a form that
 * runs here: the list of a conversation's messages, oldest at the top, built in code. Text, image and
 * voice messages show as bubbles (pictures and recordings as a short label) beside the sender's
 * avatar; gift and recharge messages (EaseCustomType) show through the app's EaseChatRowGift, looked
 * up by name so that the kit builds without it (without it they show as a bubble with a label). */
package com.hyphenate.easeui.modules.chat;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.easeui.EaseIM;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.modules.chat.model.MessageLiveEventCode;
import com.hyphenate.easeui.provider.EaseUserProfileProvider;
import com.hyphenate.easeui.utils.EaseCustomType;
import com.hyphenate.easeui.utils.EaseDateUtils;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Consumer;

public class EaseChatMessageListLayout extends FrameLayout {

    /** A time line is shown above a message that comes this long after the one before. */
    private static final long TIME_GAP_MS = 5 * 60 * 1000;
    private static final int KIND_BUBBLE = 0;
    private static final int KIND_GIFT = 1;
    /** The app's row for gift and recharge messages. */
    private static final String GIFT_ROW = "com.hyphenate.easeui.widget.chatrow.EaseChatRowGift";

    private final RecyclerView listView;
    private final MessageAdapter adapter = new MessageAdapter();
    private String conversationId;
    private Consumer<String> avatarClickListener;
    /** 0 square, 1 round, 2 rounded corners. */
    private int avatarShapeType;
    private Drawable senderBackground;

    public EaseChatMessageListLayout(Context context) {
        super(context);
        listView = new RecyclerView(context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setStackFromEnd(true);
        listView.setLayoutManager(layoutManager);
        listView.setAdapter(adapter);
        listView.setClipToPadding(false);
        listView.setPadding(0, dp(8), 0, dp(8));
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Shows that conversation; avatar taps go to the listener with the account name. */
    void init(String conversationId, Consumer<String> avatarClickListener) {
        this.conversationId = conversationId;
        this.avatarClickListener = avatarClickListener;
    }

    /** Reads the conversation's messages again and scrolls to the newest. */
    public void refreshToLatest() {
        EMConversation conversation = conversationId == null ? null : EMClient.getInstance().chatManager().getConversation(conversationId);
        adapter.messages = conversation == null ? new ArrayList<>() : conversation.getAllMessages();
        adapter.notifyDataSetChanged();
        if (!adapter.messages.isEmpty()) {
            listView.scrollToPosition(adapter.messages.size() - 1);
        }
    }

    public void setAvatarShapeType(int avatarShapeType) {
        this.avatarShapeType = avatarShapeType;
        adapter.notifyDataSetChanged();
    }

    /** The background of the bubbles of sent messages. */
    public void setItemSenderBackground(Drawable senderBackground) {
        this.senderBackground = senderBackground;
        adapter.notifyDataSetChanged();
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private static boolean isGiftRow(EMMessage message) {
        if (message.getType() != EMMessage.Type.CUSTOM) {
            return false;
        }
        String event = ((EMCustomMessageBody) message.getBody()).event();
        return EaseCustomType.EaseCustomMsgEvent.GIFT_EVENT.equals(event)
                || EaseCustomType.EaseCustomMsgEvent.RECHARGE_EVENT.equals(event);
    }

    /** A new EaseChatRowGift for sent (true) or received messages, or null when it can't be had. */
    private static EaseChatRow giftRow(Context context, boolean send) {
        try {
            return (EaseChatRow) Class.forName(GIFT_ROW).getConstructor(Context.class, boolean.class).newInstance(context, send);
        } catch (ReflectiveOperationException | LinkageError | ClassCastException e) {
            Log.e("EaseChatMessageList", "no gift row, showing a label", e);
            return null;
        }
    }

    private class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        List<EMMessage> messages = new ArrayList<>();

        @Override
        public int getItemCount() {
            return messages.size();
        }

        @Override
        public int getItemViewType(int position) {
            EMMessage message = messages.get(position);
            int kind = isGiftRow(message) ? KIND_GIFT : KIND_BUBBLE;
            return kind * 2 + (message.direct() == EMMessage.Direct.SEND ? 0 : 1);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            boolean send = viewType % 2 == 0;
            View row = viewType / 2 == KIND_GIFT ? giftRow(parent.getContext(), send) : null;
            if (row == null) {
                row = new BubbleRow(parent.getContext(), send);
            }
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            EMMessage message = messages.get(position);
            EMMessage previous = position > 0 ? messages.get(position - 1) : null;
            boolean showTime = previous == null || message.getMsgTime() - previous.getMsgTime() > TIME_GAP_MS;
            if (holder.itemView instanceof EaseChatRow) {
                EaseChatRow row = (EaseChatRow) holder.itemView;
                row.setUpView(message, position);
                boolean recharge = !EaseCustomType.EaseCustomMsgEvent.GIFT_EVENT.equals(((EMCustomMessageBody) message.getBody()).event());
                row.setOnClickListener(recharge ? view -> LiveEventBus.get(MessageLiveEventCode.OPEN_RECHARGE_DIALOG).post("") : null);
                row.setClickable(recharge);
            } else {
                ((BubbleRow) holder.itemView).bind(message, showTime);
            }
        }
    }

    /** A message as a bubble beside the sender's avatar, with its time above when due. */
    private class BubbleRow extends LinearLayout {

        private final boolean send;
        private final TextView timeView;
        private final ImageView avatarView;
        private final TextView bubbleView;
        private final TextView failView;

        BubbleRow(Context context, boolean send) {
            super(context);
            this.send = send;
            setOrientation(VERTICAL);
            setPadding(dp(12), dp(6), dp(12), dp(6));

            timeView = new TextView(context);
            timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            timeView.setTextColor(Color.parseColor("#999999"));
            timeView.setGravity(Gravity.CENTER);
            timeView.setPadding(0, 0, 0, dp(6));
            addView(timeView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            LinearLayout line = new LinearLayout(context);
            line.setOrientation(HORIZONTAL);
            line.setGravity(send ? Gravity.END | Gravity.TOP : Gravity.START | Gravity.TOP);
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            avatarView = new ImageView(context);
            avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LayoutParams avatarParams = new LayoutParams(dp(40), dp(40));

            bubbleView = new TextView(context);
            bubbleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            bubbleView.setTextColor(Color.parseColor("#333333"));
            bubbleView.setPadding(dp(12), dp(9), dp(12), dp(9));
            bubbleView.setMaxWidth(Math.round(getResources().getDisplayMetrics().widthPixels * 0.65f));
            LayoutParams bubbleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            bubbleParams.leftMargin = dp(8);
            bubbleParams.rightMargin = dp(8);

            failView = new TextView(context);
            failView.setText("!");
            failView.setTextColor(Color.WHITE);
            failView.setGravity(Gravity.CENTER);
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(Color.parseColor("#F44336"));
            failView.setBackground(dot);
            LayoutParams failParams = new LayoutParams(dp(18), dp(18));
            failParams.gravity = Gravity.CENTER_VERTICAL;

            if (send) {
                line.addView(failView, failParams);
                line.addView(bubbleView, bubbleParams);
                line.addView(avatarView, avatarParams);
            } else {
                line.addView(avatarView, avatarParams);
                line.addView(bubbleView, bubbleParams);
            }
        }

        void bind(EMMessage message, boolean showTime) {
            timeView.setVisibility(showTime ? VISIBLE : GONE);
            timeView.setText(EaseDateUtils.getTimestampString(getContext(), new Date(message.getMsgTime())));
            bubbleView.setText(text(message));
            bubbleView.setBackground(send ? senderBubble() : receiverBubble());
            failView.setVisibility(send && message.status() == EMMessage.Status.FAIL ? VISIBLE : GONE);
            String username = message.getFrom();
            loadAvatar(username);
            avatarView.setOnClickListener(view -> {
                if (avatarClickListener != null) {
                    avatarClickListener.accept(username);
                }
            });
        }

        private CharSequence text(EMMessage message) {
            switch (message.getType()) {
                case TXT:
                    return EaseSmileUtils.getSmiledText(getContext(), ((EMTextMessageBody) message.getBody()).getMessage());
                case IMAGE:
                    return "[图片]";
                case VOICE:
                    return "[语音] " + ((EMVoiceMessageBody) message.getBody()).getLength() + "\"";
                case CUSTOM:
                    return EaseCommonUtils.getMessageDigest(message, getContext());
                default:
                    return "[暂不支持的消息]";
            }
        }

        private Drawable senderBubble() {
            if (senderBackground != null && senderBackground.getConstantState() != null) {
                return senderBackground.getConstantState().newDrawable(getResources()).mutate();
            }
            return rounded(Color.parseColor("#A0E75A"));
        }

        private Drawable receiverBubble() {
            return rounded(Color.WHITE);
        }

        private Drawable rounded(int color) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(color);
            drawable.setCornerRadius(dp(8));
            return drawable;
        }

        private void loadAvatar(String username) {
            EaseUserProfileProvider provider = EaseIM.getInstance().getUserProvider();
            EaseUser user = provider == null || username == null ? null : provider.getUser(username);
            String url = user == null ? null : user.getAvatar();
            GradientDrawable placeholder = new GradientDrawable();
            placeholder.setColor(Color.parseColor("#DDDDDD"));
            if (avatarShapeType == 1) {
                placeholder.setShape(GradientDrawable.OVAL);
            } else if (avatarShapeType == 2) {
                placeholder.setCornerRadius(dp(6));
            }
            if (TextUtils.isEmpty(url)) {
                Glide.with(avatarView).clear(avatarView);
                avatarView.setImageDrawable(placeholder);
                return;
            }
            RequestBuilder<Drawable> request = Glide.with(avatarView).load(url).placeholder(placeholder).error(placeholder);
            if (avatarShapeType == 1) {
                request = request.circleCrop();
            } else if (avatarShapeType == 2) {
                request = request.transform(new RoundedCorners(dp(6)));
            }
            request.into(avatarView);
        }
    }
}
