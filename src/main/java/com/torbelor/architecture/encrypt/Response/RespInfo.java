package com.torbelor.architecture.encrypt.Response;

/**
 * Result of a call: ResultCode "0" means success, anything else is refused; ResultMsg is the
 * message shown to the user.
 */
public class RespInfo {
	private String ResultCode;
	private String ResultMsg;

	public String getResultCode() {
		return ResultCode;
	}

	public void setResultCode(String resultCode) {
		ResultCode = resultCode;
	}

	public String getResultMsg() {
		return ResultMsg;
	}

	public void setResultMsg(String resultMsg) {
		ResultMsg = resultMsg;
	}

}
