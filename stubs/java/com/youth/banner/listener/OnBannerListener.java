// Stand-in for Banner (com.youth.banner): callback for a tap on the banner.
package com.youth.banner.listener;

/**
 * Called with the position, in the list given to setImages, of the entry that was tapped.
 */
public interface OnBannerListener {

    void OnBannerClick(int position);
}
