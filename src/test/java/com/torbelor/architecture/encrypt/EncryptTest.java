/*
 * Checks the app's crypto helpers on a plain JVM. Base64, DES, AES and PBE must round-trip and
 * fail or differ under a wrong key, RSA must work in both directions and sign, and the digests and
 * HMAC must give fixed values. The last test captures standard output and error while running
 * TestEncrypt and CreateKey and checks what they print. TEXT and DATA are the shared input for the
 * round trips.
 */
package com.torbelor.architecture.encrypt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.torbelor.architecture.common.util.MD5Util;
import com.torbelor.architecture.encrypt.util.OneWayEncryptUtil;
import com.torbelor.architecture.encrypt.util.TwoWayEncryptUtil;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

/** The crypto helpers on a plain JVM, and the two console programs that use them. */
public class EncryptTest {
    /**
     * Mixes multi-byte UTF-8 characters with ASCII punctuation so every cipher handles both.
     */
    private static final String TEXT = "你好！asdasda231-23=-asdad[]asd-90-q93";
    private static final byte[] DATA = TEXT.getBytes(StandardCharsets.UTF_8);

    @Test
    public void base64AndSymmetricCiphersRoundTrip() throws Exception {
        assertEquals("5L2g5aW9", TwoWayEncryptUtil.encryptBASE64("你好".getBytes(StandardCharsets.UTF_8)));
        assertArrayEquals(DATA, TwoWayEncryptUtil.decryptBASE64(TwoWayEncryptUtil.encryptBASE64(DATA)));

        String desKey = TwoWayEncryptUtil.initDESKey("seed");
        // The DES key comes from the seed alone, so a key rebuilt from the same seed decrypts.
        assertEquals(desKey, TwoWayEncryptUtil.initDESKey("seed"));
        byte[] des = TwoWayEncryptUtil.encryptDES(DATA, desKey);
        assertArrayEquals(DATA, TwoWayEncryptUtil.decryptDES(des, desKey));
        assertNotDecrypted(() -> TwoWayEncryptUtil.decryptDES(des, TwoWayEncryptUtil.initDESKey("other seed")));

        String aesKey = TwoWayEncryptUtil.initAESKey();
        // The AES key is base64 of 16 random bytes; two calls giving different keys shows it is
        // random.
        assertEquals(16, TwoWayEncryptUtil.decryptBASE64(aesKey).length);
        assertNotEquals(aesKey, TwoWayEncryptUtil.initAESKey());
        byte[] aes = TwoWayEncryptUtil.encryptAES(DATA, aesKey);
        assertArrayEquals(DATA, TwoWayEncryptUtil.decryptAES(aes, aesKey));
        assertNotDecrypted(() -> TwoWayEncryptUtil.decryptAES(aes, TwoWayEncryptUtil.initAESKey()));

        byte[] salt = TwoWayEncryptUtil.initSaltPBE();
        // PBE needs the same password and salt to encrypt and to decrypt.
        byte[] pbe = TwoWayEncryptUtil.encryptPBE(DATA, "efg", salt);
        assertArrayEquals(DATA, TwoWayEncryptUtil.decryptPBE(pbe, "efg", salt));
        assertNotDecrypted(() -> TwoWayEncryptUtil.decryptPBE(pbe, "xyz", salt));
    }

    @Test
    public void rsaBothWaysAndSignatures() throws Exception {
        Map<String, Object> keys = TwoWayEncryptUtil.initKeyRSA(TwoWayEncryptUtil.initAESKey());
        String pub = TwoWayEncryptUtil.getPublicKeyRSA(keys);
        String priv = TwoWayEncryptUtil.getPrivateKeyRSA(keys);

        byte[] byPublic = TwoWayEncryptUtil.encryptByPublicKeyRSA(DATA, pub);
        assertFalse(Arrays.equals(DATA, byPublic));
        assertArrayEquals(DATA, TwoWayEncryptUtil.decryptByPrivateKeyRSA(byPublic, priv));
        byte[] byPrivate = TwoWayEncryptUtil.encryptByPrivateKeyRSA(DATA, priv);
        assertArrayEquals(DATA, TwoWayEncryptUtil.decryptByPublicKeyRSA(byPrivate, pub));

        String sign = TwoWayEncryptUtil.signRSA(DATA, priv);
        assertTrue(TwoWayEncryptUtil.verifyRSA(DATA, pub, sign));
        byte[] tampered = DATA.clone();
        // Flipping the lowest bit of the first byte is enough to break the signature.
        tampered[0] ^= 1;
        assertFalse(TwoWayEncryptUtil.verifyRSA(tampered, pub, sign));
        assertFalse(TwoWayEncryptUtil.verifyRSA(DATA, pub, TwoWayEncryptUtil.signRSA(tampered, priv)));
        String otherPub = TwoWayEncryptUtil.getPublicKeyRSA(TwoWayEncryptUtil.initKeyRSA("other"));
        // A signature checked against another pair's public key must fail.
        assertFalse(TwoWayEncryptUtil.verifyRSA(DATA, otherPub, sign));
    }

