/*
 * Immutable failure value with a code and a message fixed at construction; the message is visible
 * only through toString.
 */
package com.zaldarel.ads.internal.exception;

/**
 * Why an ad load failed: a numeric code and a message.
 */
public class ErrorCode {

    /** No ad to show; the code the banner and splash adapters also use for an empty answer. */
    public static final int NO_AD = 15;

    private final int code;
    private final String message;

    public ErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "ErrorCode{code=" + code + ", message=" + message + "}";
    }
}
