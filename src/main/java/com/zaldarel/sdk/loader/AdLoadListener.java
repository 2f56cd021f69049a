package com.zaldarel.sdk.loader;

import com.zaldarel.sdk.bean.AdResource;

import java.util.List;

/**
 * Outcome of loading an item's third-party resources, told on the main thread.
 */
public interface AdLoadListener {

    void onLoaded(List<AdResource> resources);

    void onFailed(String reason);
}
