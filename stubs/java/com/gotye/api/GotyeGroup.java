package com.gotye.api;

/**
 * Stand-in for the Gotye IM SDK's chat group, known by its number; its name is that number.
 */
public class GotyeGroup extends GotyeChatTarget {

    private final long groupID;

    public GotyeGroup(long groupID) {
        this.groupID = groupID;
    }

    public long getGroupID() {
        return groupID;
    }

    @Override
    public GotyeChatTargetType getType() {
        return GotyeChatTargetType.GotyeChatTargetTypeGroup;
    }

    @Override
    public long getId() {
        return groupID;
    }

    @Override
    public String getName() {
        return String.valueOf(groupID);
    }
}
