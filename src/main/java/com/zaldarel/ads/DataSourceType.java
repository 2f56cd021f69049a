/*
 * Four constants with no data or behaviour attached.
 */
package com.zaldarel.ads;

/**
 * Where the creative of an ad comes from: the ad service's own (self) ads, a third-party ad API,
 * or one of the third-party ad SDKs.
 */
public enum DataSourceType {
    SELF,
    API,
    SDK_GDT,
    SDK_TOUTIAO
}
