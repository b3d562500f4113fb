package com.zentera.womaiwopai.chat.session;

import android.content.Context;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderCustomMessage;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.zentera.womaiwopai.chat.session.extension.CustomMessageAttachment;

/**
 * Starts a P2P chat with an IM account, first sending the message given (a goods card or a
 * question) into that session, and opens the chat screen, where goods cards are drawn by
 * MsgViewHolderCustomMessage.
 */
public class SessionHelper {

    static {
        NimUIKit.registerMsgItemViewHolder(CustomMessageAttachment.class, MsgViewHolderCustomMessage.class);
    }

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
        NimUIKit.startP2PSession(context, account);
    }
}
