/*
 * Bean for one event row; the event_ field names become JSON keys unchanged, so renaming a field
 * changes the request.
 */
package com.torbelor.architecture.httpclient.request;

/**
 * 一条要添加的事件，随 AddEventReq 一起提交。
 */
public class Event {
	/**事件类型*/
	private String event_type;
	/**事件日期*/
	private String event_date;
	/**事件内容*/
	private String event_content;
	/**学生id*/
	private String event_stu_id;
	/**老师id*/
	private String event_tea_id;

	public String getEvent_type() {
		return event_type;
	}

	public void setEvent_type(String event_type) {
		this.event_type = event_type;
	}

	public String getEvent_date() {
		return event_date;
	}

	/**
	 * The date is kept as a plain string; no format is checked here.
	 */
	public void setEvent_date(String event_date) {
		this.event_date = event_date;
	}

	public String getEvent_content() {
		return event_content;
	}

	public void setEvent_content(String event_content) {
		this.event_content = event_content;
	}

	public String getEvent_stu_id() {
		return event_stu_id;
	}

	/**
	 * Student and teacher ids are strings, not numbers, the same as the ids in the other request
	 * beans.
	 */
	public void setEvent_stu_id(String event_stu_id) {
		this.event_stu_id = event_stu_id;
	}

	public String getEvent_tea_id() {
		return event_tea_id;
	}

	public void setEvent_tea_id(String event_tea_id) {
		this.event_tea_id = event_tea_id;
	}
}
