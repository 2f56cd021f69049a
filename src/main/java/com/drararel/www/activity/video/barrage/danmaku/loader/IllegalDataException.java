/*
 * Checked exception that wraps the parser or I/O error that stopped a load.
 */
package com.drararel.www.activity.video.barrage.danmaku.loader;

/**
 * The danmaku data could not be read.
 */
public class IllegalDataException extends Exception {

    public IllegalDataException(String message, Throwable cause) {
        super(message, cause);
    }
}
