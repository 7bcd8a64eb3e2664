/*
 * Bundles reversible JCA operations: Base64 conversion, DES and AES in ECB mode with PKCS5
 * padding, password-based PBE, and RSA encryption and SHA256withRSA signing. Every key crosses the
 * API as Base64 text, so each method first decodes it and rebuilds a key object. Each call creates
 * a fresh Cipher or Signature, so calls share no state. An encrypt and decrypt pair must get the
 * same key string, or for PBE the same password and salt. RSA key pairs come from initKeyRSA as a
 * map that getPublicKeyRSA and getPrivateKeyRSA read.
 */
package com.torbelor.architecture.encrypt.util;

import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 双向加密：BASE64、DES、AES、PBE、RSA
 */
public class TwoWayEncryptUtil {

	public static final String KEY_DES = "DES";
	public static final String CIPHER_DES = "DES/ECB/PKCS5Padding";
	public static final String KEY_AES = "AES";
	public static final String CIPHER_AES = "AES/ECB/PKCS5Padding";
	public static final String KEY_PBE = "PBEWithMD5AndDES";
	public static final String KEY_RSA = "RSA";
	public static final String CIPHER_RSA = "RSA/ECB/PKCS1Padding";
	public static final String SIGNATURE_RSA = "SHA256withRSA";

	/**
	 * Map keys under which initKeyRSA stores the two halves of the pair and the getters read them
	 * back.
	 */
	private static final String PUBLIC_KEY = "RSAPublicKey";
	private static final String PRIVATE_KEY = "RSAPrivateKey";

	/** PBE 迭代次数 */
	private static final int PBE_ITERATION = 100;

	/**
	 * BASE64 编码
	 */
	public static String encryptBASE64(byte[] data) throws Exception {
		// The basic encoder uses the standard alphabet with padding and no line breaks.
		return Base64.getEncoder().encodeToString(data);
	}

	/**
	 * BASE64 解码
	 */
	public static byte[] decryptBASE64(String data) throws Exception {
		// Throws IllegalArgumentException on characters outside the standard alphabet, including
		// URL-safe '-' and '_' and line breaks.
		return Base64.getDecoder().decode(data);
	}

	// ---------------------------------------------------------------- DES

	/**
	 * 由种子产生 DES 秘钥 (Base64)，同一种子得到同一秘钥
	 */
	public static String initDESKey(String seed) throws Exception {
		// The SHA-1 digest is 20 bytes and DESKeySpec uses only its first 8, so the key depends
		// only on the seed.
		byte[] seedDigest = OneWayEncryptUtil.encryptSHA(seed.getBytes("UTF-8"));
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(KEY_DES);
		SecretKey secretKey = keyFactory.generateSecret(new DESKeySpec(seedDigest));
		return encryptBASE64(secretKey.getEncoded());
	}

