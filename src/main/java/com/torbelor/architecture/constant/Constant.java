package com.torbelor.architecture.constant;

/**
 * 全局常量
 */
public class Constant {

	/**
	 * 登录身份
	 */
	public enum LoginState {
		身份校验失败, 学生, 家长, 老师, 超级老师
	}

	/** Studio server base URL, ends with '/'. Setting: system property studio.server. */
	public static String SERVER_URL = System.getProperty("studio.server", "http://127.0.0.1:8765/");

	/** 应用标识，放在 PubInfo.AppId 中发送 */
	public static final String APP_ID = "DRAWSTUDIO_ANDROID";

	/** AES-128 秘钥 (Base64)，与服务端共用 */
	public static final String AES_KEY = "A7wEz3ddVW766ZUKxttJ/A==";

	/** HMAC 秘钥 (Base64)，与服务端共用 */
	public static final String MAC_KEY = "hzeFNNXe8CUAIwjpA9uXMmimGEz07dbZqeJ3DzhkqV8P0FvnQaKiKQFBlp70vQFqXQkPjuLhKdDRmlhJGY49uA==";
}
