package com.gotye.api;

/**
 * Stand-in for the Gotye IM SDK's sending state of a message.
 */
public enum GotyeMessageStatus {
    GotyeMessageStatusSending,
    GotyeMessageStatusSent,
    GotyeMessageStatusSendingFailed
}
