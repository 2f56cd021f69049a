package com.drararel.www.activity.video;

/**
 * The device policy forbids the camera.
 */
public class CameraDisabledException extends Exception {
}
