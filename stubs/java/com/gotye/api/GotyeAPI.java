package com.gotye.api;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Gotye IM SDK's service (group chat), kept in memory: login sets the current
 * user; a sent message is stored in its receiver's history and comes back to every listener
 * through onSendMessage(0, message) on the main thread; getMessageList returns a chat's
 * history, oldest first. There is no server, so no one else's messages arrive.
 */
public class GotyeAPI {

    private static final GotyeAPI INSTANCE = new GotyeAPI();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<GotyeDelegate> listeners = new ArrayList<GotyeDelegate>();
    private final Map<String, List<GotyeMessage>> histories = new HashMap<String, List<GotyeMessage>>();
    private GotyeUser loginUser = new GotyeUser("");

    public static GotyeAPI getInstance() {
        return INSTANCE;
    }

    public int login(String name, String password) {
        loginUser = new GotyeUser(name);
        return 0;
    }

    public GotyeUser getLoginUser() {
        return loginUser;
    }

    public void addListener(GotyeDelegate delegate) {
        if (!listeners.contains(delegate)) {
            listeners.add(delegate);
        }
    }

    public void removeListener(GotyeDelegate delegate) {
        listeners.remove(delegate);
    }

    public List<GotyeMessage> getMessageList(GotyeChatTarget target, boolean more) {
        List<GotyeMessage> history = histories.get(key(target));
        return history == null ? new ArrayList<GotyeMessage>() : new ArrayList<GotyeMessage>(history);
    }

    public int sendMessage(final GotyeMessage message) {
        message.sent();
        String key = key(message.getReceiver());
        List<GotyeMessage> history = histories.get(key);
        if (history == null) {
            history = new ArrayList<GotyeMessage>();
            histories.put(key, history);
        }
        history.add(message);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (GotyeDelegate delegate : new ArrayList<GotyeDelegate>(listeners)) {
                    delegate.onSendMessage(0, message);
                }
            }
        });
        return 0;
    }

    /**
     * The media of a message is the local file it was sent from, so there is nothing to fetch.
     */
    public void downloadMediaInMessage(GotyeMessage message) {
    }

    public void deactiveSession(GotyeChatTarget target) {
    }

    private static String key(GotyeChatTarget target) {
        return target == null ? "" : target.getType() + ":" + target.getName();
    }
}
