package com.zaldarel.ads.internal.bean.data;

/**
 * A media (video) ad; T is the type of the SDK's media ad object it stands for.
 */
public class MediaAdItem<T> extends AdItem {
}
