/*
 * Encrypts and decrypts the API's bodies with AES and builds the two request signatures, using
 * settings from a properties resource that is loaded once when the class initialises. Every call
 * creates a fresh cipher from the configured IV and a key string, which keyBytes and ivBytes turn
 * into bytes, so no Cipher state is shared between threads. Cipher and Base64 failures are logged
 * and returned as null. A missing setting or an unavailable digest algorithm throws
 * IllegalStateException instead. The signature methods only join their inputs with the salt and
 * hex-encode a digest.
 */
package com.drararel.www.encrypt;

import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The API codec and request signatures.
 * <p>
 * Codec: AES/CBC/PKCS5Padding over the UTF-8 text, the cipher bytes carried as standard Base64
 * (RFC 4648 alphabet with '=' padding, no line breaks when encoding; line breaks are ignored when
 * decoding). Key, IV and signature salt are read from
 * digest.properties beside this class (see that file for how key and IV bytes are derived from
 * its strings).
 * <p>
 * Signatures: buildSign = lowercase hex MD5 of deviceId + phone + time + salt; signParams =
 * lowercase hex SHA-1 of action + "?" + the params sorted by name as name=value joined by "&",
 * followed by salt.
 */
public final class DigestUtils {

    private static final String TAG = "DigestUtils";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final String PROPERTIES = "digest.properties";

    /**
     * Loaded by the static initialiser. A missing or unreadable resource leaves this empty instead
     * of failing class loading, so the problem surfaces at the first config call.
     */
    private static final Properties CONFIG = loadConfig();

    private DigestUtils() {
    }

    /**
     * Decrypts a Base64 AES body of the API into its text (usually JSON). Returns null when the
     * input is null or cannot be decrypted (not Base64, wrong key, bad padding), "" for an empty
     * input.
     */
    public static String decryptAes(String cipherText) {
        if (cipherText == null) {
            return null;
        }
        // Surrounding whitespace is removed first, so a body made only of spaces or newlines
        // returns "" without going through decryption.
        String trimmed = cipherText.trim();
        if (trimmed.isEmpty()) {
            return "";
        }
        try {
            // Base64.decode throws IllegalArgumentException on malformed input. The catch below
            // turns that into null, as it does a padding failure caused by a wrong key.
            byte[] cipherBytes = Base64.decode(trimmed, Base64.DEFAULT);
            byte[] plain = newCipher(Cipher.DECRYPT_MODE, keyBytes(config("aes.key"))).doFinal(cipherBytes);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException | GeneralSecurityException e) {
            Log.w(TAG, "decryptAes failed: " + e);
            return null;
        }
    }

    /**
     * Encrypts text with the configured key into Base64 (e.g. the register password). Returns null
     * for a null input or when encryption fails.
     */
    public static String encryptAes(String plainText) {
        return encrypt(config("aes.key"), plainText);
    }

    /**
     * Encrypts text with the given key string (same derivation as aes.key) and the configured IV,
     * into Base64. Returns null for a null input or when encryption fails.
     */
    public static String encryptBase64(String key, String plainText) {
        // Unlike encryptAes, the key comes from the caller, but the IV is still the configured
        // aes.iv.
        return encrypt(key, plainText);
    }

    /**
     * The "sec" parameter of the verify-code requests: MD5 hex of deviceId + phone + time + salt
     * (a null part counts as "").
     */
    public static String buildSign(String deviceId, String phone, long time) {
        // time is appended as decimal digits. For example, deviceId "d", phone "p" and time 42
        // give "dp42", followed directly by the salt, before hashing.
        String text = nullToEmpty(deviceId) + nullToEmpty(phone) + time + config("sign.salt");
        return hex("MD5", text);
    }