	public static byte[] encryptDES(byte[] data, String key) throws Exception {
		Cipher cipher = Cipher.getInstance(CIPHER_DES);
		// The decoded key must be 8 bytes long, or init rejects it.
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(decryptBASE64(key), KEY_DES));
		return cipher.doFinal(data);
	}

	public static byte[] decryptDES(byte[] data, String key) throws Exception {
		Cipher cipher = Cipher.getInstance(CIPHER_DES);
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(decryptBASE64(key), KEY_DES));
		return cipher.doFinal(data);
	}

	// ---------------------------------------------------------------- AES

	/**
	 * 产生 AES-128 秘钥 (Base64)
	 */
	public static String initAESKey() throws Exception {
		KeyGenerator keyGenerator = KeyGenerator.getInstance(KEY_AES);
		// A 128-bit key is 16 bytes, which encodes to 24 Base64 characters.
		keyGenerator.init(128);
		return encryptBASE64(keyGenerator.generateKey().getEncoded());
	}

	public static byte[] encryptAES(byte[] data, String key) throws Exception {
		Cipher cipher = Cipher.getInstance(CIPHER_AES);
		// AES accepts decoded keys of 16, 24 or 32 bytes. ECB with PKCS5 padding needs no IV and
		// pads to the next 16-byte boundary, so 20 bytes of input become 32.
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(decryptBASE64(key), KEY_AES));
		return cipher.doFinal(data);
	}

	public static byte[] decryptAES(byte[] data, String key) throws Exception {
		Cipher cipher = Cipher.getInstance(CIPHER_AES);
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(decryptBASE64(key), KEY_AES));
		return cipher.doFinal(data);
	}

	// ---------------------------------------------------------------- PBE

	/**
	 * 产生 8 字节的盐
	 */
	public static byte[] initSaltPBE() throws Exception {
		byte[] salt = new byte[8];
		// A new random salt is made on each call, so it has to be kept with the ciphertext;
		// decryptPBE needs the same salt.
		new SecureRandom().nextBytes(salt);
		return salt;
	}

	private static Key toKeyPBE(String password) throws Exception {
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(KEY_PBE);
		// Only the password goes into the key spec; the salt and iteration count are supplied at
		// cipher init through PBEParameterSpec.
		return keyFactory.generateSecret(new PBEKeySpec(password.toCharArray()));
	}

	public static byte[] encryptPBE(byte[] data, String password, byte[] salt) throws Exception {
		Cipher cipher = Cipher.getInstance(KEY_PBE);
		cipher.init(Cipher.ENCRYPT_MODE, toKeyPBE(password), new PBEParameterSpec(salt, PBE_ITERATION));
		return cipher.doFinal(data);
	}

	public static byte[] decryptPBE(byte[] data, String password, byte[] salt) throws Exception {
		Cipher cipher = Cipher.getInstance(KEY_PBE);
		cipher.init(Cipher.DECRYPT_MODE, toKeyPBE(password), new PBEParameterSpec(salt, PBE_ITERATION));
		return cipher.doFinal(data);
	}

	// ---------------------------------------------------------------- RSA

	/**
	 * 产生 RSA 密钥对，种子加入随机源
	 */
	public static Map<String, Object> initKeyRSA(String seed) throws Exception {
		KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance(KEY_RSA);
		SecureRandom random = new SecureRandom();
		random.setSeed(seed.getBytes("UTF-8"));
		// The modulus is 1024 bits, so with PKCS1 padding one encrypt call accepts at most 128 -
		// 11 = 117 bytes.
		keyPairGen.initialize(1024, random);
		KeyPair keyPair = keyPairGen.generateKeyPair();
		// Capacity 2 for the two entries. The values are stored as Object, so the getters cast
		// them back to Key.
		Map<String, Object> keyMap = new HashMap<String, Object>(2);
		keyMap.put(PUBLIC_KEY, keyPair.getPublic());
		keyMap.put(PRIVATE_KEY, keyPair.getPrivate());
		return keyMap;
	}

	public static String getPublicKeyRSA(Map<String, Object> keyMap) throws Exception {
		Key key = (Key) keyMap.get(PUBLIC_KEY);
		// A public key encodes as X.509 SubjectPublicKeyInfo, the form toPublicKeyRSA parses.
		return encryptBASE64(key.getEncoded());
	}

	public static String getPrivateKeyRSA(Map<String, Object> keyMap) throws Exception {
		Key key = (Key) keyMap.get(PRIVATE_KEY);
		// A private key encodes as PKCS#8, the form toPrivateKeyRSA parses.
		return encryptBASE64(key.getEncoded());
	}

	private static PublicKey toPublicKeyRSA(String key) throws Exception {
		KeyFactory keyFactory = KeyFactory.getInstance(KEY_RSA);
		return keyFactory.generatePublic(new X509EncodedKeySpec(decryptBASE64(key)));
	}

	private static PrivateKey toPrivateKeyRSA(String key) throws Exception {
		KeyFactory keyFactory = KeyFactory.getInstance(KEY_RSA);
		return keyFactory.generatePrivate(new PKCS8EncodedKeySpec(decryptBASE64(key)));
	}

	/**
	 * 公钥加密
	 */
	public static byte[] encryptByPublicKeyRSA(byte[] data, String key) throws Exception {
		// Each call handles one block. Input longer than the key size minus 11 bytes fails in
		// doFinal, and the output is key-size bytes, 128 for a 1024-bit key.
		Cipher cipher = Cipher.getInstance(CIPHER_RSA);
		cipher.init(Cipher.ENCRYPT_MODE, toPublicKeyRSA(key));
		return cipher.doFinal(data);
	}

	/**
	 * 私钥解密
	 */
	public static byte[] decryptByPrivateKeyRSA(byte[] data, String key) throws Exception {
		Cipher cipher = Cipher.getInstance(CIPHER_RSA);
		cipher.init(Cipher.DECRYPT_MODE, toPrivateKeyRSA(key));
		return cipher.doFinal(data);
	}

	/**
	 * 私钥加密
	 */
	public static byte[] encryptByPrivateKeyRSA(byte[] data, String key) throws Exception {
		Cipher cipher = Cipher.getInstance(CIPHER_RSA);
		cipher.init(Cipher.ENCRYPT_MODE, toPrivateKeyRSA(key));
		return cipher.doFinal(data);
	}

	/**
	 * 公钥解密
	 */
	public static byte[] decryptByPublicKeyRSA(byte[] data, String key) throws Exception {
		Cipher cipher = Cipher.getInstance(CIPHER_RSA);
		cipher.init(Cipher.DECRYPT_MODE, toPublicKeyRSA(key));
		return cipher.doFinal(data);
	}

	/**
	 * 私钥签名，返回 Base64 签名
	 */
	public static String signRSA(byte[] data, String privateKey) throws Exception {
		Signature signature = Signature.getInstance(SIGNATURE_RSA);
		// Signature hashes the data with SHA-256 internally, so input of any length can be signed.
		// The Base64 result is the sign string that verifyRSA takes.
		signature.initSign(toPrivateKeyRSA(privateKey));
		signature.update(data);
		return encryptBASE64(signature.sign());
	}

	/**
	 * 公钥验证签名
	 */
	public static boolean verifyRSA(byte[] data, String publicKey, String sign) throws Exception {
		Signature signature = Signature.getInstance(SIGNATURE_RSA);
		signature.initVerify(toPublicKeyRSA(publicKey));
		signature.update(data);
		// Returns false for a well-formed but wrong signature; a malformed Base64 string throws
		// instead.
		return signature.verify(decryptBASE64(sign));
	}
}
