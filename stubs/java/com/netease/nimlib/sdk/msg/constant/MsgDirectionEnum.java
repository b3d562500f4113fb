package com.netease.nimlib.sdk.msg.constant;

/**
 * Stand-in for the NetEase NIM SDK's message direction: sent by this user (Out) or received
 * (In).
 */
public enum MsgDirectionEnum {
    Out,
    In
}
