package com.drararel.www.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the goods screen's page when the "android.sisiter.goods.refresh" broadcast arrives;
 * GoodsActivity registers it while it is in front.
 */
public class RefreshReceiver extends BroadcastReceiver {

    private final GoodsActivity activity;

    public RefreshReceiver(GoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.refresh();
    }
}
