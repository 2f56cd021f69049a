/*
 * Callback for native ad loading: a list of loaded references, a failure code, preloaded items and
 * skipped items.
 */
package com.zaldarel.ads.nati;

import com.zaldarel.ads.internal.bean.data.AdItem;
import com.zaldarel.ads.internal.exception.ErrorCode;

import java.util.List;

public interface NativeADListener {

    void loadSuccess(List<NativeAdRef> adList);

    void loadFailure(ErrorCode errorCode);

    void preLoad(List<AdItem> list);

    void onADSkip(AdItem info);
}
