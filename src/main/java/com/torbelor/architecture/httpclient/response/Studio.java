/*
 * Reply bean for studio details, filled from JSON by field name.
 */
package com.torbelor.architecture.httpclient.response;

/**
 * 登录返回的工作室信息。
 */
public class Studio {
	/**工作室id*/
	private Integer st_id;
	/**工作室名称*/
	private String st_name;
	/**工作室logo路径*/
	private String st_logo;

	/**
	 * st_id is an Integer, so it is null when the reply omits it, and unboxing it into an int
	 * would then throw.
	 */
	public Integer getSt_id() {
		return st_id;
	}

	public void setSt_id(Integer st_id) {
		this.st_id = st_id;
	}

	public String getSt_name() {
		return st_name;
	}

	public void setSt_name(String st_name) {
		this.st_name = st_name;
	}

	public String getSt_logo() {
		return st_logo;
	}

	public void setSt_logo(String st_logo) {
		this.st_logo = st_logo;
	}
}
