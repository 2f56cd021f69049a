/*
 * Wraps the RuntimeException thrown while opening the camera and keeps it as the cause.
 */
package com.drararel.www.activity.video;

/**
 * The camera could not be opened, e.g. because another app holds it.
 */
public class CameraHardwareException extends Exception {

    public CameraHardwareException(Throwable cause) {
        super(cause);
    }
}
