/* Stand-in for the Easemob chat UI kit (com.hyphenate.easeui), which no registry serves in a form that
 * runs here: the app-wide listener of received messages (EaseIM.addChatPresenter registers it with
 * the chat client and gives it the application context). By default a received message is announced
 * by a notification while the app is in the background, if the settings provider allows it. */
package com.hyphenate.easeui.manager;

import android.content.Context;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseIM;

import java.util.List;

public class EaseChatPresenter implements EMMessageListener {

    protected Context context;

    public EaseChatPresenter() {
    }

    /** Called by EaseIM.addChatPresenter. */
    public void attachContext(Context context) {
        this.context = context;
    }

    public EaseNotifier getNotifier() {
        return EaseIM.getInstance().getNotifier();
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        if (messages != null && !messages.isEmpty()) {
            getNotifier().notify(messages.get(messages.size() - 1), messages.size());
        }
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
    }
}
