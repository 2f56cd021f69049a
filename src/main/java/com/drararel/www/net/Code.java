/*
 * Holds only constants: the int error codes shared by the net callbacks and the models.
 */
package com.drararel.www.net;

/**
 * Error codes that the net layer hands to NetCallBack.onError / DownloadCallBack.onError, and that
 * the models pass on to their own callbacks. HTTP status codes are passed through unchanged, so
 * these stay outside the 100-599 range.
 */
public final class Code {

    /** The request never got a response (connection refused, timeout, cancelled). */
    public static final int REQUEST_FAILURE = 1000;

    /** A response arrived but could not be read or parsed. */
    public static final int ERROR = 5000;

    /** The downloaded body could not be written to the target file. */
    public static final int SAVE_FILE_FAILURE = 1002;

    /** Building or sending a request failed before any response (used by the form and error reporters). */
    public static final int valueTwo = 2;

    /** A login/register step failed on the client side (reported by RegisterModel). */
    public static final int valueTwo000 = 2000;

    /**
     * Not instantiable; the class is used only for its constants.
     */
    private Code() {
    }
}
