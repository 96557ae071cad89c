/*
 * Conversation list of the message tab, built on the chat UI library's list fragment. In initData
 * it subscribes to LiveEventBus keys that reload or refresh the list and that delete conversations
 * by age. Those keys are posted from MessageFragment's clear popup and from this class itself.
 * Tapping a conversation first asks the server whether chatting with that user is allowed, and
 * opens ChatActivity only if it is.
 */
package com.galsavo.mimi.ui.fragment;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.modules.conversation.EaseConversationListFragment;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.galsavo.mimi.http.api.IsBlackApi;
import com.galsavo.mimi.http.model.HttpData;
import com.galsavo.mimi.other.OtherUtil;
import com.galsavo.mimi.ui.activity.ChatActivity;

public class MessageItemFragment extends EaseConversationListFragment {
    private static MessageItemFragment instance;

    public static MessageItemFragment getInstance() {
        return new MessageItemFragment();
    }

    @Override
    public void initData() {
        super.initData();
        // Observers are bound to this fragment's lifecycle, so they stop with it and need no
        // manual removal.
        LiveEventBus.get("refresh_msg", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String value) {
                conversationListLayout.loadDefaultData();
            }
        });

        LiveEventBus.get("refresh_user", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String value) {
                conversationListLayout.refreshList();
            }
        });

        LiveEventBus.get("clear_three_days", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String value) {
                for (int i = 0; i < conversationListLayout.getListAdapter().mData.size(); i++) {
                    // Deletes a conversation when its last timestamp is more than 3 days old:
                    // 3*24*60*60*1000 = 259,200,000 ms. That figure and the 15-day 1,296,000,000
                    // both stay within int range before the comparison with the long difference.
                    if (System.currentTimeMillis() - conversationListLayout.getListAdapter().mData.get(i).getTimestamp() > 3 * 24 * 60 * 60 * 1000) {
                        // The conversation id comes from the row's info object cast to
                        // EMConversation; passing true as the SDK's second argument asks it to
                        // delete the stored messages too.
                        EMClient.getInstance().chatManager().deleteConversation(((EMConversation) conversationListLayout.getListAdapter().mData.get(i).getInfo()).conversationId(), true);
                    }
                }
                conversationListLayout.loadDefaultData();
                // Posting refresh_msg also reaches this fragment's own observer above, so the list
                // reloads a second time, together with anything else listening on that key.
                LiveEventBus.get("refresh_msg").post("");
            }
        });

        LiveEventBus.get("clear_seven_days", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String value) {
                for (int i = 0; i < conversationListLayout.getListAdapter().mData.size(); i++) {
                    // Same pattern as the 3-day clear, with a cutoff of 604,800,000 ms.
                    if (System.currentTimeMillis() - conversationListLayout.getListAdapter().mData.get(i).getTimestamp() > 7 * 24 * 60 * 60 * 1000) {
                        EMClient.getInstance().chatManager().deleteConversation(((EMConversation) conversationListLayout.getListAdapter().mData.get(i).getInfo()).conversationId(), true);
                    }
                }

                conversationListLayout.loadDefaultData();
                LiveEventBus.get("refresh_msg").post("");
            }
        });

        LiveEventBus.get("clear_fifteen_days", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String value) {
                for (int i = 0; i < conversationListLayout.getListAdapter().mData.size(); i++) {
                    if (System.currentTimeMillis() - conversationListLayout.getListAdapter().mData.get(i).getTimestamp() > 15 * 24 * 60 * 60 * 1000) {
                        EMClient.getInstance().chatManager().deleteConversation(((EMConversation) conversationListLayout.getListAdapter().mData.get(i).getInfo()).conversationId(), true);
                    }
                }
                conversationListLayout.loadDefaultData();
                LiveEventBus.get("refresh_msg").post("");
            }
        });


        LiveEventBus.get("clear_all_days", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String value) {
                for (int i = 0; i < conversationListLayout.getListAdapter().mData.size(); i++) {
                    // No age check here: every conversation in the adapter's list is deleted.
                    EMClient.getInstance().chatManager().deleteConversation(((EMConversation) conversationListLayout.getListAdapter().mData.get(i).getInfo()).conversationId(), true);
                }
                conversationListLayout.loadDefaultData();
                LiveEventBus.get("refresh_msg").post("");
            }
        });

        setClickSystemListener(new ClickSystemListener() {
            @Override
            public void toSystem() {
            }

            @Override
            public void toFS() {
            }

            @Override
            public void toFK() {
            }

            @Override
            public void toKefu() {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads conversations every time the page becomes visible, so messages that arrived
        // while it was hidden appear.
        conversationListLayout.loadDefaultData();
    }

    @Override
    public void onItemClick(View view, int position) {
        super.onItemClick(view, position);
        // Runs after the base click handling, with the conversation at the tapped position, so
        // opening the chat waits on the server check.
        checkBlack((EMConversation) conversationListLayout.getItem(position).getInfo());
    }

    private void checkBlack(EMConversation conversation) {
        // The user id sent to the server is derived from the conversation id by
        // OtherUtil.getUserId.
        EasyHttp.post(this)
                .api(new IsBlackApi().setUser_id(OtherUtil.getUserId(conversation.conversationId())))
                .request(new OnHttpListener<HttpData<IsBlackApi.Bean>>() {
                    @Override
                    public void onSucceed(HttpData<IsBlackApi.Bean> result) {
                        // Chat opens only when all three flags are "0". Otherwise the first flag
                        // equal to "1" picks the toast, checked in this order: blacklist, then
                        // forbid, then logoff. For example, forbid "1" with logoff "1" shows only
                        // the ban message. Any other value opens nothing and shows nothing.
                        if (result.getData().getIs_blacklist().equals("0") && result.getData().getIs_forbid().equals("0") && result.getData().getIs_logoff().equals("0")) {
                            // The conversation id is passed both as the chat target and as the
                            // final argument, together with the chat type read from the
                            // conversation.
                            ChatActivity.actionStart(mContext, conversation.conversationId(),
                                    EaseCommonUtils.getChatType(conversation), conversation.conversationId());
                        } else if (result.getData().getIs_blacklist().equals("1")) {
                            ToastUtils.show("您已被对方拉黑");
                        } else if (result.getData().getIs_forbid().equals("1")) {
                            ToastUtils.show("对方已被平台封禁");
                        } else if (result.getData().getIs_logoff().equals("1")) {
                            ToastUtils.show("对方已注销");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

}
