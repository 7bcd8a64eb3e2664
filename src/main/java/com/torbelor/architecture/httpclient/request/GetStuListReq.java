/*
 * Carries the studio id and a student name for a student list request; neither value is checked,
 * so nulls pass through.
 */
package com.torbelor.architecture.httpclient.request;

public class GetStuListReq {
	/**工作室ID根据用户身份去传*/
	private String studioid;
	/**学生姓名*/
	private String stuname;
	
	public GetStuListReq(String studioid, String stuname) {
		this.studioid = studioid;
		this.stuname = stuname;
	}

	public String getStudioid() {
		return studioid;
	}

	public void setStudioid(String studioid) {
		this.studioid = studioid;
	}

	public String getStuname() {
		return stuname;
	}

	public void setStuname(String stuname) {
		this.stuname = stuname;
	}
	
	
}
