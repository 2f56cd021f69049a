package com.zaldarel.ads.internal.bean.data;

/**
 * 在 {@link AdItem} 上再继承一层，为其他厂商使用{@link ThirdItem}类
 */
public abstract class ThirdItem extends AdItem {

    /**
     * 获取兜底模版
     */
    public abstract SelfItem getDefAdItem();
}
