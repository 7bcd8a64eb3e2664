/*
 * Request body for one student's attendance in one month; it has no constructor, so every field is
 * null until set.
 */
package com.torbelor.architecture.httpclient.request;

/**
 * 获取学生某月考勤请求，字段由调用方逐个设置。
 */
public class GetStuAttReq {
	/**学生id*/
	private String stu_id;
	/**考勤月份 yyyy-MM*/
	private String attDate;
	/**用户手机号*/
	private String phone;

	public String getStu_id() {
		return stu_id;
	}

	public void setStu_id(String stu_id) {
		this.stu_id = stu_id;
	}

	public String getAttDate() {
		return attDate;
	}

	/**
	 * Expected as a four-digit year, a dash and a two-digit month; the string is stored without
	 * checking.
	 */
	public void setAttDate(String attDate) {
		this.attDate = attDate;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
