package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

/**
 * Stand-in for the NetEase NIM SDK's per-message options of a custom message (history, cloud
 * roaming, push, sync to the user's other devices, unread count).
 */
public class CustomMessageConfig implements Serializable {
    public boolean enableHistory = true;
    public boolean enableRoaming = true;
    public boolean enablePush = true;
    public boolean enableSelfSync = true;
    public boolean enableUnreadCount = true;
}
