/*
 * Carries a student id and a test type for a test list request, both set by the constructor.
 */
package com.torbelor.architecture.httpclient.request;

public class GetTestsListReq {
	/**学生ID*/
	private String stuid;
	/**测试类型:1云端2本地*/
	private String teststype;
	public GetTestsListReq(String stuid, String teststype) {
		this.stuid = stuid;
		this.teststype = teststype;
	}
	public String getStuid() {
		return stuid;
	}
	public void setStuid(String stuid) {
		this.stuid = stuid;
	}
	public String getTeststype() {
		return teststype;
	}
	public void setTeststype(String teststype) {
		this.teststype = teststype;
	}
	
	
}
