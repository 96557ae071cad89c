/*
 * Renders conversation rows from the Hyphenate chat SDK: a display name, avatar, last-message
 * digest with emoji, time, a failed-send marker and an unread badge. Each item wraps an
 * EMConversation. For one-to-one chats the name and avatar come from the local user table through
 * DbUserHelper. When that user is not stored, the conversation id is posted on the
 * refresh_other_info LiveEventBus channel for a listener to handle. Other conversation types keep
 * the raw conversation id as their name.
 */
package com.galsavo.mimi.ui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.db.DbUserHelper;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.modules.conversation.model.EaseConversationInfo;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseDateUtils;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.galsavo.mimi.R;

import java.util.Date;
import java.util.List;

public class MessageSystemAdapter extends BaseQuickAdapter<EaseConversationInfo, BaseViewHolder> {

    public MessageSystemAdapter(List<EaseConversationInfo> data) {
        super(R.layout.ease_item_row_chat_history, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EaseConversationInfo item) {
        if (item == null) {
            return;
        }
        // Assumes getInfo holds an EMConversation; any other object throws ClassCastException.
        EMConversation conversation = (EMConversation) item.getInfo();
        String username = conversation.conversationId();
        // The id is written first as a fallback, so the row still has a name when no stored
        // nickname or user is found.
        helper.setText(R.id.name, username);
        if (conversation.getType() == EMConversation.EMConversationType.Chat) {
            if (DbUserHelper.getInstance().isExUser(username)) {
                // get the user's avatar and nickname by hx id
                EaseUser user = DbUserHelper.getInstance().queryUserByUserIdFromEaseUser(username);
                if (user != null) {
                    if (!TextUtils.isEmpty(user.getNickname())) {
                        helper.setText(R.id.name, user.getNickname());
                    }
                    if (!TextUtils.isEmpty(user.getAvatar())) {
                        Glide.with(mContext).load(user.getAvatar()).into((ImageView) helper.getView(R.id.avatar));
                    }
                }
            } else {
                // Runs on each bind of a chat whose user is not stored locally, so scrolling past
                // that row can post the same id again.
                LiveEventBus.get("refresh_other_info").post(username);
            }
        }
        // An empty conversation skips this block and sets no message text, time or failure marker.
        if (conversation.getAllMsgCount() != 0) {
            // show the content of latest message
            EMMessage lastMessage = conversation.getLastMessage();
            helper.setText(R.id.message, EaseSmileUtils.getSmiledText(mContext, EaseCommonUtils.getMessageDigest(lastMessage, (mContext))));
            helper.setText(R.id.time, EaseDateUtils.getTimestampString(mContext, new Date(lastMessage.getMsgTime())));
            // In this library setGone(id, true) makes the view visible, so the marker shows only
            // for an outgoing message whose status is FAIL.
            if (lastMessage.direct() == EMMessage.Direct.SEND && lastMessage.status() == EMMessage.Status.FAIL) {
                helper.setGone(R.id.msg_state, true);
            } else {
                helper.setGone(R.id.msg_state, false);
            }
        }

        // Uses the same visible flag: the badge shows the count when it is above zero and is
        // hidden at zero.
        if (conversation.getUnreadMsgCount() > 0) {
            // show unread message count
            helper.setGone(R.id.unread_msg_number, true);
            helper.setText(R.id.unread_msg_number, ""+conversation.getUnreadMsgCount());
        } else {
            helper.setGone(R.id.unread_msg_number, false);
        }
    }
}
