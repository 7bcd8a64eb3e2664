/*
 * Serializable holder for one student event. It keeps the event's id, type code, the type's
 * display name, date, content, and the names of the recording teacher and the student. Apart from
 * the integer id all fields are strings, set and read without checks.
 */
package com.torbelor.architecture.entity.event;

import java.io.Serializable;

/**
 * 学生事件记录实体。
 */
public class StuEventView implements Serializable {
	/**事件id*/
	private Integer event_id;
	/**事件类型*/
	private String event_type;
	/**事件类型名称*/
	private String sc_value;
	/**事件日期*/
	private String event_date;
	/**事件内容*/
	private String event_content;
	/**记录老师*/
	private String tea_name;
	/**学生姓名*/
	private String stu_name;

	public Integer getEvent_id() {
		return event_id;
	}

	public void setEvent_id(Integer event_id) {
		this.event_id = event_id;
	}

	public String getEvent_type() {
		return event_type;
	}

	public void setEvent_type(String event_type) {
		this.event_type = event_type;
	}

	public String getSc_value() {
		return sc_value;
	}

	public void setSc_value(String sc_value) {
		this.sc_value = sc_value;
	}

	public String getEvent_date() {
		return event_date;
	}

	/**
	 * The date is kept as a string in whatever format the source supplies; nothing here parses it.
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

	public String getTea_name() {
		return tea_name;
	}

	public void setTea_name(String tea_name) {
		this.tea_name = tea_name;
	}

	public String getStu_name() {
		return stu_name;
	}

	public void setStu_name(String stu_name) {
		this.stu_name = stu_name;
	}
}
