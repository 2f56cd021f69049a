// Stand-in for the GDT ads SDK (com.qq.e): requested size of an express ad view.
package com.qq.e.ads.nativ;

public class ADSize {
    /** Same value as ViewGroup.LayoutParams.MATCH_PARENT. */
    public static final int FULL_WIDTH = -1;
    /** Same value as ViewGroup.LayoutParams.WRAP_CONTENT. */
    public static final int AUTO_HEIGHT = -2;

    private final int width;
    private final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
