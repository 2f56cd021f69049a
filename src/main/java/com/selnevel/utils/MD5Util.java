/*
 * Streams a file through MessageDigest in 8 KB blocks and turns the 16-byte result into lower-case
 * hex. Any failure gives "". The stream is closed in finally on every path.
 */
package com.selnevel.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of downloaded plugin files, as the lower-case hex text that the plugin config lists
 * (callers compare it ignoring case).
 */
public class MD5Util {

    /**
     * Returns the 32-character hex MD5 of the file's bytes, or "" when the file is missing or
     * cannot be read.
     */
    public static String getFileMD5(File file) {
        // Directories and missing files are not regular files, so they give "" without opening
        // anything.
        if (file == null || !file.isFile()) {
            return "";
        }
        InputStream input = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            input = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = input.read(buffer)) != -1) {
                digest.update(buffer, 0, count);
            }
            return toHex(digest.digest());
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes two characters per byte, high half first, so 16 bytes make 32 characters.
     */
    private static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte value : bytes) {
            // The shift keeps the sign, so the & 0x0f is needed. For example, byte 0xA3 is -93;
            // -93 >> 4 is -6, and -6 & 0x0f is 10, giving 'a'. Its low half, 3, gives '3'.
            // forDigit returns lower-case letters.
            builder.append(Character.forDigit((value >> 4) & 0x0f, 16));
            builder.append(Character.forDigit(value & 0x0f, 16));
        }
        return builder.toString();
    }
}
