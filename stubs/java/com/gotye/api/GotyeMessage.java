/*
 * Holds one chat message built by the static factories in the sending state, stamped with the
 * current time in whole seconds; sent() marks it sent and restamps that time.
 */
package com.gotye.api;

/**
 * Stand-in for the Gotye IM SDK's chat message: sender, receiver, kind, text, extra bytes,
 * media, send time (seconds) and sending state.
 */
public class GotyeMessage {

    private final GotyeUser sender;
    private final GotyeChatTarget receiver;
    private final GotyeMessageType type;
    private final String text;
    private final GotyeMedia media;
    private byte[] extraData;
    private byte[] userData;
    private long date;
    private GotyeMessageStatus status = GotyeMessageStatus.GotyeMessageStatusSending;

    private GotyeMessage(GotyeUser sender, GotyeChatTarget receiver, GotyeMessageType type, String text,
                         GotyeMedia media) {
        this.sender = sender;
        this.receiver = receiver;
        this.type = type;
        this.text = text;
        this.media = media;
        this.date = System.currentTimeMillis() / 1000;
    }

    public static GotyeMessage createTextMessage(GotyeUser sender, GotyeChatTarget receiver, String text) {
        return new GotyeMessage(sender, receiver, GotyeMessageType.GotyeMessageTypeText, text, null);
    }

    /**
     * A text with no receiver yet.
     */
    public static GotyeMessage createTextMessage(GotyeUser sender, String text) {
        return createTextMessage(sender, null, text);
    }

    /**
     * An image message of the picture file at imagePath.
     */
    public static GotyeMessage createImageMessage(GotyeUser sender, GotyeChatTarget receiver, String imagePath) {
        return new GotyeMessage(sender, receiver, GotyeMessageType.GotyeMessageTypeImage, null,
                new GotyeMedia(imagePath, imagePath));
    }

    public GotyeUser getSender() {
        return sender;
    }

    public GotyeChatTarget getReceiver() {
        return receiver;
    }

    public GotyeMessageType getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public GotyeMedia getMedia() {
        return media;
    }

    public void putExtraData(byte[] data) {
        extraData = data;
    }

    public byte[] getExtraData() {
        return extraData;
    }

    public byte[] getUserData() {
        return userData;
    }

    public long getDate() {
        return date;
    }

    public GotyeMessageStatus getStatus() {
        return status;
    }

    void sent() {
        status = GotyeMessageStatus.GotyeMessageStatusSent;
        date = System.currentTimeMillis() / 1000;
    }
}
