package com.torbelor.architecture.encrypt.Response;

/**
 * Reply data: Base64 of the AES-encrypted reply JSON, null when refused.
 */
public class RespData {
	private String Data;

	public String getData() {
		return Data;
	}

	public void setData(String data) {
		Data = data;
	}

}
