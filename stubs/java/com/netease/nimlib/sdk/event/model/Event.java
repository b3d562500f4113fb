package com.netease.nimlib.sdk.event.model;

/**
 * Stand-in for the NetEase NIM SDK's published event (e.g. an online-state change): the type,
 * who published it and when.
 */
public interface Event {

    int getEventType();

    String getPublisherAccount();

    long getPublishTime();
}
