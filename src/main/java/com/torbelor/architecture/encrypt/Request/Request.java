package com.torbelor.architecture.encrypt.Request;

/**
 * Request body inside PubInfo: the called method, the encrypted data (Base64 of AES) and the
 * HMAC sign (Base64) of that data.
 */
public class Request {
	private String Method;
	private String Data;
	private String Sign;

	public String getMethod() {
		return Method;
	}

	public void setMethod(String method) {
		Method = method;
	}

	public String getData() {
		return Data;
	}

	public void setData(String data) {
		Data = data;
	}

	public String getSign() {
		return Sign;
	}

	public void setSign(String sign) {
		Sign = sign;
	}

}