    /**
     * The "hash" parameter of a request: SHA-1 hex of action + "?" + name=value pairs sorted by
     * name and joined by "&" + salt (a null map counts as empty, a null value as "").
     */
    public static String signParams(String action, Map<String, String> params) {
        StringBuilder text = new StringBuilder(nullToEmpty(action)).append('?');
        if (params != null) {
            boolean first = true;
            // TreeMap sorts by the keys' natural String order, so the result does not depend on
            // the caller's map order. For example, action "list" with {b=2, a=1} hashes
            // "list?a=1&b=2" followed by the salt. A null key makes the TreeMap copy throw
            // NullPointerException.
            for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
                // first ensures that "&" appears only between pairs, never before the first pair
                // or after the last.
                if (!first) {
                    text.append('&');
                }
                text.append(entry.getKey()).append('=').append(nullToEmpty(entry.getValue()));
                first = false;
            }
        }
        // The salt follows the last pair with no separator. With no params, the hashed text is
        // action + "?" + salt.
        text.append(config("sign.salt"));
        return hex("SHA-1", text.toString());
    }

    private static String encrypt(String key, String plainText) {
        if (plainText == null) {
            return null;
        }
        try {
            byte[] cipherBytes = newCipher(Cipher.ENCRYPT_MODE, keyBytes(key))
                    .doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP keeps the Base64 on one line with no trailing newline.
            return Base64.encodeToString(cipherBytes, Base64.NO_WRAP);
        } catch (IllegalArgumentException | GeneralSecurityException e) {
            Log.w(TAG, "encrypt failed: " + e);
            return null;
        }
    }

    private static Cipher newCipher(int mode, byte[] key) throws GeneralSecurityException {
        // A new Cipher is created on every call because Cipher objects are stateful and not
        // thread-safe.
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(ivBytes(config("aes.iv"))));
        return cipher;
    }

    /** UTF-8 bytes when 16, 24 or 32 long, else the first 16 bytes of their SHA-256. */
    private static byte[] keyBytes(String key) throws GeneralSecurityException {
        byte[] raw = nullToEmpty(key).getBytes(StandardCharsets.UTF_8);
        // 16, 24 and 32 bytes are the AES-128, AES-192 and AES-256 key sizes, so such a key is
        // used as it stands. Any other length, for example a 10-character ASCII string, is hashed
        // and cut to 16 bytes, which gives an AES-128 key.
        if (raw.length == 16 || raw.length == 24 || raw.length == 32) {
            return raw;
        }
        return Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(raw), 16);
    }

    /** UTF-8 bytes when 16 long, else the first 16 bytes of their SHA-256. */
    private static byte[] ivBytes(String iv) throws GeneralSecurityException {
        byte[] raw = nullToEmpty(iv).getBytes(StandardCharsets.UTF_8);
        // CBC needs an IV exactly one AES block long, which is 16 bytes. Any other length is
        // hashed down the same way as a key.
        if (raw.length == 16) {
            return raw;
        }
        return Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(raw), 16);
    }

    private static String hex(String algorithm, String text) {
        try {
            byte[] digest = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder out = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Each byte becomes two lowercase hex digits, high nibble first, so MD5 gives 32
                // characters and SHA-1 gives 40. Masking with 0xf removes sign extension: byte -1
                // (0xff) gives "ff".
                out.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return out.toString();
        } catch (GeneralSecurityException e) {
            // Every Java platform must provide MD5 and SHA-1. Wrapping the failure in an unchecked
            // exception keeps checked exceptions out of the signature methods.
            throw new IllegalStateException(algorithm + " not available", e);
        }
    }

    private static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    /**
     * A missing file or entry is an error of the build, reported when the value is first used.
     */
    private static String config(String name) {
        // getProperty returns null for an absent name. Throwing here stops a null key or salt from
        // reaching the cipher or the hash.
        String value = CONFIG.getProperty(name);
        if (value == null) {
            throw new IllegalStateException(name + " missing from " + PROPERTIES);
        }
        return value;
    }

    private static Properties loadConfig() {
        Properties properties = new Properties();
        // A relative resource name resolves against this class's package, so the file must sit at
        // the same package path among the resources.
        InputStream in = DigestUtils.class.getResourceAsStream(PROPERTIES);
        if (in == null) {
            Log.e(TAG, PROPERTIES + " not found beside " + DigestUtils.class.getName());
            return properties;
        }
        try {
            properties.load(in);
        } catch (IOException e) {
            Log.e(TAG, "cannot read " + PROPERTIES, e);
        } finally {
            try {
                // Closing in finally releases the stream even when load fails partway through.
                // Whatever was read before the error stays in properties.
                in.close();
            } catch (IOException ignored) {
                // nothing left to release
            }
        }
        return properties;
    }
}
