package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * Stand-in for the NetEase NIM SDK's message factory: builds outgoing text and custom messages
 * for a session; MsgService "sends" them.
 */
public class MessageBuilder {

    /**
     * The session type is ignored here, unlike the NIM SDK, whose built message keeps it.
     */
    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        return new Message(sessionId, text, null);
    }

    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType, String content,
                                                MsgAttachment attachment, CustomMessageConfig config) {
        // The config is dropped here, while the NIM SDK applies it to the message.
        return new Message(sessionId, content, attachment);
    }

    private static class Message implements IMMessage {
        private final String sessionId;
        private final String content;
        private final MsgAttachment attachment;

        Message(String sessionId, String content, MsgAttachment attachment) {
            this.sessionId = sessionId;
            this.content = content;
            this.attachment = attachment;
        }

        @Override
        public String getSessionId() {
            return sessionId;
        }

        @Override
        public String getContent() {
            return content;
        }

        @Override
        public MsgAttachment getAttachment() {
            return attachment;
        }

        @Override
        public MsgDirectionEnum getDirect() {
            return MsgDirectionEnum.Out;
        }
    }
}
