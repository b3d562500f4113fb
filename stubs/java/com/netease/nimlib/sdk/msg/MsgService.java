package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the NetEase NIM SDK's messaging service, kept in memory: a message sent while
 * signed in is stored in its session's history (there is no cloud to carry it further); sending
 * while signed out fails with code 401.
 */
public class MsgService {

    private final Map<String, List<IMMessage>> sessions = new HashMap<String, List<IMMessage>>();

    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        if (NIMClient.getStatus() != StatusCode.LOGINED) {
            return InvocationFuture.failure(401);
        }
        List<IMMessage> history = sessions.get(message.getSessionId());
        if (history == null) {
            history = new ArrayList<IMMessage>();
            sessions.put(message.getSessionId(), history);
        }
        if (!resend || !history.contains(message)) {
            history.add(message);
        }
        return InvocationFuture.success(null);
    }

    /**
     * The messages of a session, oldest first.
     */
    public List<IMMessage> queryMessageList(String sessionId) {
        List<IMMessage> history = sessions.get(sessionId);
        return history == null ? new ArrayList<IMMessage>() : new ArrayList<IMMessage>(history);
    }
}
