package com.torbelor.architecture.encrypt.Response;

/**
 * HMAC sign (Base64) over RespData.Data, null when refused.
 */
public class Sign {
	private String SignValue;

	public String getSignValue() {
		return SignValue;
	}

	public void setSignValue(String signValue) {
		SignValue = signValue;
	}

}
