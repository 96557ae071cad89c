/* Stand-in for the Easemob chat UI kit (com.hyphenate.easeui), as the project's fork of it behaves;
 * the served kit can't run here. A fragment showing the conversation list (EaseConversationListLayout);
 * a tap on a row reaches onItemClick. The fork adds a ClickSystemListener for its notice entries
 * (system notices, fans, visitors, customer service); this app shows those entries on its own
 * screen (MessageFragment), so the list has no such entries and the listener is only kept. */
package com.hyphenate.easeui.modules.conversation;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class EaseConversationListFragment extends Fragment {

    /** The fork's notice entries. */
    public interface ClickSystemListener {
        void toSystem();

        void toFS();

        void toFK();

        void toKefu();
    }

    protected Context mContext;
    protected EaseConversationListLayout conversationListLayout;
    protected ClickSystemListener clickSystemListener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        conversationListLayout = new EaseConversationListLayout(inflater.getContext());
        conversationListLayout.setOnItemClickListener(this::onItemClick);
        return conversationListLayout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    /** Loads the list; subclasses set up their parts after calling this. */
    public void initData() {
        conversationListLayout.loadDefaultData();
    }

    /** A tap on the row at position; the kit itself does nothing more. */
    public void onItemClick(View view, int position) {
    }

    public void setClickSystemListener(ClickSystemListener listener) {
        this.clickSystemListener = listener;
    }
}
