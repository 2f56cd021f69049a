/*
 * Plain data holder for an ad code's feed placement numbers under params, with no logic of its
 * own.
 */
package com.zaldarel.ads.internal.bean.data;

/**
 * Placement config of an ad code.
 */
public class ADConfig {
    public Params params;

    /**
     * Where feed ads go: first position, spacing, spacing increase per ad, and how often the
     * pattern repeats.
     */
    public static class Params {
        public int first;
        public int interval;
        public int stepinc;
        public int repeat;
    }
}
