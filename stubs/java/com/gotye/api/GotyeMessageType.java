package com.gotye.api;

/**
 * Stand-in for the Gotye IM SDK's message kinds the app shows: text, image and app data.
 */
public enum GotyeMessageType {
    GotyeMessageTypeText,
    GotyeMessageTypeImage,
    GotyeMessageTypeUserData
}
