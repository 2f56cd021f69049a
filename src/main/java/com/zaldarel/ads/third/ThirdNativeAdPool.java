/*
 * An ArrayList of creatives with a cursor that cycles through them. Handing a creative out never
 * removes it.
 */
package com.zaldarel.ads.third;

import com.zaldarel.ads.nati.NativeAdData;

import java.util.ArrayList;

/**
 * The creatives a third-party loader has loaded, handed out in turn.
 */
public class ThirdNativeAdPool extends ArrayList<NativeAdData> {

    private int cursor;

    /** The next creative, starting over after the last; null when the pool is empty. */
    public NativeAdData nextAd() {
        if (isEmpty()) {
            return null;
        }
        // Also covers a list that has shrunk below the cursor.
        if (cursor >= size()) {
            cursor = 0;
        }
        return get(cursor++);
    }
}
