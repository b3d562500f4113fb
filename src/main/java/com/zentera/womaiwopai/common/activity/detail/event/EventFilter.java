/*
 * Drops events that are older than the newest event already seen for the same event type and
 * publisher account. A single lazily created instance keeps a map from that type and account pair
 * to the latest publish time. Each call therefore filters its own list and also raises the stored
 * times that later calls compare against.
 */
package com.zentera.womaiwopai.common.activity.detail.event;

import com.netease.nimlib.sdk.event.model.Event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventFilter {

    private Map<KeyModel, Long> timeFilter = new HashMap<KeyModel, Long>();

    private EventFilter() {}

    private static class Instance {
        // 延迟加载的单例持有类
        private static EventFilter instance = new EventFilter();
    }

    public static EventFilter getInstance() {
        return Instance.instance;
    }

    /**
     * Returns null for a null or empty list, and otherwise a new list in input order. Only
     * strictly older events are skipped: with 100 stored, times 90, 100 and 120 keep 100 and 120,
     * and the map ends at 120.
     */
    public List<Event> filterOlderEvent(List<Event> events) {
        List<Event> rs = null;
        if (events != null && !events.isEmpty()) {
            rs = new ArrayList<Event>();
            for (Event event : events) {
                KeyModel key = new KeyModel(event.getEventType(), event.getPublisherAccount());
                long eventTime = event.getPublishTime();
                if (timeFilter.containsKey(key)) {
                    long lastEventTime = timeFilter.get(key);
                    if (eventTime < lastEventTime) {
                        continue;
                    }
                }
                timeFilter.put(key, eventTime);
                rs.add(event);
            }
        }

        return rs;
    }

    /**
     * Map key for one event type and account, where a null account matches only another null
     * account.
     */
    private static class KeyModel {
        private int eventType;
        private String id = "";

        public KeyModel(int eventType, String id) {
            this.eventType = eventType;
            this.id = id;
        }

        @Override
        public int hashCode() {
            // Example: type 3 with an id hash of 10 gives 3 + 320 = 323.
            return id == null ? eventType : (eventType + (32 * id.hashCode()));
        }

        @Override
        public boolean equals(Object o) {
            boolean rs = false;
            if (o != null && o instanceof KeyModel) {
                KeyModel other = (KeyModel) o;
                if (eventType == other.eventType) {
                    if (id == null) {
                        rs = other.id == null;
                    } else {
                        rs = id.equals(other.id);
                    }
                }
            }

            return rs;
        }
    }
}
