/*
 * A click handler bound when it is made to one ad item, with its slot, resource, position and
 * click url. On a click it asks the AdvertManager which item the view shows now. If the click
 * stands, it logs it, opens the url through the manager, and then notifies the ClickBack when
 * there is one.
 */
package com.zaldarel.sdk.advert;

import android.content.Context;
import android.view.View;

import com.zaldarel.sdk.bean.AdItem;
import com.zaldarel.sdk.bean.AdResource;
import com.zaldarel.sdk.report.ClickBack;
import com.zaldarel.sdk.utils.Logger;

/**
 * Click on an ad: opens the resource's click address and tells the view, which reports the click.
 * A click is ignored once the view shows another item than the one this listener was made for.
 */
public class AdClickListener implements View.OnClickListener {

    private static final String TAG = "AdClickListener";

    private final Context context;
    private final AdvertManager advertManager;
    private final String clickUrl;
    private final ClickBack clickBack;
    private final int position;
    private final String slotId;
    private final String resourceId;
    private final AdItem item;

    public AdClickListener(Context context, AdvertManager advertManager, String clickUrl, ClickBack clickBack,
                           int position, String slotId, String resourceId, AdItem item, AdResource resource) {
        this.context = context;
        this.advertManager = advertManager;
        this.clickUrl = clickUrl;
        this.clickBack = clickBack;
        this.position = position;
        this.slotId = slotId;
        this.resourceId = resourceId;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        AdItem shown = advertManager.getAttachedItem(v);
        // A view with no attached item still takes the click; only a different attached item stops
        // it. The comparison is by identity, so an equal but separate item counts as different.
        if (shown != null && shown != item) {
            return;
        }
        Logger.d(true, TAG, "click slot=" + slotId + " resource=" + resourceId + " url=" + clickUrl);
        advertManager.openClickUrl(context, clickUrl);
        if (clickBack != null) {
            clickBack.onClickBack(position, clickUrl);
        }
    }
}
