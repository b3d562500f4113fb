package com.zentera.womaiwopai.chat.session;

import android.content.Context;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * Starts a P2P chat with an IM account, first sending the message given (a goods card or a
 * question) into that session.
 */
public class SessionHelper {

    public static void startP2PSession(Context context, String account) {
        startP2PSession(context, account, null, false);
    }

    public static void startP2PSession(Context context, String account, IMMessage message) {
        startP2PSession(context, account, message, true);
    }

    public static void startP2PSession(Context context, String account, IMMessage message, boolean send) {
        if (message != null && send) {
            NIMClient.getService(MsgService.class).sendMessage(message, false);
        }
    }
}
