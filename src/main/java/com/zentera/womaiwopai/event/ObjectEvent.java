package com.zentera.womaiwopai.event;

/**
 * EventBus event named by one of the EventType strings, with an optional payload
 * (e.g. the tab index of "main_tab_change").
 */
public class ObjectEvent {
	private String eventType;
	private Object data;

	public ObjectEvent() {
	}

	public ObjectEvent(String eventType) {
		this.eventType = eventType;
	}

	public String getEventType() {
		return eventType;
	}

	public void setEventType(String eventType) {
		this.eventType = eventType;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
