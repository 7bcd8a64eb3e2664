/*
 * Login request body; the field names username and password become the JSON keys.
 */
package com.torbelor.architecture.httpclient.request;

/**
 * 登录请求。
 */
public class AppLoginReq {
	/**用户名（手机号）*/
	private String username;
	/**密码（MD5，32位小写）*/
	private String password;

	/**
	 * Both values are stored as given, so the caller must hash the password before constructing.
	 */
	public AppLoginReq(String username, String password) {
		this.username = username;
		this.password = password;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
