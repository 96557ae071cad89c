/*
 * Process-wide, thread-safe queue of chat accounts waiting for a profile fetch: producers call
 * addUserId from any thread, and one consumer blocks in takeUserIds until something is queued.
 * Both methods synchronize on the singleton, which is also the monitor for wait and notifyAll.
 * With max 0, takeUserIds returns an empty list and leaves the queue as it was.
 */
package com.galsavo.mimi.easeutil;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Chat accounts whose profile (nickname, avatar) is to be fetched into the local user table.
 * Each account is queued once until FetchUserRunnable takes it.
 */
public class FetchUserInfoList {

    private static final FetchUserInfoList INSTANCE = new FetchUserInfoList();

    /**
     * Insertion-ordered set: adding an account that is still queued is ignored and wakes no one,
     * and each take follows queue order.
     */
    private final LinkedHashSet<String> userIds = new LinkedHashSet<>();

    private FetchUserInfoList() {
    }

    public static FetchUserInfoList getInstance() {
        return INSTANCE;
    }

    public synchronized void addUserId(String userId) {
        if (userId == null || userId.isEmpty()) {
            return;
        }
        if (userIds.add(userId)) {
            notifyAll();
        }
    }

    /** Waits until an account is queued, then takes up to max of them. */
    synchronized List<String> takeUserIds(int max) throws InterruptedException {
        while (userIds.isEmpty()) {
            wait();
        }
        List<String> taken = new ArrayList<>();
        for (String userId : userIds) {
            if (taken.size() == max) {
                break;
            }
            taken.add(userId);
        }
        userIds.removeAll(taken);
        return taken;
    }
}
