/*
 * Computes one-way digests with the JCA: plain MD5 and SHA-1 hashes of a byte array, and HmacMD5
 * codes keyed by a Base64 string. Keys travel as Base64 text through TwoWayEncryptUtil, both when
 * generated and when used, so the output of initMacKey can be passed straight to encryptHMAC.
 */
package com.torbelor.architecture.encrypt.util;

import java.security.MessageDigest;

import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * 单向加密（摘要）：MD5、SHA、HMAC
 */
public class OneWayEncryptUtil {

	public static final String KEY_MD5 = "MD5";
	public static final String KEY_SHA = "SHA-1";
	public static final String KEY_MAC = "HmacMD5";

	/**
	 * MD5 摘要
	 */
	public static byte[] encryptMD5(byte[] data) throws Exception {
		MessageDigest md5 = MessageDigest.getInstance(KEY_MD5);
		md5.update(data);
		return md5.digest();
	}

	/**
	 * SHA 摘要
	 */
	public static byte[] encryptSHA(byte[] data) throws Exception {
		MessageDigest sha = MessageDigest.getInstance(KEY_SHA);
		sha.update(data);
		return sha.digest();
	}

	/**
	 * 产生 HMAC 秘钥 (Base64)
	 */
	public static String initMacKey() throws Exception {
		KeyGenerator keyGenerator = KeyGenerator.getInstance(KEY_MAC);
		SecretKey secretKey = keyGenerator.generateKey();
		return TwoWayEncryptUtil.encryptBASE64(secretKey.getEncoded());
	}

	/**
	 * HMAC 摘要
	 *
	 * @param data 数据
	 * @param key  Base64 秘钥
	 */
	public static byte[] encryptHMAC(byte[] data, String key) throws Exception {
		// The decoded bytes become the key as they are. A malformed Base64 string makes the
		// decoder throw IllegalArgumentException before any hashing.
		SecretKey secretKey = new SecretKeySpec(TwoWayEncryptUtil.decryptBASE64(key), KEY_MAC);
		Mac mac = Mac.getInstance(secretKey.getAlgorithm());
		mac.init(secretKey);
		return mac.doFinal(data);
	}
}
