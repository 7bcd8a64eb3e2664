/*
 * Holds one attendance submission: a class id, the class teacher id and a list of Attendance
 * records, all set through setters with no checks, so any field may stay null.
 */
package com.torbelor.architecture.httpclient.request;

import java.util.List;

public class AttendanceReq {
	/**班级id*/
	private String cla_id;
	/**班主任id*/
	private String cla_tea_id;
	/**
	 * The setter stores the caller's list reference, so later changes to that list show through
	 * getAttendanceList.
	 */
	private List<Attendance> attendanceList;
	public String getCla_id() {
		return cla_id;
	}
	public void setCla_id(String cla_id) {
		this.cla_id = cla_id;
	}
	public String getCla_tea_id() {
		return cla_tea_id;
	}
	public void setCla_tea_id(String cla_tea_id) {
		this.cla_tea_id = cla_tea_id;
	}
	public List<Attendance> getAttendanceList() {
		return attendanceList;
	}
	public void setAttendanceList(List<Attendance> attendanceList) {
		this.attendanceList = attendanceList;
	}
	
}
