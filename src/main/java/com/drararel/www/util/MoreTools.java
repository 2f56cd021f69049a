/*
 * Fetches the menu tab data on a background thread and passes the raw response text to the
 * caller's OnDataCallback under the given id. onCallbackFailed is called instead when the response
 * is empty or null.
 */
package com.drararel.www.util;

import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import com.drararel.www.interfaces.OnDataCallback;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MoreTools {
    private Context mContext;
    NetWorkUtil netWorkUtil;

    /**
     * 构造方法
     */
    public MoreTools(Context context) {
        mContext = context;
        netWorkUtil = new NetWorkUtil();
    }

    public void getAdDataForNet(final OnDataCallback onDataCallback, final int callBackId) {
        new Thread() {

            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

                ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("c", "menu"));
                params.add(new BasicNameValuePair("a", "tab"));
                // The callback runs on this worker thread, not the UI thread, so any UI work in it
                // has to be posted to the main thread.
                String result = netWorkUtil.requestData(mContext, "http://api.service.example/user/api_open.php", "get", params);
                if (TextUtils.isEmpty(result)) {
                    onDataCallback.onCallbackFailed(callBackId);
                } else {

                    onDataCallback.onCallbackSuccessed(callBackId, result);

                }
            }
        }.start();
    }

}
