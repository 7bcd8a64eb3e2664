/*
 * Request body with a single type field, stored as the constructor receives it; a null type stays
 * null.
 */
package com.torbelor.architecture.httpclient.request;

/**
 * 获取基础信息（图片、月报、成绩单路径）请求。
 */
public class GetBaseInfoReq {
	/**基础信息类型（预留，传空串）*/
	private String type;

	public GetBaseInfoReq(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
