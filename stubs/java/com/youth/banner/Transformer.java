// Stand-in for Banner (com.youth.banner): names of the page change animations a banner can be given.
package com.youth.banner;

/**
 * Page change animation of a Banner. This banner swaps images without a pager, so the value is
 * kept by the banner but draws no animation.
 */
public final class Transformer {

    /**
     * Banner keeps page transformer classes in these fields; here they are only named values.
     */
    public static final Transformer Default = new Transformer("Default");
    public static final Transformer DepthPage = new Transformer("DepthPage");

    private final String name;

    private Transformer(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
