/*
 * Bean for one attendance record; the att_ field names become JSON keys unchanged, so renaming a
 * field changes what is sent.
 */
package com.torbelor.architecture.httpclient.request;

/**
 * 一个学生的一条考勤记录，随 AttendanceReq 一起提交。
 */
public class Attendance {
	/**考勤id*/
	private Integer att_id;
	/**班级id*/
	private String att_cla_id;
	/**学生id*/
	private String att_stu_id;
	/**考勤状态：1出勤，2请假，0旷课，3迟到*/
	private String att_state;
	/**备注*/
	private String att_desc;

	public Integer getAtt_id() {
		return att_id;
	}

	public void setAtt_id(Integer att_id) {
		this.att_id = att_id;
	}

	public String getAtt_cla_id() {
		return att_cla_id;
	}

	public void setAtt_cla_id(String att_cla_id) {
		this.att_cla_id = att_cla_id;
	}

	public String getAtt_stu_id() {
		return att_stu_id;
	}

	public void setAtt_stu_id(String att_stu_id) {
		this.att_stu_id = att_stu_id;
	}

	public String getAtt_state() {
		return att_state;
	}

	/**
	 * Any string is accepted; nothing here checks it against the state codes listed on the field.
	 */
	public void setAtt_state(String att_state) {
		this.att_state = att_state;
	}

	public String getAtt_desc() {
		return att_desc;
	}

	public void setAtt_desc(String att_desc) {
		this.att_desc = att_desc;
	}
}
