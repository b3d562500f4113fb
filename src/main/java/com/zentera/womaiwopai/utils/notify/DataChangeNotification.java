/*
 * Observer lists are kept per key in a map guarded by the instance lock. Notifying a key runs its
 * observers on the main thread, directly when already there and otherwise through a posted
 * Runnable. Delivery copies the list under the lock and calls observers outside it.
 */
package com.zentera.womaiwopai.utils.notify;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * App-wide observer registry: observers register for an IssueKey and are told, on the main
 * thread, when someone notifies that key.
 */
public class DataChangeNotification {
    private static DataChangeNotification instance;
    private final Map<IssueKey, List<OnDataChangeObserver>> observers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized DataChangeNotification getInstance() {
        if (instance == null) {
            instance = new DataChangeNotification();
        }
        return instance;
    }

    public synchronized void addObserver(IssueKey issueKey, OnDataChangeObserver observer) {
        List<OnDataChangeObserver> list = observers.get(issueKey);
        if (list == null) {
            list = new ArrayList<>();
            observers.put(issueKey, list);
        }
        // Adding the same observer twice for one key is ignored, so it is told once per
        // notification.
        if (!list.contains(observer)) {
            list.add(observer);
        }
    }

    /**
     * The observer is removed from every key, and lists left empty stay in the map.
     */
    public synchronized void removeObserver(OnDataChangeObserver observer) {
        for (List<OnDataChangeObserver> list : observers.values()) {
            list.remove(observer);
        }
    }

    public void notifyDataChanged(IssueKey issueKey) {
        notifyDataChanged(issueKey, null);
    }

    public void notifyDataChanged(final IssueKey issueKey, final Object data) {
        // On the main thread delivery is synchronous, so observers have run by the time this
        // returns; from other threads it is queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(issueKey, data);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(issueKey, data);
                }
            });
        }
    }

    private void deliver(IssueKey issueKey, Object data) {
        List<OnDataChangeObserver> copy;
        synchronized (this) {
            List<OnDataChangeObserver> list = observers.get(issueKey);
            if (list == null) {
                return;
            }
            // The snapshot lets callbacks run without holding the lock and lets observers add or
            // remove observers without changing this round.
            copy = new ArrayList<>(list);
        }
        for (OnDataChangeObserver observer : copy) {
            observer.onDataChanged(issueKey, data);
        }
    }
}
