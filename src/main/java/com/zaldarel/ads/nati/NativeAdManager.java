package com.zaldarel.ads.nati;

import com.zaldarel.ads.banner.BannerAdapter;
import com.zaldarel.ads.nati.internal.NativeAdRefImpl;
import com.zaldarel.ads.nati.view.NativeAdLoaderRef;
import com.zaldarel.ads.third.ThirdAdLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide registry that maps ad codes to loaders and banner adapters.
 */
public class NativeAdManager {

    private Map<String, NativeAdLoaderRef> adLoaderRefMap = new HashMap<String, NativeAdLoaderRef>();

    private static NativeAdManager adManager;

    private NativeAdManager() {

    }

    /**
     * Created lazily on first call; later calls return the same instance.
     */
    public static NativeAdManager getInstance() {
        if (adManager == null) {
            adManager = new NativeAdManager();
        }
        return adManager;
    }

    /**
     * A second registration under the same code replaces the first.
     */
    public void addNativeAdLoader(String code, NativeAdLoaderRef ref) {
        this.adLoaderRefMap.put(code, ref);
    }

    /**
     * Returns null when nothing is registered for the code.
     */
    public NativeAdLoaderRef getAdLoaderRef(String code) {
        return adLoaderRefMap.get(code);
    }

    /**
     * Kept separate from the loader map, so one code can hold both a loader and a banner adapter.
     */
    private Map<String, BannerAdapter> mBannerAdapterMap = new HashMap<String, BannerAdapter>();

    public void putBannerAdapter(String code, BannerAdapter adapter){
        this.mBannerAdapterMap.put(code,adapter);
    }

    public BannerAdapter getBannerAdapter(String code){
       return mBannerAdapterMap.get(code);
    }

    /**
     * Third-party loaders keyed by the feed ad they fill. They would come with third-party items
     * from the ad service, which this build does not have, so the map stays null.
     */
    private Map<NativeAdRefImpl, ThirdAdLoader> thirdAdLoaderMap;

    public Map<NativeAdRefImpl, ThirdAdLoader> getThirdAdLoaderMap() {
        return thirdAdLoaderMap;
    }
}
