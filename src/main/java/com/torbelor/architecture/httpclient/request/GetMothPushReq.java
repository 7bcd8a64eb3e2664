/*
 * Carries the student id, studio id and parent phone number for a monthly push request, set
 * together by the constructor.
 */
package com.torbelor.architecture.httpclient.request;

public class GetMothPushReq {
	/**学生id*/
	private String stuid;
	/**工作室id*/
	private String sudioid;
	/**家长手机号*/
	private String phone;
	
	
	
	/**
	 * All three parameters are Strings, in the order stuid, sudioid, phone, so swapped arguments
	 * still compile.
	 */
	public GetMothPushReq(String stuid, String sudioid, String phone) {
		this.stuid = stuid;
		this.sudioid = sudioid;
		this.phone = phone;
	}
	public String getStuid() {
		return stuid;
	}
	public void setStuid(String stuid) {
		this.stuid = stuid;
	}
	public String getSudioid() {
		return sudioid;
	}
	public void setSudioid(String sudioid) {
		this.sudioid = sudioid;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	
	
}
