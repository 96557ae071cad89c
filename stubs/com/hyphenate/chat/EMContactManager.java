/* Stand-in for the Easemob chat SDK (com.hyphenate.chat), which no registry serves for this JVM:
 * contact remarks, kept on this device. */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EMContactManager {

    private final EMClient client;
    private final Map<String, String> remarks = new ConcurrentHashMap<>();

    EMContactManager(EMClient client) {
        this.client = client;
    }

    /** Keeps the remark for the account; calls back onSuccess on the main thread. */
    public void asyncSetContactRemark(String user, String remark, EMCallBack callback) {
        if (user == null) {
            client.runOnMain(() -> {
                if (callback != null) {
                    callback.onError(com.hyphenate.EMError.GENERAL_ERROR, "no user");
                }
            });
            return;
        }
        remarks.put(user, remark == null ? "" : remark);
        client.runOnMain(() -> {
            if (callback != null) {
                callback.onSuccess();
            }
        });
    }
}
