/*
 * Builds encrypted, signed request envelopes and unpacks server replies. A request bean becomes
 * JSON, is AES-encrypted with Constant.AES_KEY, is Base64-encoded into Request.Data and is signed
 * with sign(), then wrapped in a PubInfo whose JSON is returned. A reply goes through getResponse,
 * which never returns null, and then outEncrpty, which checks ResultCode and the signature before
 * decrypting. checkRepState tests whether a decrypted string is a JSON object. Both directions
 * share sign() and the Constant keys.
 */
package com.torbelor.architecture.httpclient.base;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.torbelor.architecture.common.util.JsonTool;
import com.torbelor.architecture.common.util.LogTool;
import com.torbelor.architecture.constant.Constant;
import com.torbelor.architecture.encrypt.Request.PubInfo;
import com.torbelor.architecture.encrypt.Request.Request;
import com.torbelor.architecture.encrypt.Response.RespInfo;
import com.torbelor.architecture.encrypt.Response.ResponseMessage;
import com.torbelor.architecture.encrypt.util.OneWayEncryptUtil;
import com.torbelor.architecture.encrypt.util.RandomCode;
import com.torbelor.architecture.encrypt.util.TwoWayEncryptUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 请求加密与应答解密
 */
public class BaseService implements IBaseService {

	/**
	 * Returns the service itself, so a reply can carry a reference to the service that sent it.
	 */
	@Override
	public IBaseService This() {
		return this;
	}

	/**
	 * 加密请求：bean 的 JSON 经 AES 加密、Base64 编码放入 Request.Data，Data 的 HMAC 放入
	 * Request.Sign，外包 PubInfo，返回 PubInfo 的 JSON。
	 */
	public String encrptyRequest(Object bean, Context context, String method) {
		// A null bean is sent as an empty JSON object rather than the text null.
		String json = bean == null ? "{}" : JsonTool.gson.toJson(bean);
		Request request = new Request();
		request.setMethod(method);
		try {
			String data = TwoWayEncryptUtil.encryptBASE64(TwoWayEncryptUtil.encryptAES(json.getBytes("UTF-8"), Constant.AES_KEY));
			request.setData(data);
			// The signature covers the Base64 text, not the plain JSON; outEncrpty recomputes it
			// the same way.
			request.setSign(sign(data));
		} catch (Exception e) {
			// On failure Data and Sign stay unset, but the envelope is still built and returned.
			LogTool.E("encrptyRequest", method + " " + e);
		}

		PubInfo pubInfo = new PubInfo();
		pubInfo.setTransactionId(RandomCode.ramdomCode(16));
		// Locale.US keeps the 14-digit yyyyMMddHHmmss stamp in ASCII digits whatever the device
		// locale.
		pubInfo.setTransactionTime(new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()));
		pubInfo.setAppId(Constant.APP_ID);
		pubInfo.setClientIP("");
		pubInfo.setCountyCode("");
		pubInfo.setRegionCode("");
		pubInfo.setRequest(request);
		return JsonTool.gson.toJson(pubInfo);
	}

	/**
	 * 解析应答报文；无法解析时返回 ResultCode "-1"、ResultMsg "数据解析失败" 的报文。
	 */
	public ResponseMessage getResponse(String content) {
		ResponseMessage msg = null;
		try {
			msg = JsonTool.gson.fromJson(content, ResponseMessage.class);
		} catch (Exception e) {
			LogTool.E("getResponse", e.toString());
		}
		// Also covers JSON that parses but has no RespInfo, so callers always get a RespInfo to
		// read.
		if (msg == null || msg.getRespInfo() == null) {
			RespInfo info = new RespInfo();
			info.setResultCode("-1");
			info.setResultMsg("数据解析失败");
			msg = new ResponseMessage();
			msg.setRespInfo(info);
		}
		return msg;
	}

	/**
	 * 解密应答：ResultCode 为 "0" 且签名一致时返回解密后的 JSON，否则返回 null。
	 */
	public String outEncrpty(ResponseMessage msg, Context context, String method) {
		if (msg == null || msg.getRespInfo() == null) {
			LogTool.E("outEncrpty", method + " 无应答信息");
			return null;
		}
		// Only the exact string "0" goes on; a null code is rejected here too.
		if (!"0".equals(msg.getRespInfo().getResultCode())) {
			LogTool.E("outEncrpty", method + " ResultCode=" + msg.getRespInfo().getResultCode()
					+ " ResultMsg=" + msg.getRespInfo().getResultMsg());
			return null;
		}
		if (msg.getRespData() == null || msg.getRespData().getData() == null
				|| msg.getSign() == null || msg.getSign().getSignValue() == null) {
			LogTool.E("outEncrpty", method + " 应答缺少数据或签名");
			return null;
		}
		String data = msg.getRespData().getData();
		try {
			// The signature is checked on the Base64 text before any decryption is attempted.
			if (!sign(data).equals(msg.getSign().getSignValue())) {
				LogTool.E("outEncrpty", method + " 签名校验失败");
				return null;
			}
			return new String(TwoWayEncryptUtil.decryptAES(TwoWayEncryptUtil.decryptBASE64(data), Constant.AES_KEY), "UTF-8");
		} catch (Exception e) {
			LogTool.E("outEncrpty", method + " 解密失败 " + e);
			return null;
		}
	}

	/**
	 * 应答是否可用：非空且为 JSON 对象。
	 */
	public boolean checkRepState(String resultObj) {
		if (resultObj == null || resultObj.trim().length() == 0) {
			return false;
		}
		try {
			JsonElement element = JsonParser.parseString(resultObj);
			// Arrays, strings and numbers parse but are rejected; only an object counts.
			return element.isJsonObject();
		} catch (Exception e) {
			LogTool.E("checkRepState", e.toString());
			return false;
		}
	}

	/**
	 * Base64 of the HMAC of data's UTF-8 bytes with Constant.MAC_KEY.
	 */
	private String sign(String data) throws Exception {
		return TwoWayEncryptUtil.encryptBASE64(OneWayEncryptUtil.encryptHMAC(data.getBytes("UTF-8"), Constant.MAC_KEY));
	}
}
