/*
 * Pairs two goods entries into one grid row; five entries make three rows, and the last row's
 * item2 is null.
 */
package com.drararel.www.bean;

/**
 * One row of the two-column goods grid; item2 is null when the last row holds a single entry.
 */
public class GridGoodsItem {
    private GoodsItem item1;
    private GoodsItem item2;

    public GoodsItem getItem1() {
        return item1;
    }

    public void setItem1(GoodsItem item1) {
        this.item1 = item1;
    }

    public GoodsItem getItem2() {
        return item2;
    }

    public void setItem2(GoodsItem item2) {
        this.item2 = item2;
    }
}
