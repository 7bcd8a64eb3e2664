/*
 * Serializable student record mapped by xUtils DbUtils annotations to the STUDENT_DETAILS table.
 * Auto-increment is off, so the caller must set stu_id before a row is stored. Besides profile
 * fields, it carries attendance working state: leave option, remark and remark flag. On each new
 * object these start as "0", an empty string and false.
 */
package com.torbelor.architecture.entity;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 学生信息实体，保存在 STUDENT_DETAILS 表中，stu_id 为主键（不自增）。
 * isLeave、remark、remarkState 只在考勤页面使用。
 */
@Table(name = "STUDENT_DETAILS")
public class Student implements Serializable {
	/**学生id*/
	@Id(column = "stu_id")
	@NoAutoIncrement
	private Integer stu_id;
	/**姓名*/
	private String stu_name;
	/**性别：男/女*/
	private String stu_sex;
	/**手机号*/
	private String stu_phone;
	/**头像路径*/
	private String stu_thumbnail;
	/**所在高中*/
	private String stu_school;
	/**省份*/
	private String stu_province;
	/**城市*/
	private String stu_city;
	/**应往届*/
	private String stu_ywj;
	/**入学时间*/
	private String stu_addtime;
	/**未到时的考勤选项：0请假，1旷课，2迟到*/
	private String isLeave = "0";
	/**考勤备注*/
	private String remark = "";
	/**是否填写了备注*/
	private boolean remarkState;

	/**
	 * Same as the default constructor; reflective tools such as the xUtils database layer build
	 * instances through it.
	 */
	public Student() {
	}

	public Integer getStu_id() {
		return stu_id;
	}

	public void setStu_id(Integer stu_id) {
		// The id is not generated on save, so it must be set here before the object is stored.
		this.stu_id = stu_id;
	}

	public String getStu_name() {
		return stu_name;
	}

	public void setStu_name(String stu_name) {
		this.stu_name = stu_name;
	}

	public String getStu_sex() {
		return stu_sex;
	}

	public void setStu_sex(String stu_sex) {
		this.stu_sex = stu_sex;
	}

	public String getStu_phone() {
		return stu_phone;
	}

	public void setStu_phone(String stu_phone) {
		this.stu_phone = stu_phone;
	}

	public String getStu_thumbnail() {
		return stu_thumbnail;
	}

	public void setStu_thumbnail(String stu_thumbnail) {
		this.stu_thumbnail = stu_thumbnail;
	}

	public String getStu_school() {
		return stu_school;
	}

	public void setStu_school(String stu_school) {
		this.stu_school = stu_school;
	}

	public String getStu_province() {
		return stu_province;
	}

	public void setStu_province(String stu_province) {
		this.stu_province = stu_province;
	}

	public String getStu_city() {
		return stu_city;
	}

	public void setStu_city(String stu_city) {
		this.stu_city = stu_city;
	}

	public String getStu_ywj() {
		return stu_ywj;
	}

	public void setStu_ywj(String stu_ywj) {
		this.stu_ywj = stu_ywj;
	}

	public String getStu_addtime() {
		return stu_addtime;
	}

	public void setStu_addtime(String stu_addtime) {
		this.stu_addtime = stu_addtime;
	}

	public String getIsLeave() {
		return isLeave;
	}

	public void setIsLeave(String isLeave) {
		// Any string is accepted; only "0", "1" and "2" have a meaning, and new objects start at
		// "0".
		this.isLeave = isLeave;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		// Setting a remark does not touch remarkState; callers update the flag separately.
		this.remark = remark;
	}

	public boolean isRemarkState() {
		return remarkState;
	}

	public void setRemarkState(boolean remarkState) {
		this.remarkState = remarkState;
	}
}
