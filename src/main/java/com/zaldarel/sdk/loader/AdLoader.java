package com.zaldarel.sdk.loader;

import com.zaldarel.sdk.SDKConfig;
import com.zaldarel.sdk.bean.AdItem;

/**
 * Loads the resources of a third-party ad item. The third-party sources are not part of this
 * build, so every load answers "no ad" through onFailed, posted on the main thread.
 */
public class AdLoader {

    public void load(AdItem item, final AdLoadListener listener) {
        SDKConfig.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailed("no ad");
            }
        });
    }
}
