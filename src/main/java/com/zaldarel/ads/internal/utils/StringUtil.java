/*
 * Turns text into an MD5 digest with MessageDigest and writes each of the digest's bytes as two
 * hex digits.
 */
package com.zaldarel.ads.internal.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class StringUtil {

    private StringUtil() {
    }

    /** Lower-case hex MD5 of the UTF-8 bytes of text; null for null. */
    public static String getMD5(String text) {
        if (text == null) {
            return null;
        }
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Every Java and Android runtime provides MD5.
            throw new IllegalStateException(e);
        }
        byte[] hash = digest.digest(text.getBytes(StandardCharsets.UTF_8));
        // An MD5 digest is 16 bytes, so the result is always 32 characters.
        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // High nibble first. The mask drops the sign extension of a negative byte, so the byte
            // 0xAB gives 'a' and then 'b'.
            hex.append(Character.forDigit((b >> 4) & 0xF, 16));
            hex.append(Character.forDigit(b & 0xF, 16));
        }
        return hex.toString();
    }
}
