/*
 * Holds the GDT app ID and position IDs per ad slot type; the two app wall entries share the same
 * value.
 */
package com.zaldarel.ads.third.gdt;

public interface GDTConstants {
    public String APPID = "YOUR_GDT_APP_ID";
    public String InterteristalPosID = "YOUR_GDT_INTERSTITIAL_POS_ID";
    public String BannerPosID = "YOUR_GDT_BANNER_POS_ID";
    public String SplashPosID = "YOUR_GDT_SPLASH_POS_ID";
    public String NativePosID = "YOUR_GDT_NATIVE_POS_ID";
    public String APPWallPosID = "YOUR_GDT_APP_WALL_POS_ID";
    public String GridAppWallPosID = "YOUR_GDT_APP_WALL_POS_ID";
}
