/*
 * Holds the header fields that travel with an encrypted request: transaction id and time, app id,
 * client IP, county and region codes, plus the nested Request body. It is a plain mutable bean
 * with no validation, so each field stays null until its setter is called.
 */
package com.torbelor.architecture.encrypt.Request;

public class PubInfo {
	private String TransactionId;
    private String TransactionTime;
    private String AppId;
    private String ClientIP;
    private String CountyCode;
    private String RegionCode;
    /**
     * Nested request body; null until setRequest is called.
     */
    private Request Request;
	public String getTransactionId() {
		return TransactionId;
	}
	public void setTransactionId(String transactionId) {
		TransactionId = transactionId;
	}
	public String getTransactionTime() {
		return TransactionTime;
	}
	public void setTransactionTime(String transactionTime) {
		TransactionTime = transactionTime;
	}
	public String getAppId() {
		return AppId;
	}
	public void setAppId(String appId) {
		AppId = appId;
	}
	public String getClientIP() {
		return ClientIP;
	}
	public void setClientIP(String clientIP) {
		ClientIP = clientIP;
	}
	public String getCountyCode() {
		return CountyCode;
	}
	public void setCountyCode(String countyCode) {
		CountyCode = countyCode;
	}
	public String getRegionCode() {
		return RegionCode;
	}
	public void setRegionCode(String regionCode) {
		RegionCode = regionCode;
	}
	public Request getRequest() {
		return Request;
	}
	public void setRequest(Request request) {
		Request = request;
	}
    
}
