package com.netease.nimlib.sdk;

/**
 * Stand-in for the NetEase NIM SDK's status-bar notification settings. The app only stores and
 * hands back an instance, so it carries no settings of its own.
 */
public class StatusBarNotificationConfig {
}
