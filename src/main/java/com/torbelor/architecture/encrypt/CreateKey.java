/*
 * Command-line routine that hashes one seed with SHA, hashes a second seed with SHA and
 * Base64-encodes it as an HMAC key, MACs the first hash with that key, then applies MD5 and
 * Base64. It prints the HMAC key, the value held in encyptKey at that point, and the string
 * returned by initAESKey.
 */
package com.torbelor.architecture.encrypt;

import com.torbelor.architecture.encrypt.util.OneWayEncryptUtil;
import com.torbelor.architecture.encrypt.util.TwoWayEncryptUtil;

/**
 * 产生秘钥
 */
public class CreateKey {
	public static void main(String[] args) throws Exception {
		String key = "YOUR_KEY_SEED";
		String macKey = "YOUR_MAC_KEY_SEED";
		
		
		byte[] shaKey = OneWayEncryptUtil.encryptSHA(key.getBytes("UTF-8"));
		
		
		
		String initMacKey = TwoWayEncryptUtil.encryptBASE64(OneWayEncryptUtil.encryptSHA(macKey.getBytes("UTF-8")));
		System.out.println("HAMC KEY："+initMacKey);
		
		byte[] interKey = OneWayEncryptUtil.encryptHMAC(shaKey, initMacKey);
		byte[] md5Key = OneWayEncryptUtil.encryptMD5(interKey);
		
		String encyptKey = TwoWayEncryptUtil.encryptBASE64(md5Key);
		
		
		encyptKey="YOUR_ENCRYPT_KEY";
		System.out.println("加密后的KEY："+encyptKey);
		//aes key
		String AesKey =  TwoWayEncryptUtil.initAESKey();
		System.out.println(AesKey);
	}
}
