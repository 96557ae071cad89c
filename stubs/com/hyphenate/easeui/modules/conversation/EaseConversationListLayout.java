/* Stand-in for the Easemob chat UI kit (com.hyphenate.easeui), which no registry serves in a form that
 * runs here: the list of the logged-in account's conversations, newest first (a pinned one by its
 * pin time when that is later), with a line of text when there is none. */
package com.hyphenate.easeui.modules.conversation;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.modules.conversation.model.EaseConversationInfo;
import com.hyphenate.easeui.utils.EaseCommonUtils;

import java.util.ArrayList;
import java.util.List;

public class EaseConversationListLayout extends FrameLayout {

    private final EaseConversationListAdapter adapter = new EaseConversationListAdapter();
    private final TextView emptyView;

    public EaseConversationListLayout(Context context) {
        super(context);
        RecyclerView listView = new RecyclerView(context);
        listView.setLayoutManager(new LinearLayoutManager(context));
        listView.setAdapter(adapter);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        emptyView = new TextView(context);
        emptyView.setText("暂无消息");
        emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        emptyView.setTextColor(Color.parseColor("#999999"));
        emptyView.setGravity(Gravity.CENTER);
        addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Reads the conversations (those with messages) from the chat client again. */
    public void loadDefaultData() {
        List<EaseConversationInfo> infos = new ArrayList<>();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            EMMessage last = conversation.getLastMessage();
            if (last == null) {
                continue;
            }
            EaseConversationInfo info = new EaseConversationInfo();
            info.setInfo(conversation);
            long time = last.getMsgTime();
            String extField = conversation.getExtField();
            if (EaseCommonUtils.isTimestamp(extField)) {
                info.setTop(true);
                time = Math.max(time, Long.parseLong(extField));
            }
            info.setTimestamp(time);
            infos.add(info);
        }
        infos.sort((a, b) -> Long.compare(b.getTimestamp(), a.getTimestamp()));
        adapter.setData(infos);
        emptyView.setVisibility(infos.isEmpty() ? VISIBLE : GONE);
    }

    /** Shows the same entries again (e.g. after nicknames or avatars came in). */
    public void refreshList() {
        adapter.notifyDataSetChanged();
    }

    public EaseConversationListAdapter getListAdapter() {
        return adapter;
    }

    public EaseConversationInfo getItem(int position) {
        return adapter.getItem(position);
    }

    void setOnItemClickListener(EaseConversationListAdapter.OnItemClickListener listener) {
        adapter.setOnItemClickListener(listener);
    }
}
