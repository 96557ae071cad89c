/* Stand-in for the Easemob chat UI kit (com.hyphenate.easeui), which no registry serves in a form that
 * runs here (it needs the native chat SDK, and the project keeps a fork of it): the kit's entry point,
 * holding the app's providers, the chat presenter and the notifier. */
package com.hyphenate.easeui;

import android.content.Context;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.manager.EaseChatPresenter;
import com.hyphenate.easeui.manager.EaseNotifier;
import com.hyphenate.easeui.provider.EaseSettingsProvider;
import com.hyphenate.easeui.provider.EaseUserProfileProvider;

public class EaseIM {

    private static final EaseIM INSTANCE = new EaseIM();

    private Context context;
    private EaseSettingsProvider settingsProvider;
    private EaseUserProfileProvider userProvider;
    private EaseNotifier notifier;

    private EaseIM() {
    }

    public static EaseIM getInstance() {
        return INSTANCE;
    }

    /** Starts the chat client with the options and keeps the application context. */
    public synchronized boolean init(Context context, EMOptions options) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        EMClient.getInstance().init(this.context, options == null ? new EMOptions() : options);
        return true;
    }

    /** The context given to init, or else the chat client's. */
    public synchronized Context getContext() {
        return context != null ? context : EMClient.getInstance().getContext();
    }

    /** Lets the presenter hear of received messages and gives it the application context. */
    public void addChatPresenter(EaseChatPresenter presenter) {
        presenter.attachContext(getContext());
        EMClient.getInstance().chatManager().addMessageListener(presenter);
    }

    public EaseIM setSettingsProvider(EaseSettingsProvider settingsProvider) {
        this.settingsProvider = settingsProvider;
        return this;
    }

    public EaseSettingsProvider getSettingsProvider() {
        return settingsProvider;
    }

    public EaseIM setUserProvider(EaseUserProfileProvider userProvider) {
        this.userProvider = userProvider;
        return this;
    }

    public EaseUserProfileProvider getUserProvider() {
        return userProvider;
    }

    public synchronized EaseNotifier getNotifier() {
        if (notifier == null) {
            notifier = new EaseNotifier(getContext());
        }
        return notifier;
    }
}
