/*
 * Carries the studio id and the date for a class list request; the constructor sets both and the
 * setters can replace either later.
 */
package com.torbelor.architecture.httpclient.request;

public class GetClassesListReq {
	/**工作室ID根据用户身份去传*/
	private String studioid;
	/**选择获取班级列表的日期*/
	private String srcdate;
	
	public GetClassesListReq(String studioid, String srcdate) {
		this.studioid = studioid;
		this.srcdate = srcdate;
	}

	public String getStudioid() {
		return studioid;
	}

	public void setStudioid(String studioid) {
		this.studioid = studioid;
	}

	public String getSrcdate() {
		return srcdate;
	}

	public void setSrcdate(String srcdate) {
		this.srcdate = srcdate;
	}
	
}
