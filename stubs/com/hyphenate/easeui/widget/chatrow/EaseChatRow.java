/* Stand-in for the Easemob chat UI kit (com.hyphenate.easeui), which no registry serves in a form that
 * runs here: the base of a message row in the chat list. A subclass inflates its views
 * (onInflateView), finds them (onFindViewById) when it is made, and shows a message in them
 * (onSetUpView) each time setUpView binds one. */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.hyphenate.chat.EMMessage;

public abstract class EaseChatRow extends LinearLayout {

    protected final LayoutInflater inflater;
    protected final Context context;
    /** True for a row of a message this account sent. */
    protected boolean showSenderType;
    protected EMMessage message;
    protected int position;
    protected Object adapter;

    /** A row for sent (true) or received (false) messages; bind a message with setUpView. */
    public EaseChatRow(Context context, boolean showSenderType) {
        super(context);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.showSenderType = showSenderType;
        setOrientation(VERTICAL);
        onInflateView();
        onFindViewById();
    }

    /** A row showing the message at once. */
    public EaseChatRow(Context context, EMMessage message, int position, Object adapter) {
        this(context, message.direct() == EMMessage.Direct.SEND);
        this.adapter = adapter;
        setUpView(message, position);
    }

    /** Shows the message (at that position of the list) in the row. */
    public void setUpView(EMMessage message, int position) {
        this.message = message;
        this.position = position;
        onSetUpView();
    }

    public EMMessage getMessage() {
        return message;
    }

    protected abstract void onInflateView();

    protected abstract void onFindViewById();

    protected abstract void onSetUpView();
}
