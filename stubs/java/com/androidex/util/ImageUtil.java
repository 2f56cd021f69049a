// Stand-in for androidex (com.androidex.util): where AsyncImageView keeps the downloaded copy of an image URL.
package com.androidex.util;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class ImageUtil {
    private static final String CACHE_FOLDER = "androidex_image_cache";

    private ImageUtil() {
    }

    /**
     * The cache file of an image URL (it may not exist yet), named by the MD5 of the URL in a
     * folder under java.io.tmpdir, which Android points at the app's cache directory.
     */
    public static File getImageFile(String url) {
        File folder = new File(System.getProperty("java.io.tmpdir"), CACHE_FOLDER);
        return new File(folder, md5(url == null ? "" : url));
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            return Integer.toHexString(text.hashCode());
        }
    }
}
