package com.zaldarel.sdk.show;

import com.zaldarel.sdk.bean.AdItem;
import com.zaldarel.sdk.bean.AdResource;
import com.zaldarel.sdk.bean.SlotInfo;
import com.zaldarel.sdk.loader.AdLoadListener;
import com.zaldarel.sdk.utils.Logger;

import java.util.List;

/**
 * Ends a third-party load of a SingleLineView: loaded resources join the view's list and the
 * waiting order is shown; a failure ("no ad") leaves the row as it is.
 */
class ThirdAdCallback implements AdLoadListener {

    private static final String TAG = "ThirdAdCallback";

    private final SingleLineView view;
    private final SlotInfo info;
    private final AdItem item;

    ThirdAdCallback(SingleLineView view, SlotInfo info, AdItem item) {
        this.view = view;
        this.info = info;
        this.item = item;
    }

    @Override
    public void onLoaded(List<AdResource> resources) {
        view.isGetThird = false;
        if (resources == null || resources.isEmpty()) {
            onFailed("empty answer");
            return;
        }
        view.thirdResList.addAll(resources);
        view.dealThird(info, item);
    }

    @Override
    public void onFailed(String reason) {
        view.isGetThird = false;
        Logger.d(true, TAG, "third-party ad not loaded: " + reason);
    }
}
