/*
 * Lets an object start its refresh task; NativeAdLoader extends this contract.
 */
package com.zaldarel.ads.nati.loader;

public interface Refreshable {
    void startRefreshTask();

}
