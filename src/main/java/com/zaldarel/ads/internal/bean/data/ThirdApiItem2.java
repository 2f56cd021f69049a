package com.zaldarel.ads.internal.bean.data;

/**
 * A third-party API slot of the second API variant; it is loaded by ThirdApiAdLoader2.
 */
public class ThirdApiItem2 extends ThirdApiItem {
}
