/*
 * Serializable data holder for one class session on a day: id, name, time, teacher name and
 * attendance state. Plain getters and setters expose every field.
 */
package com.torbelor.architecture.entity;

import java.io.Serializable;

/**
 * 某天的一节课（班级）。
 */
public class Classes implements Serializable {
	/**班级id*/
	private Integer cla_id;
	/**班级名称*/
	private String cla_name;
	/**上课时间*/
	private String cla_time;
	/**老师姓名*/
	private String cla_tea_name;
	/**考勤状态：0未考勤，1已考勤*/
	private String cla_state;

	public Integer getCla_id() {
		return cla_id;
	}

	public void setCla_id(Integer cla_id) {
		this.cla_id = cla_id;
	}

	public String getCla_name() {
		return cla_name;
	}

	public void setCla_name(String cla_name) {
		this.cla_name = cla_name;
	}

	public String getCla_time() {
		return cla_time;
	}

	public void setCla_time(String cla_time) {
		this.cla_time = cla_time;
	}

	public String getCla_tea_name() {
		return cla_tea_name;
	}

	public void setCla_tea_name(String cla_tea_name) {
		this.cla_tea_name = cla_tea_name;
	}

	public String getCla_state() {
		return cla_state;
	}

	/**
	 * Any string is stored unchecked; only "0" and "1" are given a meaning.
	 */
	public void setCla_state(String cla_state) {
		this.cla_state = cla_state;
	}
}
