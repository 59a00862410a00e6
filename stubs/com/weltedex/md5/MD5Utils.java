package com.weltedex.md5;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** Stand-in for the ad SDK's MD5 helper: lower-case hex MD5 of the UTF-8 text. */
public class MD5Utils {

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
