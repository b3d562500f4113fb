package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;

import java.io.Serializable;

/**
 * Stand-in for the NetEase NIM SDK's chat message: whom the session is with, its text, its
 * attachment (custom messages) and whether it was sent or received. Serializable, as the app
 * passes messages in Intent extras.
 */
public interface IMMessage extends Serializable {

    String getSessionId();

    String getContent();

    MsgAttachment getAttachment();

    MsgDirectionEnum getDirect();
}
