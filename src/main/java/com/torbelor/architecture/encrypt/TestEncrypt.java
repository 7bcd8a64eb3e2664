/*
 * Console run that exercises OneWayEncryptUtil and TwoWayEncryptUtil on two fixed strings and
 * prints each result: a Base64 round trip, MD5, SHA and HMAC digests, each computed twice on the
 * same input, then DES, AES, PBE and RSA encrypt-decrypt round trips and RSA signing with
 * verification. Later steps reuse earlier output: the DES key comes from the HMAC text, and the
 * RSA keys come from the AES key string.
 */
package com.torbelor.architecture.encrypt;

import com.torbelor.architecture.encrypt.util.OneWayEncryptUtil;
import com.torbelor.architecture.encrypt.util.TwoWayEncryptUtil;

import java.util.Map;

public class TestEncrypt {

	 

	public static void main(String[] args) {
		String inputStr = "11asdas==-=d-a=-sda*/-*/456546dasdjkl;;[]'\\=-=你好";
		String data= "你好！asdasda231-23=-asdad[]asd-90-q93";
		// Any exception ends the run: its stack trace is printed and the later steps are skipped.
		try {
			// Strings become UTF-8 bytes before each call and are decoded as UTF-8 afterwards, so
			// the non-ASCII characters survive the round trip.
			String ja = TwoWayEncryptUtil.encryptBASE64(inputStr.getBytes("UTF-8"));
			System.out.println("BASE64加密："+ja);
			String jie = new String(TwoWayEncryptUtil.decryptBASE64(ja), "UTF-8");
			System.out.println("BASE64解密："+jie);
			
			System.out.println("MD5："+TwoWayEncryptUtil.encryptBASE64(OneWayEncryptUtil.encryptMD5(inputStr.getBytes("UTF-8"))));
			
			System.out.println("MD5："+TwoWayEncryptUtil.encryptBASE64(OneWayEncryptUtil.encryptMD5(inputStr.getBytes("UTF-8"))));
			
			System.out.println("SHA："+TwoWayEncryptUtil.encryptBASE64(OneWayEncryptUtil.encryptSHA(inputStr.getBytes("UTF-8"))));
			
			System.out.println("SHA："+TwoWayEncryptUtil.encryptBASE64(OneWayEncryptUtil.encryptSHA(inputStr.getBytes("UTF-8"))));
			
			String initMacKey = OneWayEncryptUtil.initMacKey();
			System.out.println("HAMC KEY："+initMacKey);
			System.out.println("HAMC："+TwoWayEncryptUtil.encryptBASE64(OneWayEncryptUtil.encryptHMAC(inputStr.getBytes("UTF-8"), initMacKey)));
			
			System.out.println("HAMC："+TwoWayEncryptUtil.encryptBASE64(OneWayEncryptUtil.encryptHMAC(inputStr.getBytes("UTF-8"), initMacKey)));
			//1.HMAC 摘要
			String hamcKey = TwoWayEncryptUtil.encryptBASE64(OneWayEncryptUtil.encryptHMAC(inputStr.getBytes("UTF-8"), initMacKey));
			//2.des key
			String desKey = TwoWayEncryptUtil.initDESKey(hamcKey);
			System.out.println("desKey ："+desKey);
			//3.des 加密
			ja = TwoWayEncryptUtil.encryptBASE64(TwoWayEncryptUtil.encryptDES(data.getBytes("UTF-8"),desKey));
			//4.des 解密
			System.out.println("DES："+ja);
			jie = new String(TwoWayEncryptUtil.decryptDES(TwoWayEncryptUtil.decryptBASE64(ja), desKey),"UTF-8");
			System.out.println("DES："+jie);
			
			//5.AES 产生秘钥
			String AesKey =  TwoWayEncryptUtil.initAESKey();
			System.out.println("AesKey ："+AesKey);
			//6.AES 加密 
			ja =  TwoWayEncryptUtil.encryptBASE64(TwoWayEncryptUtil.encryptAES(data.getBytes("UTF-8"),AesKey));
			System.out.println("AES："+ja);
			//7.AES解密
			jie = new String(TwoWayEncryptUtil.decryptAES(TwoWayEncryptUtil.decryptBASE64(ja), AesKey),"UTF-8");
			System.out.println("AES："+jie);
			
			//8.PBE算法
			String pwd = "efg";// 密码
			System.err.println("PBE密码: " + pwd);
			// 初始化盐
			byte[] salt = TwoWayEncryptUtil.initSaltPBE();
			byte[] data2 = TwoWayEncryptUtil.encryptPBE(data.getBytes("UTF-8"), pwd, salt);
			System.err.println("PBE加密后: " +TwoWayEncryptUtil.encryptBASE64(data2));
			byte[] output = TwoWayEncryptUtil.decryptPBE(data2, pwd, salt);
			String outputStr = new String(output, "UTF-8");
			System.err.println("PBE解密后: " + outputStr);
			

			// 初始化密钥
			// 9.RSA 产生秘钥
			Map<String, Object> keyMap = TwoWayEncryptUtil.initKeyRSA(AesKey);
			String publicKey = TwoWayEncryptUtil.getPublicKeyRSA(keyMap);
			String privateKey = TwoWayEncryptUtil.getPrivateKeyRSA(keyMap);
			System.err.println("公钥: \n\r" + publicKey);
			System.err.println("私钥： \n\r" + privateKey);

			System.err.println("公钥加密——私钥解密");
			inputStr="abc";
			// getBytes() here and new String() on the result both use the platform default
			// charset, so the two directions stay consistent.
			byte[] encodedData = TwoWayEncryptUtil.encryptByPublicKeyRSA(
					inputStr.getBytes(), publicKey);

			System.out.println("加密后："+TwoWayEncryptUtil.encryptBASE64(encodedData));
			
			byte[] decodedData = TwoWayEncryptUtil.decryptByPrivateKeyRSA(
					encodedData, privateKey);

			String outputStr1 = new String(decodedData);
			System.err.println("加密前: " + inputStr + "\n\r" + "解密后: " + outputStr1);

			System.err.println("\n\r 私钥加密——公钥解密");
			// Reverse direction: the private key encrypts and the public key decrypts.
			encodedData = TwoWayEncryptUtil.encryptByPrivateKeyRSA(inputStr.getBytes(),
					privateKey);

			System.out.println("加密后："+TwoWayEncryptUtil.encryptBASE64(encodedData));
			
			decodedData = TwoWayEncryptUtil.decryptByPublicKeyRSA(encodedData, publicKey);

			String outputStr2 = new String(decodedData);
			System.err.println("加密前: " + inputStr + "\n\r" + "解密后: " + outputStr2);
			System.err.println("\n\r私钥签名——公钥验证签名");
			// The signature covers the private-key ciphertext in encodedData, not inputStr, so
			// verifyRSA must be given those same bytes.
			String sign = TwoWayEncryptUtil.signRSA(encodedData, privateKey);
			System.err.println("签名:\r" + sign);
			boolean status = TwoWayEncryptUtil.verifyRSA(encodedData, publicKey, sign);
			System.err.println("状态:\r" + status);

			System.err.println("\n\r公钥签名——私钥验证签名");
			sign = TwoWayEncryptUtil.signRSA(encodedData, privateKey);
			System.err.println("签名:\r" + sign);
			status = TwoWayEncryptUtil.verifyRSA(encodedData, publicKey, sign);
			System.err.println("状态:\r" + status);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
