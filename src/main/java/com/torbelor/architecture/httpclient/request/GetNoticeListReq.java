/*
 * Request body for the notice list, keyed by phone and studio id.
 */
package com.torbelor.architecture.httpclient.request;

/**
 * 获取通知列表请求。
 */
public class GetNoticeListReq {
	/**用户手机号*/
	private String phone;
	/**工作室id*/
	private int studioid;

	/**
	 * studioid is a primitive int, so it is always present in the bean and never null.
	 */
	public GetNoticeListReq(String phone, int studioid) {
		this.phone = phone;
		this.studioid = studioid;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getStudioid() {
		return studioid;
	}

	public void setStudioid(int studioid) {
		this.studioid = studioid;
	}
}
