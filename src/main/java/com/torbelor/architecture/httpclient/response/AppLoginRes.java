/*
 * Holds the result of an app login: a role flag, a student list or a teacher record, the studio id
 * and Studio object, and the alia and tag strings. Every field is filled through a setter and read
 * back as it was set.
 */
package com.torbelor.architecture.httpclient.response;

import com.torbelor.architecture.entity.Student;
import com.torbelor.architecture.entity.Teacher;

import java.util.List;

public class AppLoginRes {
	
	/**
	 * A String, so compare it with equals, for example "2".equals(roleflag), not with ==.
	 */
	private String roleflag;// 用户类型 1：管理员，2：老师，3：学生，4：家长 ,5：老师兼管理员
	private List<Student> student;
	private Teacher teacher;
	/**
	 * A boxed Integer that can be null; unboxing it to int without a check would throw
	 * NullPointerException.
	 */
	private Integer studio_id;
	private Studio studio;
	private String alia;
	private String tag;
	
	public List<Student> getStudent() {
		return student;
	}
	public void setStudent(List<Student> student) {
		this.student = student;
	}
	public Teacher getTeacher() {
		return teacher;
	}
	public void setTeacher(Teacher teacher) {
		this.teacher = teacher;
	}
	
	public String getRoleflag() {
		return roleflag;
	}
	public void setRoleflag(String roleflag) {
		this.roleflag = roleflag;
	}
	public Integer getStudio_id() {
		return studio_id;
	}
	public void setStudio_id(Integer studio_id) {
		this.studio_id = studio_id;
	}
	public Studio getStudio() {
		return studio;
	}
	public void setStudio(Studio studio) {
		this.studio = studio;
	}
	public String getAlia() {
		return alia;
	}
	public void setAlia(String alia) {
		this.alia = alia;
	}
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	
	
}
