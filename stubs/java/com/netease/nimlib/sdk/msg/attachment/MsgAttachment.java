package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

/**
 * Stand-in for the NetEase NIM SDK's custom message attachment: the app's own attachment class
 * (a goods card) implements it. Messages travel in Intents, so attachments are Serializable.
 */
public interface MsgAttachment extends Serializable {
}
