/*
 * Lists chat conversations that contain at least one message not sent by the logged-in account,
 * newest first, and opens a chat only after a server check of the other user's status.
 * loadConversationData rebuilds the whole list from the chat SDK's conversations and hands it to
 * the adapter. It runs on the first data load, on every resume, on pull-to-refresh, and whenever a
 * "refresh_user" or "refresh_msg" event is posted. Tapping a row passes its conversation to
 * checkBlack, which starts ChatActivity only when the is_blacklist, is_forbid and is_logoff flags
 * from the server are all "0".
 */
package com.galsavo.mimi.ui.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.request.PostRequest;
import com.hjq.toast.ToastUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.modules.conversation.model.EaseConversationInfo;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppFragment;
import com.galsavo.mimi.http.api.IsBlackApi;
import com.galsavo.mimi.http.model.HttpData;
import com.galsavo.mimi.other.OtherUtil;
import com.galsavo.mimi.sp.SpConfigUtils;
import com.galsavo.mimi.ui.activity.ChatActivity;
import com.galsavo.mimi.ui.activity.HomeActivity;
import com.galsavo.mimi.ui.adapter.MessageSystemAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class MessageUnReadFragment extends AppFragment<HomeActivity>{
    /**
     * Rows backing the adapter; each reload replaces this with a new list rather than clearing it.
     */
    private List<EaseConversationInfo> infos;
    private MessageSystemAdapter messageSystemAdapter;
    /**
     * Handed to the adapter as its empty view only when a reload finds no qualifying
     * conversations.
     */
    private View mEmptyView;
    private RecyclerView messageUnreadRv;
    private SmartRefreshLayout messageUnreadSm;
    private List<EMConversation> mConversationList;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message_unread;
    }

    public static MessageUnReadFragment getInstance() {
        MessageUnReadFragment messageListFragment = new MessageUnReadFragment();
        return messageListFragment;
    }

    @Override
    protected void initView() {
        mEmptyView = LayoutInflater.from(getActivity()).inflate(R.layout.ease_layout_default_no_data, null);
        messageUnreadRv = findViewById(R.id.message_unread_rv);
        messageUnreadSm = findViewById(R.id.message_unread_sm);
        infos = new ArrayList<>();
        messageUnreadRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        messageSystemAdapter = new MessageSystemAdapter(infos);
        messageSystemAdapter.openLoadAnimation();
        messageUnreadRv.setAdapter(messageSystemAdapter);
        messageSystemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Each row's info holds the EMConversation set in loadConversationData, so this
                // cast matches what the list stores.
                EMConversation info = (EMConversation) messageSystemAdapter.getItem(position).getInfo();
                checkBlack(info);
            }
        });
        // Both event observers are tied to this fragment's lifecycle, and each posted event
        // triggers a full reload.
        LiveEventBus.get("refresh_user", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                loadConversationData();
            }
        });
        LiveEventBus.get("refresh_msg", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                loadConversationData();
            }
        });

    }

    @Override
    protected void initData() {
        loadConversationData();
        // The refresh listener is set after the first load; each pull reloads everything, and the
        // reload itself ends the refresh animation.
        messageUnreadSm.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadConversationData();
            }
        });
    }

    // 会话列表数据加载
    private void loadConversationData() {
        // A new list on each call, so rows from the previous load are dropped rather than
        // duplicated.
        infos = new ArrayList<>();
        Map<String, EMConversation> mconversations = EMClient.getInstance().chatManager().getAllConversations();
        //更新全部数据
        synchronized (this) {
            for (EMConversation conversation : mconversations.values()) {
                // Only the latest 100 messages before the current time are searched, so a
                // conversation whose peer messages are all older than that window is left out.
                List<EMMessage> messages = conversation.searchMsgFromDB(System.currentTimeMillis(), 100, EMConversation.EMSearchDirection.UP);
                // Only conversations containing at least one message from the other side are listed
                for (int i=0;i<messages.size();i++){
                    if (!messages.get(i).getFrom().equals(SpConfigUtils.getHxAccount())){
                        EaseConversationInfo info = new EaseConversationInfo();
                        info.setInfo(conversation);
                        String extField = conversation.getExtField();
                        // Row time is the later of the pin time stored in the ext field and the
                        // last message time: a pin at 500 with a last message at 300 gives 500,
                        // and a last message at 700 gives 700. A non-timestamp ext field leaves
                        // the row unpinned and uses the message time.
                        long objectLastMsgAt = conversation.getLastMessage().getMsgTime();
                        if(!TextUtils.isEmpty(extField) && EaseCommonUtils.isTimestamp(extField)) {
                            info.setTop(true);
                            long topTime = Long.parseLong(extField);
                            if(topTime > objectLastMsgAt){
                                info.setTimestamp(topTime);
                            }else {
                                info.setTimestamp(objectLastMsgAt);
                            }
                        }else {
                            info.setTimestamp(objectLastMsgAt);
                        }
                        infos.add(info);
                        // Stops at the first peer message so each conversation is added at most
                        // once.
                        break;
                    }
                }

            }
        }

        if(infos != null && infos.size() > 0) {
            // Sorts by timestamp descending: the comparator returns 1 when rhs is newer, putting
            // newer rows first; equal timestamps keep their order because Collections.sort is
            // stable.
            Collections.sort(infos, new Comparator<EaseConversationInfo>() {
                @Override
                public int compare(EaseConversationInfo lhs, EaseConversationInfo rhs) {
                    if (rhs.getTimestamp() > lhs.getTimestamp()) {
                        return 1;
                    } else if (rhs.getTimestamp() == lhs.getTimestamp()) {
                        return 0;
                    } else {
                        return -1;
                    }
                }

            });
        }
        messageSystemAdapter.setNewData(infos);
        // The empty view is set only when nothing qualified.
        if (infos.size() <= 0){
            messageSystemAdapter.setEmptyView(mEmptyView);
        }
        // Ends the refresh animation only if a pull is in progress; loads from resume or events
        // leave the layout untouched.
        if (messageUnreadSm.isRefreshing())
            messageUnreadSm.finishRefresh();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume so that messages received while away appear.
        loadConversationData();
    }
    private void checkBlack(EMConversation info ){
        IsBlackApi isBlackApi =new IsBlackApi();
        // The server lookup uses a user id that OtherUtil derives from the conversation id.
        isBlackApi.setUser_id(OtherUtil.getUserId(info.conversationId()));
        EasyHttp.post(this)
                .api(isBlackApi)
                .request(new OnHttpListener<HttpData<IsBlackApi.Bean>>() {
                    @Override
                    public void onSucceed(HttpData<IsBlackApi.Bean> result) {
                        // All three flags must equal "0" to open the chat; the chat id and the
                        // title both use the conversation id.
                        if (result.getData().getIs_blacklist().equals("0") && result.getData().getIs_forbid().equals("0") && result.getData().getIs_logoff().equals("0")) {
                            ChatActivity.actionStart(getActivity(), info.conversationId(), EaseCommonUtils.getChatType(info), info.conversationId());
                        }else {
                            // Otherwise one toast is shown for the first flag equal to "1",
                            // checked in blacklist, forbid, logoff order; values other than "0" or
                            // "1" show nothing.
                            if (result.getData().getIs_blacklist().equals("1")){
                                ToastUtils.show("您已被对方拉黑");
                            }else if (result.getData().getIs_forbid().equals("1")){
                                ToastUtils.show("对方已被平台封禁");
                            }else if (result.getData().getIs_logoff().equals("1")){
                                ToastUtils.show("对方已注销");
                            }
                        }

                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }
}
