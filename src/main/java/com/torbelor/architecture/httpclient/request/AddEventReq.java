/*
 * Request body carrying the events to add; when serialized by Gson, the field name eventList
 * becomes the JSON key.
 */
package com.torbelor.architecture.httpclient.request;

import java.util.List;

/**
 * 添加事件请求，事件列表按原样保存，不做复制。
 */
public class AddEventReq {
	/**要添加的事件列表*/
	private List<Event> eventList;

	public List<Event> getEventList() {
		return eventList;
	}

	public void setEventList(List<Event> eventList) {
		this.eventList = eventList;
	}
}