    @Test
    public void digestsAreDeterministicAndStandard() throws Exception {
        // the server stand-in keeps MD5("123456") as the seed users' password
        assertEquals("e10adc3949ba59abbe56e057f20f883e", MD5Util.getMD5String("123456"));
        assertEquals("e10adc3949ba59abbe56e057f20f883e", hex(OneWayEncryptUtil.encryptMD5("123456".getBytes())));
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", hex(OneWayEncryptUtil.encryptSHA("abc".getBytes())));

        // RFC 2104 test vector for HMAC-MD5
        byte[] key = new byte[16];
        Arrays.fill(key, (byte) 0x0b);
        // encryptHMAC takes its key as a base64 string, so the raw key bytes are encoded first.
        String macKey = TwoWayEncryptUtil.encryptBASE64(key);
        assertEquals("9294727a3638bb1c13f48ef8158bfc9d", hex(OneWayEncryptUtil.encryptHMAC("Hi There".getBytes(), macKey)));

        String k1 = OneWayEncryptUtil.initMacKey(), k2 = OneWayEncryptUtil.initMacKey();
        assertNotEquals(k1, k2);
        assertArrayEquals(OneWayEncryptUtil.encryptHMAC(DATA, k1), OneWayEncryptUtil.encryptHMAC(DATA, k1));
        // The same key gives the same MAC, and different random keys give different ones.
        assertFalse(Arrays.equals(OneWayEncryptUtil.encryptHMAC(DATA, k1), OneWayEncryptUtil.encryptHMAC(DATA, k2)));
    }

    @Test
    public void consoleProgramsPrintTheirResults() throws Exception {
        String[] test = run(() -> TestEncrypt.main(new String[0]));
        // TestEncrypt prints its base64, DES and AES results on standard output and its PBE and
        // RSA results on standard error.
        assertTrue(test[0], test[0].contains("BASE64解密：11asdas==-=d-a=-sda*/-*/456546dasdjkl;;[]'\\=-=你好"));
        assertTrue(test[0], test[0].contains("DES：" + TEXT));
        assertTrue(test[0], test[0].contains("AES：" + TEXT));
        assertTrue(test[1], test[1].contains("PBE解密后: " + TEXT));
        // Splitting with limit -1 keeps trailing empty pieces, so the piece count minus one is the
        // number of occurrences: two true verifications, and no false one.
        assertEquals(test[1], 2, test[1].split("状态:\rtrue", -1).length - 1);
        assertFalse(test[1], test[1].contains("状态:\rfalse"));

        String[] lines = run(() -> CreateKey.main(new String[0]))[0].trim().split("\\R");
        assertEquals(3, lines.length);
        // 27 base64 characters and one pad make 28 characters, which encode a 20-byte key.
        assertTrue(lines[0], lines[0].matches("HAMC KEY：[A-Za-z0-9+/]{27}="));
        assertEquals("加密后的KEY：YOUR_ENCRYPT_KEY", lines[1]);
        // The third line must be a 16-byte AES key in base64.
        assertEquals(16, TwoWayEncryptUtil.decryptBASE64(lines[2]).length);
    }

    interface Step {
        Object run() throws Exception;
    }

    interface Program {
        void run() throws Exception;
    }

    /** A wrong key either fails or yields other bytes. */
    private static void assertNotDecrypted(Step step) {
        try {
            assertFalse(Arrays.equals(DATA, (byte[]) step.run()));
        } catch (Exception expected) {
            // bad padding
        }
    }

    private static String hex(byte[] b) {
        // BigInteger drops leading zero bytes; the width of two digits per byte, for example %032x
        // for a 16-byte digest, puts them back.
        return String.format("%0" + b.length * 2 + "x", new BigInteger(1, b));
    }

    /** Runs a console program and returns what it printed on System.out and System.err. */
    private static String[] run(Program program) throws Exception {
        // Standard output and error are restored in finally, even when the program throws.
        PrintStream out = System.out, err = System.err;
        ByteArrayOutputStream o = new ByteArrayOutputStream(), e = new ByteArrayOutputStream();
        try {
            System.setOut(new PrintStream(o, true, "UTF-8"));
            System.setErr(new PrintStream(e, true, "UTF-8"));
            program.run();
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        return new String[] {o.toString("UTF-8"), e.toString("UTF-8")};
    }
}
