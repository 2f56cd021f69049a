/*
 * A lazily created singleton holding one Random. Both pickers draw an index into a fixed table
 * from it, so the icon and the name are chosen independently.
 */
package com.zaldarel.ads.utils;

import com.zaldarel.ads.R;

import java.util.Random;

/**
 * Avatar and name shown on an ad row when the ad brings none of its own, picked at random.
 */
public final class RandomAdIconsUtil {

    private static final int[] ICONS = {
            R.drawable.ad_default_icon_1,
            R.drawable.ad_default_icon_2,
            R.drawable.ad_default_icon_3
    };

    private static final String[] NAMES = {"推广", "赞助", "广告"};

    private static RandomAdIconsUtil instance;

    private final Random random = new Random();

    private RandomAdIconsUtil() {
    }

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized RandomAdIconsUtil getInstance() {
        if (instance == null) {
            instance = new RandomAdIconsUtil();
        }
        return instance;
    }

    /** A drawable resource id. */
    public int getDefaultAdIcon() {
        // nextInt(3) gives 0, 1 or 2, each equally likely.
        return ICONS[random.nextInt(ICONS.length)];
    }

    public String getDefaultAdName() {
        return NAMES[random.nextInt(NAMES.length)];
    }
}
