/*
 * Endless consumer of FetchUserInfoList: each round blocks for up to BATCH queued accounts, sends
 * one profile request for them, waits for its callback, saves any results, then sleeps before the
 * next round. An interrupt during the queue wait, the callback wait or the sleep ends the loop,
 * and the interrupt flag is set again so the thread's owner can still see it.
 */
package com.galsavo.mimi.easeutil;

import com.galsavo.mimi.db.SqlLiteHelperManager;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMUserInfo;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Background loop: takes the queued chat accounts, fetches their chat profiles, stores them in the
 * local user table and posts "refresh_user" so that lists show the new names and avatars.
 */
public class FetchUserRunnable implements Runnable {

    /** the chat SDK fetches at most 100 profiles per request */
    private static final int BATCH = 100;
    /**
     * Pause between rounds, so that accounts queued soon after a take gather into the next batch
     * instead of each one starting its own request.
     */
    private static final long PAUSE_MS = 500;

    @Override
    public void run() {
        FetchUserInfoList list = FetchUserInfoList.getInstance();
        try {
            while (!Thread.currentThread().isInterrupted()) {
                // gather the accounts queued together (one list screen asks for many at once)
                List<String> userIds = list.takeUserIds(BATCH);
                fetch(userIds);
                Thread.sleep(PAUSE_MS);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void fetch(List<String> userIds) throws InterruptedException {
        // The SDK answers through a callback, so the latch makes the request synchronous. Both
        // callbacks count it down, so await returns on success or on error. On an error, that
        // batch is simply dropped, because its accounts have already left the queue.
        CountDownLatch done = new CountDownLatch(1);
        EMClient.getInstance().userInfoManager().fetchUserInfoByUserId(userIds.toArray(new String[0]),
                new EMValueCallBack<Map<String, EMUserInfo>>() {
                    @Override
                    public void onSuccess(Map<String, EMUserInfo> infos) {
                        try {
                            save(infos);
                        } finally {
                            done.countDown();
                        }
                    }

                    @Override
                    public void onError(int code, String error) {
                        done.countDown();
                    }
                });
        done.await();
    }

    private void save(Map<String, EMUserInfo> infos) {
        // Nothing is written and no refresh is posted when the reply is null or empty.
        if (infos == null || infos.isEmpty()) {
            return;
        }
        SqlLiteHelperManager db = SqlLiteHelperManager.getInstance();
        for (EMUserInfo info : infos.values()) {
            if (info == null || info.getUserId() == null) {
                continue;
            }
            if (db.isExistence(info.getUserId())) {
                db.updateUser(info);
            } else {
                db.insertUser(info);
            }
        }
        LiveEventBus.get("refresh_user").post("");
    }
}
