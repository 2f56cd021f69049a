/*
 * Swipe-back screen that shows the act_feed_back layout and does no setup in initView. A back
 * press runs the default handling and then calls finish().
 */
package com.drararel.www.module.my.ui;

import android.os.Bundle;
import android.os.Environment;

import com.drararel.www.R;
import com.drararel.www.base.swipeback.SwipeBackAppAct;

public class FeedBackAct extends SwipeBackAppAct {

    private String saveDir = Environment.getExternalStorageDirectory().toString() + "/drararel/";
    private String qrCodeFileName = "feed_back_QR_Code.jpg";

    @Override
    protected Object createContentView() {
        return R.layout.act_feed_back;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
