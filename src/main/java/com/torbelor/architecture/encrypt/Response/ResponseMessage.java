/*
 * Groups a reply's three parts, RespInfo, RespData and Sign, as a plain bean, and getResultMsg
 * reads through RespInfo so callers need not null-check it first.
 */
package com.torbelor.architecture.encrypt.Response;

public class ResponseMessage {
	private RespInfo RespInfo;
	private RespData RespData;
	private Sign Sign;

	public RespInfo getRespInfo() {
		return RespInfo;
	}

	public void setRespInfo(RespInfo respInfo) {
		RespInfo = respInfo;
	}

	public RespData getRespData() {
		return RespData;
	}

	public void setRespData(RespData respData) {
		RespData = respData;
	}

	public Sign getSign() {
		return Sign;
	}

	public void setSign(Sign sign) {
		Sign = sign;
	}

	/**
	 * The RespInfo's ResultMsg, or null when there is no RespInfo.
	 */
	public String getResultMsg() {
		return RespInfo == null ? null : RespInfo.getResultMsg();
	}

}
