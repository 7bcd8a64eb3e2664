/*
 * Request body for a password change, keyed by username, with old and new password fields.
 */
package com.torbelor.architecture.httpclient.request;

/**
 * 修改密码请求。
 */
public class ChangePwdReq {
	/**用户名（手机号）*/
	private String username;
	/**原密码（MD5）*/
	private String oldpwd;
	/**新密码（MD5）*/
	private String newpwd;

	/**
	 * Stores all three values as given; both passwords must already be hashed by the caller, as
	 * the field comments state.
	 */
	public ChangePwdReq(String username, String oldpwd, String newpwd) {
		this.username = username;
		this.oldpwd = oldpwd;
		this.newpwd = newpwd;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getOldpwd() {
		return oldpwd;
	}

	public void setOldpwd(String oldpwd) {
		this.oldpwd = oldpwd;
	}

	public String getNewpwd() {
		return newpwd;
	}

	public void setNewpwd(String newpwd) {
		this.newpwd = newpwd;
	}
}
