/* Stand-in for the Easemob chat SDK (com.hyphenate.chat), which no registry serves for this JVM (it
 * needs Android native libraries and the vendor cloud). The client logs an account in on the
 * replacement server's chat relay (stub/chat/..., see backend.ChatRelay), then polls the relay about
 * twice a second for messages sent to that account, stores them in their conversations and tells the
 * message listeners on the main thread. A later login of the same account elsewhere ends this one
 * (EMError.USER_LOGIN_ANOTHER_DEVICE to the connection listeners). */
package com.hyphenate.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import backend.Relay;

public class EMClient {

    private static final String TAG = "EMClient";
    private static final long POLL_INTERVAL_MS = 500;
    private static final EMClient INSTANCE = new EMClient();

    private final ExecutorService worker = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "em-client");
        thread.setDaemon(true);
        return thread;
    });
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMContactManager contactManager = new EMContactManager(this);
    private final EMUserInfoManager userInfoManager = new EMUserInfoManager(this);
    private Handler mainHandler;
    private Context context;
    private volatile String currentUser = "";
    /** The relay's number for this client's login; 0 while logged out. */
    private volatile long session;
    private volatile boolean loggingIn;

    private EMClient() {
    }

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /**
     * The options argument is ignored here, unlike the SDK, where init takes the app key and other
     * settings from it; only the context is kept.
     */
    public void init(Context context, EMOptions options) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The application context given to init, or else the running application. */
    public Context getContext() {
        if (context == null) {
            try {
                Object application = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                if (application instanceof Context) {
                    context = (Context) application;
                }
            } catch (ReflectiveOperationException | RuntimeException e) {
                Log.e(TAG, "no application context", e);
            }
        }
        return context;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }

    public EMUserInfoManager userInfoManager() {
        return userInfoManager;
    }

    /** The account logged in (or last logged in), "" if none. */
    public String getCurrentUser() {
        return currentUser;
    }

    public boolean isLoggedIn() {
        return session != 0;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (listener != null && !connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    /** Push tokens only matter to the vendor's push service; the relay delivers by polling. */
    public void sendHonorPushTokenToServer(String token) {
        Log.d(TAG, "push token not needed by the relay: " + token);
    }

    /**
     * Checks the account on the relay; on success the client is logged in, starts polling and
     * calls back on the main thread. Already logged in: onError(USER_ALREADY_LOGIN).
     */
    public void login(String user, String password, EMCallBack callback) {
        if (isLoggedIn() || loggingIn) {
            runOnMain(() -> {
                if (callback != null) {
                    callback.onError(EMError.USER_ALREADY_LOGIN, "The user is already logged in");
                }
            });
            return;
        }
        loggingIn = true;
        worker.execute(() -> {
            try {
                Map<String, String> fields = new HashMap<>();
                fields.put("user", user);
                fields.put("password", password);
                JsonObject answer = JsonParser.parseString(Relay.post("chat/login", fields)).getAsJsonObject();
                long number = answer.get("session").getAsLong();
                currentUser = user;
                session = number;
                loggingIn = false;
                worker.execute(() -> poll(user, number));
                runOnMain(() -> {
                    for (EMConnectionListener listener : connectionListeners) {
                        listener.onConnected();
                    }
                    if (callback != null) {
                        callback.onSuccess();
                    }
                });
            } catch (IOException | RuntimeException e) {
                loggingIn = false;
                int code = isUnreachable(e) ? EMError.NETWORK_ERROR : EMError.USER_AUTHENTICATION_FAILED;
                runOnMain(() -> {
                    if (callback != null) {
                        callback.onError(code, String.valueOf(e.getMessage()));
                    }
                });
            }
        });
    }

    /** Ends the login (the relay is told so when it can be reached); always succeeds. */
    public void logout(boolean unbindToken, EMCallBack callback) {
        // unbindToken is ignored here, unlike the SDK, where it decides whether the device's push
        // token is unbound on logout; the relay keeps no tokens.
        String user = currentUser;
        long number = session;
        session = 0;
        worker.execute(() -> {
            if (number != 0) {
                try {
                    Map<String, String> fields = new HashMap<>();
                    fields.put("user", user);
                    fields.put("session", String.valueOf(number));
                    Relay.post("chat/logout", fields);
                } catch (IOException | RuntimeException e) {
                    Log.d(TAG, "logout not told to the relay: " + e.getMessage());
                }
            }
            runOnMain(() -> {
                if (callback != null) {
                    callback.onSuccess();
                }
            });
        });
    }

    // ---- used by the managers ----

    long session() {
        return session;
    }

    /**
     * Every callback and listener in this stub runs on the main thread through this handler,
     * unlike the SDK, which calls them on its own threads and leaves posting to the UI thread to
     * the app.
     */
    void runOnMain(Runnable runnable) {
        synchronized (this) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(runnable);
    }

    void runInBackground(Runnable runnable) {
        worker.execute(runnable);
    }

    static boolean isUnreachable(Exception e) {
        return e instanceof ConnectException || e instanceof UnknownHostException || e instanceof InterruptedIOException;
    }

    /** The poll loop of one login: runs until that login ends. */
    private void poll(String user, long number) {
        boolean reachable = true;
        while (session == number) {
            try {
                Map<String, String> fields = new HashMap<>();
                fields.put("user", user);
                fields.put("session", String.valueOf(number));
                JsonObject answer = JsonParser.parseString(Relay.post("chat/poll", fields)).getAsJsonObject();
                if (!reachable) {
                    reachable = true;
                    fireConnected(number);
                }
                if (answer.has("kicked") && answer.get("kicked").getAsBoolean()) {
                    runOnMain(() -> {
                        if (session == number) {
                            session = 0;
                            for (EMConnectionListener listener : connectionListeners) {
                                listener.onDisconnected(EMError.USER_LOGIN_ANOTHER_DEVICE);
                            }
                        }
                    });
                    return;
                }
                List<EMMessage> received = new ArrayList<>();
                JsonArray messages = answer.has("messages") ? answer.getAsJsonArray("messages") : new JsonArray();
                for (JsonElement element : messages) {
                    try {
                        received.add(EMMessage.fromJson(element.getAsJsonObject()));
                    } catch (RuntimeException e) {
                        Log.e(TAG, "unreadable message dropped: " + element, e);
                    }
                }
                if (!received.isEmpty()) {
                    runOnMain(() -> {
                        if (session == number) {
                            chatManager.deliver(received);
                        }
                    });
                }
            } catch (IOException | RuntimeException e) {
                if (reachable) {
                    reachable = false;
                    Log.e(TAG, "relay unreachable: " + e.getMessage());
                    runOnMain(() -> {
                        if (session == number) {
                            for (EMConnectionListener listener : connectionListeners) {
                                listener.onDisconnected(EMError.NETWORK_ERROR);
                            }
                        }
                    });
                }
            }
            try {
                Thread.sleep(POLL_INTERVAL_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private void fireConnected(long number) {
        runOnMain(() -> {
            if (session == number) {
                for (EMConnectionListener listener : connectionListeners) {
                    listener.onConnected();
                }
            }
        });
    }
}
