/*
 * Flat, serializable view of one student attendance record that combines class name, student name
 * and id with the attendance entry's description, state, score value, time and ids. Every field,
 * ids and time included, is kept as a String, so no format is enforced here and callers parse
 * values themselves.
 */
package com.torbelor.architecture.entity.duty;

import java.io.Serializable;

/**
 * 
 *学生考勤实体
 *
 */
public class StuAttInfoView implements Serializable{
	private String cla_name;
	private String stu_name;
	private String stu_id;
	private String  att_desc;
	/**
	 * Kept as received; no date parsing happens in this class.
	 */
	private String addtime;
	private String att_state;
	/**
	 * Score value is text, so convert it before doing arithmetic.
	 */
	private String sc_value;
	private String att_cla_id;
	private String att_id;
	public String getCla_name() {
		return cla_name;
	}
	public void setCla_name(String cla_name) {
		this.cla_name = cla_name;
	}
	public String getStu_name() {
		return stu_name;
	}
	public void setStu_name(String stu_name) {
		this.stu_name = stu_name;
	}
	public String getStu_id() {
		return stu_id;
	}
	public void setStu_id(String stu_id) {
		this.stu_id = stu_id;
	}
	public String getAtt_desc() {
		return att_desc;
	}
	public void setAtt_desc(String att_desc) {
		this.att_desc = att_desc;
	}
	public String getAddtime() {
		return addtime;
	}
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
	public String getAtt_state() {
		return att_state;
	}
	public void setAtt_state(String att_state) {
		this.att_state = att_state;
	}
	public String getSc_value() {
		return sc_value;
	}
	public void setSc_value(String sc_value) {
		this.sc_value = sc_value;
	}
	public String getAtt_cla_id() {
		return att_cla_id;
	}
	public void setAtt_cla_id(String att_cla_id) {
		this.att_cla_id = att_cla_id;
	}
	public String getAtt_id() {
		return att_id;
	}
	public void setAtt_id(String att_id) {
		this.att_id = att_id;
	}
	
	}
