package com.gotye.api;

/**
 * Stand-in for the Gotye IM SDK's user, known by name.
 */
public class GotyeUser extends GotyeChatTarget {

    private final String name;

    public GotyeUser(String name) {
        this.name = name;
    }

    @Override
    public GotyeChatTargetType getType() {
        return GotyeChatTargetType.GotyeChatTargetTypeUser;
    }

    @Override
    public long getId() {
        return 0;
    }

    @Override
    public String getName() {
        return name;
    }
}
