package com.gotye.api;

/**
 * Stand-in for the Gotye IM SDK's listener: told when a message of this user has been sent and
 * when a message arrives. Both do nothing unless overridden.
 */
public class GotyeDelegate {

    public void onSendMessage(int code, GotyeMessage message) {
    }

    public void onReceiveMessage(GotyeMessage message) {
    }
}
