/*
 * Computes MD5 digests and hex-encodes them. FileUtil uses newDigest and toHex to hash file
 * streams, while md5 hashes a string in one call. Every call builds its own MessageDigest, so no
 * digest state is shared between calls.
 */
package com.drararel.www.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as 32 lowercase hex digits.
 */
public class Md5 {
    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    /**
     * The MD5 of the UTF-8 bytes of text, e.g. "" gives "d41d8cd98f00b204e9800998ecf8427e". A
     * null text is hashed as "".
     */
    public static String md5(String text) {
        byte[] bytes = (text == null ? "" : text).getBytes(Charset.forName("UTF-8"));
        MessageDigest digest = newDigest();
        return toHex(digest.digest(bytes));
    }

    /**
     * A fresh MD5 digest; every Java runtime is required to provide the algorithm.
     */
    public static MessageDigest newDigest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("MD5 is not available", e);
        }
    }

    public static String toHex(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int index = 0; index < bytes.length; index++) {
            // Masking with 0xff turns a signed byte into 0 to 255, so -1 becomes 255 and is
            // written as "ff".
            int value = bytes[index] & 0xff;
            // The high nibble is written first, and every byte gives two digits, so 0x0a becomes
            // "0a".
            chars[index * 2] = HEX_DIGITS[value >>> 4];
            chars[index * 2 + 1] = HEX_DIGITS[value & 0x0f];
        }
        return new String(chars);
    }
}
