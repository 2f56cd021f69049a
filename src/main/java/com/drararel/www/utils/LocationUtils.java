/*
 * Keeps coordinates in two static fields that any code may read or assign directly.
 */
package com.drararel.www.utils;

/**
 * The last known position of the device, in degrees; both stay 0 until something sets them.
 */
public class LocationUtils {
    public static double longitude;
    public static double latitude;
}
