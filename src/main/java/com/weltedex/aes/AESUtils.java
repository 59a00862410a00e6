/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS7 padding, passing ciphertext around
 * as Base64. Both directions derive their working key the same way: getAESKey takes characters
 * from the odd positions of the caller's key and passes them to MD5Utils.md5. The secret key is
 * built from the bytes of that result, and the IV from its first 16 characters. Any exception is
 * printed and turned into a null return.
 */
package com.weltedex.aes;

import com.weltedex.md5.MD5Utils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.util.encoders.Base64;

public class AESUtils {
    private final String KEY_ALGORITHM = "AES"; //使用的算法

    private final Charset CHARSET_UTF8 = StandardCharsets.UTF_8; //使用的编码类型

    private final String CIPHER_ALGORITHM = "AES/CBC/PKCS7Padding";

    private final String CIPHER_ALGORITHM2 = "AES/CBC/NoPadding";


    /**
     * Registers the BouncyCastle provider when the check finds no "BC" property, so that the
     * PKCS7Padding transformation can be resolved.
     */
    public AESUtils() {
        if (Security.getProperty("BC") == null) {
            Security.addProvider(new BouncyCastleProvider());
        }
    }

    /**
     * 加密
     *
     * @param plainText 源字符串
     * @param key       密钥
     * @return base64编码后的加密字符串
     */
    public String encrypt(String plainText, String key) {
        try {
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            key = getAESKey(key);
            String iv = getIV(key);
            // iv.getBytes() uses the platform default charset; for AES-CBC the resulting IV must
            // be exactly 16 bytes.
            byte[] ivByte = iv.getBytes();
            IvParameterSpec ivParameterSpec = new IvParameterSpec(ivByte);

            cipher.init(Cipher.ENCRYPT_MODE, getSecretKey(key), ivParameterSpec);
            byte[] bytes = cipher.doFinal(plainText.getBytes(CHARSET_UTF8));
            return Base64.toBase64String(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解密
     *
     * @param encryptedData base64编码后的加密字符串
     * @param keyStr        私钥
     * @return 解密后的明文
     */
    public String decrypt(String encryptedData, String keyStr) {
        try {
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            keyStr = getAESKey(keyStr);
            String iv = getIV(keyStr);
            byte[] bytes = iv.getBytes();
            IvParameterSpec ivParameterSpec = new IvParameterSpec(bytes);
            cipher.init(Cipher.DECRYPT_MODE, getSecretKey(keyStr), ivParameterSpec);
            byte[] decode = Base64.decode(encryptedData);
            byte[] data = cipher.doFinal(decode);
            // new String(data) decodes with the platform default charset.
            return new String(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //根据 key 的字节和 KEY_ALGORITHM算法 生成 key
    public SecretKeySpec getSecretKey(final String key) {
        return new SecretKeySpec(key.getBytes(), KEY_ALGORITHM);
    }

    public String getAESKey(String key) {
        // Keys shorter than 12 characters give an empty string; getIV's substring then throws, and
        // encrypt or decrypt return null.
        char[] chars = key.toCharArray();
        if (chars.length < 12) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // Collects the characters at indices 1, 3, 5 and so on, and stops after six, so only the
        // first 12 characters matter: "abcdefghijkl" yields "bdfhjl".
        for (int i = 0; i < chars.length; i++) {
            if (i % 2 == 1) {
                sb.append(chars[i]);
                if (sb.length() == 6) {
                    break;
                }
            }
        }
        return MD5Utils.md5(sb.toString());
    }

    //iv 取 key 的前16位
    private String getIV(String key) {
        return key.substring(0, 16);
    }
}
