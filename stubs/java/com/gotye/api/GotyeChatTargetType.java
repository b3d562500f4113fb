package com.gotye.api;

/**
 * Stand-in for the Gotye IM SDK's kinds of chat party: a user, a group or a customer-service
 * agent.
 */
public enum GotyeChatTargetType {
    GotyeChatTargetTypeUser,
    GotyeChatTargetTypeGroup,
    GotyeChatTargetTypeCustomerService
}
