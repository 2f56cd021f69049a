/*
 * Screen that, right after setting its layout, sends one asynchronous GET for entries 0 to 9 of a
 * movie list and only logs the result. The request is built through the OkHttp wrapper's get
 * builder with an empty tag. The anonymous NetCallBack logs either the body text or the error
 * message.
 */
package com.drararel.www.net.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.drararel.www.net.OkHttp;
import com.drararel.www.net.R;
import com.drararel.www.net.response.NetCallBack;
import com.drararel.www.net.util.LogUtil;

public class NetActivity extends AppCompatActivity {

    String tag = "NetActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net);

        // Any exception thrown synchronously while loadTop250 builds or enqueues the request is
        // logged under tag, so onCreate still completes.
        try {
            loadTop250();
        } catch (Exception e) {
            Log.e(tag, "", e);
        }
    }

    private void loadTop250() {
        OkHttp okHttp = new OkHttp();
        okHttp.newGetBuilder()
                .setUrl("https://api.douban.com/v2/movie/top250?start=0&count=10")
                .setTag("")
                .execute(new NetCallBack() {
                    @Override
                    public void onSuccess(String data) {
                        LogUtil.info("okGetData:" + data);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        LogUtil.info("okGetData errorMsg:" + errorMsg + "errorMsg:" + errorMsg);
                    }
                });
    }
}
