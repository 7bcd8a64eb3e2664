/*
 * Request body identifying a student and the user's phone for the event list.
 */
package com.torbelor.architecture.httpclient.request;

/**
 * 获取学生事件记录请求。
 */
public class GetStuEventReq {
	/**学生id*/
	private String stu_id;
	/**用户手机号*/
	private String phone;

	/**
	 * Both values are stored as given; either may be null.
	 */
	public GetStuEventReq(String stu_id, String phone) {
		this.stu_id = stu_id;
		this.phone = phone;
	}

	public String getStu_id() {
		return stu_id;
	}

	public void setStu_id(String stu_id) {
		this.stu_id = stu_id;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
