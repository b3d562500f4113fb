package com.gotye.api;

/**
 * Stand-in for the Gotye IM SDK's chat party (a user or a group): kind, numeric id and name.
 */
public abstract class GotyeChatTarget {

    public abstract GotyeChatTargetType getType();

    public abstract long getId();

    public abstract String getName();
}
